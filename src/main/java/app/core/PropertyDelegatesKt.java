/*
 * Operator helpers that let a property reference act as a delegate, forwarding reads and writes to
 * the referenced property. The KProperty0 pair works on bound references and ignores thisRef; the
 * KProperty1 pair passes thisRef as the receiver. Each helper checks that the reference and the
 * property metadata are non-null before forwarding.
 */
package app.core;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KMutableProperty0;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty0;
import kotlin.reflect.KProperty1;

public final class PropertyDelegatesKt {
    @InlineOnly
    @SinceKotlin(version = "1.4")
    private static final <V> V getValue(KProperty0<? extends V> kProperty0, Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(kProperty0, "<this>");
        Intrinsics.checkNotNullParameter(property, "property");
        return kProperty0.get();
    }

    @SinceKotlin(version = "1.4")
    @InlineOnly
    private static final <V> void setValue(KMutableProperty0<V> kMutableProperty0, Object thisRef, KProperty<?> property, V v) {
        Intrinsics.checkNotNullParameter(kMutableProperty0, "<this>");
        Intrinsics.checkNotNullParameter(property, "property");
        kMutableProperty0.set(v);
    }

    @InlineOnly
    @SinceKotlin(version = "1.4")
    private static final <T, V> V getValue(KProperty1<T, ? extends V> kProperty1, T thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(kProperty1, "<this>");
        Intrinsics.checkNotNullParameter(property, "property");
        return kProperty1.get(thisRef);
    }

    @SinceKotlin(version = "1.4")
    @InlineOnly
    private static final <T, V> void setValue(KMutableProperty1<T, V> kMutableProperty1, T thisRef, KProperty<?> property, V v) {
        Intrinsics.checkNotNullParameter(kMutableProperty1, "<this>");
        Intrinsics.checkNotNullParameter(property, "property");
        kMutableProperty1.set(thisRef, v);
    }
}
