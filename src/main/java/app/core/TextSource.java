/*
 * Supplies a possibly null text value; use is restricted to the library group.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface TextSource {

    @Nullable
    public CharSequence getText();
}
