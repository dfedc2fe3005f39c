/*
 * Helpers for mutable state holders: creating one, adapting an observable value with buffering,
 * and atomic read-modify-write updates. The update helpers loop on compareAndSet and reread the
 * value after each failed attempt. Under contention the supplied function can therefore run
 * several times and should have no side effects. The two named symbols are shared marker objects
 * exposed through getters.
 */
package app.core;

@SourceDebugInfo({"SMAP\nStateFlow.kt\nKotlin\n*S Kotlin\n*F\n+ 1 StateFlow.kt\nkotlinx/coroutines/flow/StateFlowKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,428:1\n1#2:429\n*E\n"})
public final class StateFlowKt {
   @NonNull
   private static final NamedSymbol noneSymbol = new NamedSymbol("NONE");
   @NonNull
   private static final NamedSymbol pendingSymbol = new NamedSymbol("PENDING");

   @NonNull
   public static final <T> MutableStateHolder<T> createStateFlow(T value) {
      // A null initial value is stored as a placeholder.
      if (value == null) {
         value = (T)NullPlaceholder.INSTANCE;
      }

      return new StateHolderImpl<>((T)value);
   }

   // Returns the same shared symbol object on every call.
   public static final NamedSymbol getNoneSymbol() {
      return noneSymbol;
   }

   public static final NamedSymbol getPendingSymbol() {
      return pendingSymbol;
   }

   @NonNull
   public static final <T> ValueFlow<T> toSharedFlow(@NonNull ObservableValue<? extends T> observableValue, @NonNull CoroutineContext coroutineContext, int capacity, @NonNull OverflowStrategy overflow) {
      boolean smallCapacity;
      // Capacities 0, 1 and -2 count as small; any other value, such as 5 or -1, does not.
      // Example: capacity 1 with DROP_OLDEST returns the source unchanged, while capacity 1 with
      // another strategy, or capacity 5 with DROP_OLDEST, goes through FlowOperators.fuse.
      if ((capacity < 0 || capacity >= 2) && capacity != -2) {
         smallCapacity = false;
      } else {
         smallCapacity = true;
      }

      // The source is returned as is when such buffering would not change its behaviour.
      return (ValueFlow<T>)((!smallCapacity || overflow != OverflowStrategy.DROP_OLDEST) ? FlowOperators.fuse(observableValue, coroutineContext, capacity, overflow) : observableValue);
   }

   // Returns the value that was replaced; the function always receives the exact value that
   // compareAndSet then expects.
   public static final <T> T getAndUpdate(@NonNull MutableStateHolder<T> holder, @NonNull Function1<? super T, ? extends T> function) {
      Object previous;
      do {
         previous = holder.getValue();
      } while (!holder.compareAndSet((T)previous, (T)function.invoke((T)previous)));

      return (T)previous;
   }

   // The same retry loop, returning nothing once a write succeeds.
   public static final <T> void update(@NonNull MutableStateHolder<T> holder, @NonNull Function1<? super T, ? extends T> function) {
      while (true) {
         Object previous = holder.getValue();
         if (holder.compareAndSet((T)previous, (T)function.invoke((T)previous))) {
            return;
         }
      }
   }

   // Returns the value it wrote, not the one it replaced.
   public static final <T> T updateAndGet(@NonNull MutableStateHolder<T> holder, @NonNull Function1<? super T, ? extends T> function) {
      while (true) {
         Object previous = holder.getValue();
         Object next = function.invoke((T)previous);
         if (holder.compareAndSet((T)previous, (T)next)) {
            return (T)next;
         }
      }
   }
}
