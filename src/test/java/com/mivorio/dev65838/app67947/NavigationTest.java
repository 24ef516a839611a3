/*
 * Checks movement between sections. The dashboard, launched with the MAIN/LAUNCHER intent, lists
 * five sections and starts the activity of the one tapped. Inside a section, the action bar's
 * dropdown starts another section, and the home button returns to the dashboard. Started
 * activities are read from Robolectric's record rather than run.
 */
package com.mivorio.dev65838.app67947;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void dashboardListsTheSectionsAndStartsTheOneTapped() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MivorioDashboardActivity dashboard = Robolectric.buildActivity(MivorioDashboardActivity.class, launcher).setup().get();
		ListView list = dashboard.getListView();
		assertEquals(5, list.getAdapter().getCount());
		// Position 3 is labelled "Map", and tapping it starts Map6952.
		assertEquals("Map", list.getAdapter().getItem(3).toString());

		shadowOf(list).performItemClick(3);
		assertEquals(Map6952.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sectionDropdownStartsAnotherSectionAndHomeReturnsToTheDashboard() {
		About3081 about = Robolectric.buildActivity(About3081.class).setup().get();
		ActionBar bar = (ActionBar) about.findViewById(R.id.actionbar);
		// The dropdown is found as a direct child of the action bar.
		Spinner dropdown = (Spinner) findChild(bar, Spinner.class);
		// Idling lets the spinner deliver its initial selection before the check that nothing
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		// The running section is selected, and selecting it starts nothing
		assertEquals(4, dropdown.getSelectedItemPosition());
		assertNull(shadowOf(about).getNextStartedActivity());

		// Selecting position 1 starts Facebook5914.
		dropdown.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Facebook5914.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

		bar.findViewById(android.R.id.home).performClick();
		assertEquals(MivorioDashboardActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Searches only direct children, not nested ones, and returns null when none matches.
	 */
	private static Object findChild(ViewGroup group, Class<?> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				return group.getChildAt(i);
			}
		}
		return null;
	}
}
