/*
 * Holds a private inline-only build hook whose body only checks that the builder argument is
 * non-null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class DslBuilders {

    @InlineOnly
    @ExperimentalMarker
    @SinceVersion(
            version = "1.3"
    )
    @BuilderInferenceMarker
    private static final void build(SingleArgFunction<? super BuilderScope, UnitValue> builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
    }

}
