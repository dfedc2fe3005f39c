/*
 * Forwards each click, with the clicked view, to one Listener together with the fixed source id
 * set at creation, so a single listener can tell expressions apart.
 */
package app.core;

import android.view.View;

/** Click listener of a binding expression: hands the click to the binding with the expression's id. */
public final class ClickHandler implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
