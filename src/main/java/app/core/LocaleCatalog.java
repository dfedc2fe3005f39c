/*
 * Contract for an ordered locale list: size and emptiness, indexed access, an indexOf that can
 * return -1, and a nullable lookup by language tags.
 */
package app.core;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Locale;

interface LocaleCatalog {
   String getTag();

   Object getValue();

   boolean isEmpty();

   @IntRange(from = 0L) int size();

   Locale get(int index);

   @IntRange(from = -1L) int indexOf(Locale locale);

   @Nullable Locale findLocale(@NonNull String[] languageTags);
}
