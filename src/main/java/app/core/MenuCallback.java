/*
 * Receives two menu builder events, each given the menu and item: a change to an item and the
 * selection of an item.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import android.view.MenuItem;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuCallback {
    void onMenuItemChanged(@NonNull MenuBuilder menu, @NonNull MenuItem item);

    void onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item);
}
