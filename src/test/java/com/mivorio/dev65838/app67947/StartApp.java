package com.mivorio.dev65838.app67947;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here: Robolectric launches the activity of the manifest's
 * MAIN/LAUNCHER intent, and this prints what the dashboard lists.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// setPackage limits the lookup to this app's own launcher activity.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Fails with an index error if the manifest declares no MAIN/LAUNCHER activity.
		ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// Fails with a ClassCastException if the launcher activity is not a ListActivity.
		Class<? extends ListActivity> activityClass = Class.forName(info.activityInfo.name).asSubclass(ListActivity.class);

		ListActivity dashboard = Robolectric.buildActivity(activityClass, launcher).setup().get();
		ListAdapter sections = dashboard.getListAdapter();
		System.out.println(context.getString(R.string.app_name) + " (" + info.activityInfo.name + ") lists:");
		for (int i = 0; i < sections.getCount(); i++) {
			System.out.println("  " + sections.getItem(i));
		}
	}
}
