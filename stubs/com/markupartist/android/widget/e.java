// Stand-in for the markupartist ActionBar library's action (see ActionBar): an action over a
// menu item of the bar, shown as a button.
package com.markupartist.android.widget;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class e implements View.OnClickListener {

    private final ActionBar bar;
    private final MenuItem item;
    private ImageButton button;

    e(ActionBar bar, MenuItem item) {
        this.bar = bar;
        this.item = item;
    }

    /** Sets the icon and returns the action. */
    public e a(int icon) {
        item.setIcon(icon);
        if (button != null) {
            button.setImageResource(icon);
        }
        return this;
    }

    public void a(MenuItem.OnMenuItemClickListener listener) {
        item.setOnMenuItemClickListener(listener);
    }

    public void a(boolean enabled) {
        item.setEnabled(enabled);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void a(Intent intent) {
        item.setIntent(intent);
    }

    final ImageButton button(ImageButton view) {
        button = view;
        view.setId(item.getItemId());
        view.setImageDrawable(item.getIcon());
        view.setContentDescription(item.getTitle());
        view.setEnabled(item.isEnabled());
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        bar.perform(item);
    }
}
