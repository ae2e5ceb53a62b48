/*
 * Contract for placing ViewContent into a ViewGroup and managing its visibility and lifecycle.
 */
package app.icons;

import android.view.ViewGroup;

import render.ViewContent;

public interface ViewBinder {
    void attach(ViewGroup viewGroup);

    void bind(ViewContent viewContent);

    void detach();

    void hide();

    void recycle();

    void show();
}
