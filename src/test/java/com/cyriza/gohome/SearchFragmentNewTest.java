package com.cyriza.gohome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.cyriza.gohome.activity.SearchFragment_New;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchFragmentNewTest extends AppTestBase {

	@Test
	public void tagsFromServerReachTheGrids() {
		final SearchFragment_New act = start(new Intent(RuntimeEnvironment.getApplication(),
				SearchFragment_New.class));
		final GridView relation = (GridView) act.findViewById(R.id.searchaframent_MyGridView);
		final GridView active = (GridView) act.findViewById(R.id.searchaframent_MyListView);
		waitFor(() -> relation.getAdapter() != null && relation.getAdapter().getCount() > 0);
		// "不限" first, then the server's tags of each type
		assertEquals("不限", relation.getAdapter().getItem(0));
		assertEquals("情侣", relation.getAdapter().getItem(1));
		assertEquals(5, relation.getAdapter().getCount());
		assertEquals("采摘", active.getAdapter().getItem(1));
		assertEquals(5, active.getAdapter().getCount());
	}
}
