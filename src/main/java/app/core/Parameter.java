/*
 * Describes a callable's parameter: its kind, nullable name, type, index, and optional and vararg
 * flags. VersionCompat.init has an empty body.
 */
package app.core;

public interface Parameter extends Annotated {
    boolean isOptional();

    @NonNull
    Kind getKind();

    @Nullable
    String getName();

    @NonNull
    TypeRef getType();

    int getIndex();

    boolean isVararg();

    enum Kind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE
    }

    final class VersionCompat {
        @SinceVersion(version = "1.1")
        public static void init() {
        }
    }
}
