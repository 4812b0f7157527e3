package com.cyriza.gohome;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start in its host: the launcher intent under Robolectric, against the server
 * stand-in. Not a test (surefire's names leave it out): `mvn test -Dtest=StartApp` runs it and
 * prints the screen it shows.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity act = start(launcherIntent());
		waitFor(() -> true);
		System.out.println("== " + act.getClass().getSimpleName() + " (server on 127.0.0.1:"
				+ server.port() + ")");
		print(act.getWindow().getDecorView(), "");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
