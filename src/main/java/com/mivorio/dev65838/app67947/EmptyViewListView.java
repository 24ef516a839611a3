/*
 * Calls to setEmptyView go to the owning PullToRefreshListView's applyEmptyView, while this
 * class's own applyEmptyView is the path to ListView's real setEmptyView. getContextMenuInfo is
 * overridden only to make it public.
 */
package com.mivorio.dev65838.app67947;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class EmptyViewListView extends ListView implements EmptyViewHost {

	final PullToRefreshListView owner;
	
	public EmptyViewListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.owner = owner;
	}

	@Override
	public final void setEmptyView(View emptyView) {
		owner.applyEmptyView(emptyView);
	}

	@Override
	public final void applyEmptyView(View emptyView) {
		super.setEmptyView(emptyView);
	}

	@Override
	public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

}
