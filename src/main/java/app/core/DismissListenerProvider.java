/*
 * Lets an object hand the dismiss listener for its error dialog to whoever shows that dialog.
 */
package app.core;

import android.content.DialogInterface;

/**
 * Gives the listener an error dialog calls when it is dismissed.
 */
public interface DismissListenerProvider {
    DialogInterface.OnDismissListener getOnDismissListener();
}
