/*
 * Declares two operations on a host, each taking one View.
 */
package com.mivorio.dev65838.app67947;

import android.view.View;

public interface EmptyViewHost {
    void setEmptyView(View view);

    void applyEmptyView(View view);
}
