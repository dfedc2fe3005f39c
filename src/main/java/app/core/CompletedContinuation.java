/*
 * Immutable record of a completed continuation's state: its result, an optional cancel handler and
 * cancellation callback, an idempotent-resume token, and the cause if cancelled. It follows the
 * Kotlin data-class shape, with componentN accessors, copy plus a bitmask default variant, and
 * value-based equals and hashCode over all five fields. cancelWith replays cancellation by handing
 * the stored handler and callback to a continuation together with a given cause.
 */
package app.core;

@SourceDebugExtension({"SMAP\nCancellableContinuationImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CancellableContinuationImpl.kt\nkotlinx/coroutines/CompletedContinuation\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,662:1\n1#2:663\n*E\n"})
final class CompletedContinuation {
   @Tracked
   @Nullable
   public final Object result;
   @Tracked
   @Nullable
   public final BaseComponent cancelHandler;
   @Tracked
   @Nullable
   public final Function1<Throwable, Unit> onCancellation;
   @Tracked
   @Nullable
   public final Object idempotentResume;
   @Tracked
   @Nullable
   public final Throwable cancelCause;

   // Stores the arguments as given, without checks. The argument named cancellation goes into
   // cancelHandler, and the callback is cast from its wildcard type to the field's exact function
   // type.
   public CompletedContinuation(@Nullable Object result, @Nullable BaseComponent cancellation, @Nullable Function1<? super Throwable, Unit> onCancellation, @Nullable Object idempotentResume, @Nullable Throwable cancelCause) {
      this.result = result;
      this.cancelHandler = cancellation;
      this.onCancellation = (Function1)onCancellation;
      this.idempotentResume = idempotentResume;
      this.cancelCause = cancelCause;
   }

   // Default-argument constructor: each set mask bit replaces the matching argument with null
   public CompletedContinuation(Object result, BaseComponent cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, DefaultConstructorMarker marker) {
      // Bit 1 is not tested, so result always passes through. For example, mask 6 (bits 2 and 4)
      // nulls cancelHandler and onCancellation, while idempotentResume and cancelCause keep their
      // arguments.
      this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation,
              (mask & 8) != 0 ? null : idempotentResume, (mask & 16) != 0 ? null : cancelCause);
   }

   // True exactly when a cancelCause was stored, whatever the other fields hold.
   public final boolean hasCancelCause() {
      return this.cancelCause != null;
   }

   // Calls the handler first and the onCancellation callback second, each only when non-null and
   // each with the same cause. When both are null, nothing happens. Each field is read into a
   // local before its null test.
   public final void cancelWith(@NonNull CancellableContinuation<?> cont, @NonNull Throwable cause) {
      BaseComponent cancelHandler = this.cancelHandler;
      if (cancelHandler != null) {
         cont.callCancelHandler(cancelHandler, cause);
      }

      Function1<Throwable, Unit> onCancellation = this.onCancellation;
      if (onCancellation != null) {
         cont.callOnCancellation(onCancellation, cause);
      }

   }

   // The componentN methods return the fields in constructor order, which supports Kotlin
   // destructuring.
   @Nullable
   public final Object component1() {
      return this.result;
   }

   @Nullable
   public final BaseComponent component2() {
      return this.cancelHandler;
   }

   @Nullable
   public final Function1<Throwable, Unit> component3() {
      return this.onCancellation;
   }

   @Nullable
   public final Object component4() {
      return this.idempotentResume;
   }

   @Nullable
   public final Throwable component5() {
      return this.cancelCause;
   }

   // Builds a new instance from exactly the given values. A null argument stays null rather than
   // falling back to this instance's value.
   @NonNull
   public final CompletedContinuation copy(@Nullable Object result, @Nullable BaseComponent cancelHandler, @Nullable Function1<? super Throwable, Unit> onCancellation, @Nullable Object idempotentResume, @Nullable Throwable cancelCause) {
      return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
   }

   // Copy with defaults: each set mask bit keeps the matching value of the given instance
   public static CompletedContinuation copy$default(CompletedContinuation continuation,
      Object result, BaseComponent cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
      // Unlike in the constructor, bit 1 applies here. Mask 31 copies every field and gives an
      // instance equal to the original, while mask 30 replaces only result.
      if ((mask & 1) != 0) {
         result = continuation.result;
      }

      if ((mask & 2) != 0) {
         cancelHandler = continuation.cancelHandler;
      }

      if ((mask & 4) != 0) {
         onCancellation = continuation.onCancellation;
      }

      if ((mask & 8) != 0) {
         idempotentResume = continuation.idempotentResume;
      }

      if ((mask & 16) != 0) {
         cancelCause = continuation.cancelCause;
      }

      return continuation.copy(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
   }

   @Override
   @NonNull
   public String toString() {
      return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
   }

   @Override
   public int hashCode() {
      Object result = this.result;
      // Folds the field hashes with multiplier 31, counting a null as 0. If only result is set,
      // with hash r, the value is r·31⁴, wrapping on int overflow; if all fields are null, it is
      // 0.
      int hash = (result == null ? 0 : result.hashCode()) * 31;
      BaseComponent cancelHandler = this.cancelHandler;
      hash = (hash + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
      Function1<Throwable, Unit> onCancellation = this.onCancellation;
      hash = (hash + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
      Object idempotentResume = this.idempotentResume;
      hash = (hash + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
      Throwable cancelCause = this.cancelCause;
      return hash + (cancelCause == null ? 0 : cancelCause.hashCode());
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CompletedContinuation)) {
         return false;
      } else {
         CompletedContinuation continuation = (CompletedContinuation)other;
         // Fields are compared in declaration order with null-safe equality, stopping at the first
         // difference. These are the same fields hashCode covers.
         if (!Intrinsics.areEqual(this.result, continuation.result)) {
            return false;
         } else if (!Intrinsics.areEqual(this.cancelHandler, continuation.cancelHandler)) {
            return false;
         } else if (!Intrinsics.areEqual(this.onCancellation, continuation.onCancellation)) {
            return false;
         } else if (!Intrinsics.areEqual(this.idempotentResume, continuation.idempotentResume)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.cancelCause, continuation.cancelCause);
         }
      }
   }
}
