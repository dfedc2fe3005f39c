/*
 * Getter and setter pairs for a check-mark tint colour list and its PorterDuff blend mode; both
 * may be null, and use is restricted to the library group prefix.
 */
package app.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface for CheckMark tint support.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface CheckMarkTintSupport {

    void setSupportCheckMarkTintList(@Nullable ColorStateList tint);

    @Nullable
    ColorStateList getSupportCheckMarkTintList();

    void setSupportCheckMarkTintMode(@Nullable PorterDuff.Mode tintMode);

    @Nullable
    PorterDuff.Mode getSupportCheckMarkTintMode();
}
