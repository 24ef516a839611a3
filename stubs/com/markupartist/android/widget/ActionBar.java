// Stand-in for the markupartist ActionBar widget library, which no registry serves: a small
// working bar with a home button, a title, a section dropdown, a progress indicator and action
// buttons over a real Menu. Only the members the app calls are here.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class ActionBar extends LinearLayout {

    private final Menu menu;
    private final Button homeButton;
    private final TextView title;
    private final Spinner dropdown;
    private final ProgressBar progress;
    private final LinearLayout actions;
    private int selectedPosition = 0;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A PopupMenu is a public way to a real Menu that items can be inflated into
        menu = new PopupMenu(context, this).getMenu();

        homeButton = new Button(context);
        homeButton.setVisibility(GONE);
        addView(homeButton);

        title = new TextView(context);
        addView(title);

        dropdown = new Spinner(context);
        dropdown.setVisibility(GONE);
        addView(dropdown, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);

        actions = new LinearLayout(context);
        addView(actions);
    }

    /** The bar's menu, holding the items that actions stand for. */
    public Menu f() {
        return menu;
    }

    /** The home action, over the menu's home item; null where there is none. */
    public e g() {
        return c(android.R.id.home);
    }

    /** The action over the menu item with this id, null where there is none. */
    public e c(int id) {
        MenuItem item = menu.findItem(id);
        return item == null ? null : new e(this, item);
    }

    /** Shows the action as a button with its title and icon. */
    public void a(e action) {
        actions.addView(action.button(new Button(getContext())));
    }

    /** Navigation mode: 1 is list navigation, a dropdown. */
    public void a(int mode) {
        dropdown.setVisibility(mode == 1 ? VISIBLE : GONE);
    }

    /** Selects the dropdown's position. */
    public void b(int position) {
        selectedPosition = position;
        if (dropdown.getAdapter() != null) {
            dropdown.setSelection(position);
        }
    }

    /** The dropdown's entries and the listener of the user's choice. */
    public void a(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        dropdown.setAdapter(adapter);
        dropdown.setSelection(selectedPosition);
        dropdown.setOnItemSelectedListener(listener);
    }

    /** Shows or hides the progress indicator. */
    public void d(int visibility) {
        progress.setVisibility(visibility);
    }

    /** Shows the dropdown. */
    public void b() {
        dropdown.setVisibility(VISIBLE);
    }

    /** Hides the plain title. */
    public void c() {
        title.setVisibility(GONE);
    }

    /** Shows the home button. */
    public void d() {
        e home = g();
        if (home != null) {
            home.button(homeButton);
            homeButton.setVisibility(VISIBLE);
        }
    }

    final boolean perform(MenuItem item) {
        // Runs the item's listener or starts its intent; a disabled item does neither
        return menu.performIdentifierAction(item.getItemId(), 0);
    }
}
