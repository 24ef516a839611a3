// Stand-in for the markupartist ActionBar library's action (see ActionBar): an action over a
// menu item of the bar, shown as a button.
package com.markupartist.android.widget;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class e implements View.OnClickListener {

    private final ActionBar bar;
    private final MenuItem item;
    private Button button;

    e(ActionBar bar, MenuItem item) {
        this.bar = bar;
        this.item = item;
    }

    /** Sets the icon and returns the action. */
    public e a(int icon) {
        item.setIcon(icon);
        if (button != null) {
            showIcon();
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

    final Button button(Button view) {
        button = view;
        view.setId(item.getItemId());
        // The menu item's title is the button's word, with its icon beside it
        view.setText(item.getTitle());
        showIcon();
        view.setEnabled(item.isEnabled());
        view.setOnClickListener(this);
        return view;
    }

    private void showIcon() {
        // The icon is drawn at the height of a line of the button's text
        Drawable icon = item.getIcon();
        if (icon != null) {
            icon.setBounds(0, 0, button.getLineHeight(), button.getLineHeight());
        }
        button.setCompoundDrawables(icon, null, null, null);
    }

    @Override
    public void onClick(View v) {
        bar.perform(item);
    }
}
