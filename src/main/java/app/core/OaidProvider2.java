/*
 * Returns the device OAID from OaidHelper, or null when the context is null or OaidHelper reports
 * no support; the support check is logged first.
 */
package app.core;

import android.content.Context;

public class OaidProvider2 implements LabelProvider {

    @Override
    public String getLabel(Context context) {
        if (context == null) {
            return null;
        }
        boolean supported = OaidHelper.isSupported(context);
        Logger2.d("getOAID", "isSupported", supported);
        if (!supported) {
            return null;
        }
        return OaidHelper.getOaid(context);
    }
}
