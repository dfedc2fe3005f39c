package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface for CheckMark tint support.
 */
@LibraryGroup(LibraryGroup.Scope.LIBRARY_GROUP_PREFIX)
public interface CheckMarkTintSupport {

    /**
     * The annotations allow a null tint or mode, and the getters may return null.
     */
    void setSupportCheckMarkTintList(@Nullable2 ColorStateList tint);

    @Nullable2
    ColorStateList getSupportCheckMarkTintList();

    void setSupportCheckMarkTintMode(@Nullable2 PorterDuff.Mode tintMode);

    @Nullable2
    PorterDuff.Mode getSupportCheckMarkTintMode();
}
