/*
 * One method returning a non-null address; AddressWrapper returns a fixed one.
 */
package app.core;

import androidx.annotation.NonNull;

/**
 * A device address (an id string) used to tell devices apart.
 */
public interface AddressProvider {
    @NonNull
    String getAddress();
}
