/*
 * Declares two marker singletons of ViewMode, default and alternate, each with a private
 * constructor so that its INSTANCE field is the only value of that type.
 */
package raltetix.androidViewer.base;

import org.jetbrains.annotations.NotNull;

public interface ViewMode {
    public static final class DefaultMode implements ViewMode {
        @NotNull
        public static final DefaultMode INSTANCE = new DefaultMode();

        private DefaultMode() {
        }
    }

    public static final class AlternateMode implements ViewMode {
        @NotNull
        public static final AlternateMode INSTANCE = new AlternateMode();

        private AlternateMode() {
        }
    }
}
