package com.mivorio.dev65838.app67947;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A pull-to-refresh list. Its list has the id android:id/list, so a ListActivity finds it, and
 * its first header is the pull-to-refresh row, which marks the list's top.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View refreshRow;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		EmptyViewListView list = new EmptyViewListView(this, context, attrs);
		list.setId(android.R.id.list);

		refreshRow = new FrameLayout(context);
		refreshRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		list.addHeaderView(refreshRow, null, false);
		return list;
	}

	@Override
	protected final boolean isReadyForPull() {
		// Ready while the pull-to-refresh row is laid out at the list's top
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && refreshRow.getTop() >= list.getPaddingTop());
	}

	/**
	 * Reached through the list's setEmptyView, and passes the view on to the list itself.
	 */
	public final void applyEmptyView(View emptyView) {
		((EmptyViewListView) getRefreshableView()).applyEmptyView(emptyView);
	}
}
