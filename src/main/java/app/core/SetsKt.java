/*
 * Static helpers that create sets: a SetBuilder-backed mutable set that build later completes, a
 * one-element set, and TreeSets filled from varargs.
 */
package app.core;

import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

class SetsKt {
   public SetsKt() {
   }

   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   @PublishedApi
   public static <E> Set<E> build(@NotNull Set<E> builder) {
      Intrinsics.p(builder, "builder");
      // The cast throws ClassCastException unless builder came from mutableSetOf or
      // mutableSetOfSize, because those two create SetBuilder instances.
      return ((SetBuilder) builder).build();
   }

   @InlineOnly
   @SinceKotlin(
      version = "1.3"
   )
   @PublishedApi
   private static final <E> Set<E> buildSet(int capacity, Function1<? super Set<E>, Unit> builderAction) {
      Intrinsics.p(builderAction, "builderAction");
      Set<E> set = Sets.e(capacity);
      // The action runs on the new set before Sets.a receives it, so everything the action adds is
      // in place first.
      builderAction.invoke(set);
      return Sets.a(set);
   }

   @InlineOnly
   @SinceKotlin(
      version = "1.3"
   )
   @PublishedApi
   private static final <E> Set<E> buildSet(Function1<? super Set<E>, Unit> builderAction) {
      Intrinsics.p(builderAction, "builderAction");
      Set<E> set = mutableSetOf();
      builderAction.invoke(set);
      return Sets.a(set);
   }

   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   @PublishedApi
   public static final <E> Set<E> mutableSetOf() {
      return new SetBuilder<>();
   }

   @SinceKotlin(
      version = "1.3"
   )
   @NotNull
   @PublishedApi
   public static <E> Set<E> mutableSetOfSize(int size) {
      return new SetBuilder<>(size);
   }

   @NotNull
   public static <T> Set<T> setOfSingle(T element) {
      // Collections.singleton returns an immutable set of exactly one element and accepts null as
      // that element.
      Set set = Collections.singleton(element);
      Intrinsics.o(set, "singleton(element)");
      return set;
   }

   @NotNull
   public static final <T> TreeSet<T> sortedSetOf(@NotNull Comparator<? super T> comparator, @NotNull T... elements) {
      Intrinsics.p(comparator, "comparator");
      Intrinsics.p(elements, "elements");
      // Elements that the comparator reports as equal collapse into a single entry of the TreeSet.
      return ArraysKt.Py(elements, new TreeSet<>(comparator));
   }

   @NotNull
   public static final <T> TreeSet<T> sortedSetOfNatural(@NotNull T... elements) {
      Intrinsics.p(elements, "elements");
      // Natural ordering needs Comparable elements; otherwise the TreeSet throws
      // ClassCastException on insertion.
      return ArraysKt.Py(elements, new TreeSet<>());
   }
}
