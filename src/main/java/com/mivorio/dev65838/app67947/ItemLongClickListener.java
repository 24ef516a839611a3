/*
 * Long-pressing a list row asks the Youtube9869 owner to share the item at that position and
 * returns true to mark the long press as handled.
 */
package com.mivorio.dev65838.app67947;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long click on a listed item.
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final Youtube9869 owner;

    ItemLongClickListener(Youtube9869 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        owner.shareItem(position);
        return true;
    }
}
