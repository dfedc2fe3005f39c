package app.core;

import android.view.MenuItem;

/**
 * Receives menu item changes and selections; both arguments are marked non-null.
 */
@LibraryGroup(LibraryGroup.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuCallback {
    void onMenuItemChanged(@NonNull androidx.appcompat.view.menu.e menu, @NonNull MenuItem item);

    void onMenuItemSelected(@NonNull androidx.appcompat.view.menu.e menu, @NonNull MenuItem item);
}
