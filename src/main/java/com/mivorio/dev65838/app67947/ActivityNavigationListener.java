package com.mivorio.dev65838.app67947;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.markupartist.android.widget.ActionBar;

/**
 * Listens to the action bar's section dropdown and starts the section chosen.
 */
final class ActivityNavigationListener implements AdapterView.OnItemSelectedListener {

    final Context context;
    final int activityIndex;
    final String packageName;
    final ActionBar actionBar;

    ActivityNavigationListener(Context context, int activityIndex, String packageName, ActionBar actionBar) {
        this.context = context;
        this.activityIndex = activityIndex;
        this.packageName = packageName;
        this.actionBar = actionBar;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The running section is already shown
        if (position == activityIndex) {
            return;
        }

        String[] activityClasses = context.getResources().getStringArray(R.array.activity_classes);
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + "." + activityClasses[position]);
        context.startActivity(intent);

        // The dropdown keeps showing this section for when the user comes back
        actionBar.b(activityIndex);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
