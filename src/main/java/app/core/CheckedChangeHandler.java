/*
 * Forwards each check change, with the button and new state unchanged, to one Listener together
 * with a fixed source id, so a single listener can serve many expressions.
 */
package app.core;

import android.widget.CompoundButton;

/** Checked-change listener of a binding expression: hands the change to the binding with the expression's id. */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    final Listener mListener;
    /**
     * Set at creation; it tells the listener which expression fired.
     */
    final int mSourceId;

    public CheckedChangeHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mListener.onCheckedChangedCallback(mSourceId, callbackArg_0, callbackArg_1);
    }

    public interface Listener {
        void onCheckedChangedCallback(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
