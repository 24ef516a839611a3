/*
 * Connects an activity to the shared action bar. getActivityIndex finds the activity's position in
 * the activity_classes array, and getActivityTitle reads the entry at that position in
 * activity_titles. setupActionBar inflates the action bar menu and passes homeIntent to the home
 * action when there is one. It then hands over an adapter of all activity titles, with a listener
 * that knows the current index. Both arrays must list the activities in the same order, since one
 * index serves both.
 */
package com.mivorio.dev65838.app67947;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import junit.framework.Assert;

/**
 * Sets up the action bar of an activity.
 *
 */
final class ActivityActionBarHelper {

    /**
     * Compares the runtime class name against the package name plus "." plus each entry; for
     * example, package p and entry Main match class p.Main. Returns -1 when nothing matches.
     */
    static int getActivityIndex(Context context) {
        String[] activityClasses = context.getResources().getStringArray(R.array.activity_classes);
        String ourActivityName = context.getClass().getName();
        String prefix = context.getPackageName() + ".";
        for (int i=0, l=activityClasses.length; i<l; ++i) {
            String activityClassName = prefix + activityClasses[i];
            if (ourActivityName.equals(activityClassName)) {
                return i;
            }
        }

        return -1;
    }

    static String getActivityTitle(Context context, int activityIndex) {
        String[] activityTitles = context.getResources().getStringArray(R.array.activity_titles);
        // An out-of-range index, including -1 from getActivityIndex, gives an empty title.
        if (activityTitles != null && activityIndex >= 0 && activityIndex < activityTitles.length) {
            return activityTitles[activityIndex];
        }
        return "";
    }

    static void setupActionBar(Context context, int activityIndex, Intent homeIntent) {
        // Contexts that are not activities, and layouts without the actionbar view, are skipped
        // silently.
        if (!(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;

        ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);

        if (actionBar == null) {
            return;
        }

        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.actionbar, actionBar.f());

        com.markupartist.android.widget.e homeAction = actionBar.g();
        if (homeAction != null) {
            homeAction.a(homeIntent);
            actionBar.d();
        } else {
            Toast.makeText(context, "No home icon for this activity.", Toast.LENGTH_SHORT).show();
        }

        actionBar.c();
        actionBar.b();

        final String contextPackageName = context.getPackageName();

        // An index below 0 fails here with an AssertionFailedError, so callers must pass an index
        // that getActivityIndex actually found.
        Assert.assertTrue(activityIndex >= 0);
        actionBar.a(1);
        actionBar.b(activityIndex);
        ArrayAdapter<CharSequence> activityTitles = ArrayAdapter.createFromResource(
                context, R.array.activity_titles, R.layout.actionbar_list_mode_title);
        activityTitles.setDropDownViewResource(R.layout.actionbar_list_dropdown_item);
        actionBar.a(activityTitles, new ActivityNavigationListener(context, activityIndex, contextPackageName, actionBar));
    }

}
