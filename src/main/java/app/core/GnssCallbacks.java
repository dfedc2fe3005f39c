/*
 * Casts an object to GnssMeasurementsEvent.Callback, throwing ClassCastException when it is not
 * one.
 */
package app.core;

import android.location.GnssMeasurementsEvent;

public final class GnssCallbacks {
    public static GnssMeasurementsEvent.Callback asGnssCallback(Object callback) {
        return (GnssMeasurementsEvent.Callback) callback;
    }
}
