/*
 * Static helpers that build a FileTreeWalk over a file in a chosen ScrollDirection. The bottom-up,
 * top-down and mask-based variants all route through walkWithDirection, which null-checks both
 * arguments.
 */
package app.core;

import java.io.File;

class FileWalker extends FileUtilsBase {
   public FileWalker() {
   }

   @NotNull
   public static final FileTreeWalk walkWithDirection(@NotNull File file, @NotNull ScrollDirection direction) {
      Intrinsics.checkNotNullParameter(file, "<this>");
      Intrinsics.checkNotNullParameter(direction, "direction");
      return new FileTreeWalk(file, direction);
   }

   // Bit 0 of mask selects the default direction.
   public static FileTreeWalk walkWithDefaults(File file, ScrollDirection direction, int mask, Object marker) {
      // Example: a mask of 1 or 3 forces TOP_DOWN whatever direction was passed, while 0 or 2
      // keeps the caller's direction.
      if ((mask & 1) != 0) {
         direction = ScrollDirection.TOP_DOWN;
      }

      return walkWithDirection(file, direction);
   }

   @NotNull
   public static final FileTreeWalk walkBottomUp(@NotNull File file) {
      Intrinsics.checkNotNullParameter(file, "<this>");
      return walkWithDirection(file, ScrollDirection.BOTTOM_UP);
   }

   @NotNull
   public static final FileTreeWalk walkTopDown(@NotNull File file) {
      Intrinsics.checkNotNullParameter(file, "<this>");
      return walkWithDirection(file, ScrollDirection.TOP_DOWN);
   }
}
