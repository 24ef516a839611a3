package com.mivorio.dev65838.app67947;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the app's sections and starts the one chosen.
 */
public class MivorioDashboardActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setListAdapter(ArrayAdapter.createFromResource(this, R.array.activity_titles,
				android.R.layout.simple_list_item_1));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Titles and classes share their positions
		String[] activityClasses = getResources().getStringArray(R.array.activity_classes);
		Intent intent = new Intent();
		intent.setClassName(this, getPackageName() + "." + activityClasses[position]);
		startActivity(intent);
	}

	/**
	 * The intent that brings the user back to the dashboard.
	 */
	static Intent getDashboardSetting(Context context) {
		Intent intent = new Intent(context, MivorioDashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
}
