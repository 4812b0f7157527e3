package com.cyriza.gohome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cyriza.gohome.activity.GuidanceAct;
import com.cyriza.gohome.application.InitMapSDKApplication;

import org.junit.Test;

public class GuidanceActTest extends AppTestBase {

	@Test
	public void firstStartShowsThreeGuidePagesWithStartButtonOnTheLast() {
		GuidanceAct act = start(launcherIntent());
		assertTrue(act.getApplication() instanceof InitMapSDKApplication);
		ViewPager pager = (ViewPager) act.findViewById(R.id.guidance_viewPager);
		View startButton = act.findViewById(R.id.guidance_btn_input);
		LinearLayout dots = (LinearLayout) act.findViewById(R.id.guidance_layout_point);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(View.GONE, startButton.getVisibility());
		pager.setCurrentItem(1);
		assertEquals(View.GONE, startButton.getVisibility());
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, startButton.getVisibility());
		assertEquals(3, dots.getChildCount());
	}
}
