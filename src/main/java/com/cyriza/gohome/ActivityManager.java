/*
 * Keeps one app-wide stack of open activities so that callers can close the top one, close all of
 * them, or close everything above a position. Activities that finished on their own are pruned
 * lazily before most reads.
 */
package com.cyriza.gohome;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用内 Activity 栈管理（单例）。已 finish 的 Activity 不再计入栈内。
 */
public class ActivityManager {
	private static ActivityManager instance;
	/**
	 * The bottom entry is the first activity added and the top entry is the latest; only
	 * addActivity pushes entries.
	 */
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束栈顶的 Activity
	 */
	public void finishActivity() {
		removeFinished();
		if (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	/**
	 * 结束栈内所有 Activity
	 */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}

	/**
	 * 结束 index 之上的所有 Activity，回到栈内第 index 个（0 为第一个）
	 */
	public void gotoActivity(int index) {
		removeFinished();
		// Example: with five live activities and index 1, three are popped and finished, which
		// leaves two.
		while (activityStack.size() > index + 1) {
			activityStack.pop().finish();
		}
	}

	public int getStackSize() {
		removeFinished();
		return activityStack.size();
	}

	// 自行 finish() 的 Activity 不会通知本类，取用前去掉
	private void removeFinished() {
		// Walks from the end so that removing an entry does not shift the entries not yet checked.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
	}
}
