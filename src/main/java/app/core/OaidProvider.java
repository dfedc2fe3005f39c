/*
 * Returns the OAID from OaidHelper as a label, or null when the context is null or OaidHelper
 * reports no support; the support flag is logged on each call.
 */
package app.core;

import android.content.Context;

public class OaidProvider implements LabelProvider {
    @Override
    public String getLabel(Context context) {
        if (context == null) {
            return null;
        }

        boolean isSupported = OaidHelper.isSupported();
        Logger2.d("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }

        return OaidHelper.getOaid(context);
    }
}
