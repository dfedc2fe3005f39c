/*
 * Performs one yield step for a suspending caller. It returns Unit when no suspension is needed,
 * and returns the coroutine-suspended marker when the continuation was handed back to its
 * dispatcher; each suspension is reported to DebugProbes.
 */
package app.core;

public final class CoroutineUtils {
   @MaybeNull
   public static final Object yieldUnlessDispatched(@NotNull Continuation<? super Unit> completion) {
      Object result;
      CoroutineContext context = completion.getContext();
      JobChecks.ensureActive(context);
      Continuation intercepted = CoroutineIntrinsics.intercepted(completion);
      DispatchedContinuation continuation = intercepted instanceof DispatchedContinuation ? (DispatchedContinuation)intercepted : null;
      // Without a DispatchedContinuation there is no dispatcher to hand the resumption to, so the
      // call completes at once.
      if (continuation == null) {
         result = Unit.INSTANCE;
      } else if (continuation.dispatcher.isDispatchNeeded(context)) {
         continuation.dispatchYield(context, Unit.INSTANCE);
         result = CoroutineIntrinsics.getCoroutineSuspended();
      } else {
         // The marker in the context records whether the dispatcher ran the yield unconfined.
         YieldContext marker = new YieldContext();
         CoroutineContext yieldContext = context.plus(marker);
         continuation.dispatchYield(yieldContext, Unit.INSTANCE);
         if (marker.dispatcherWasUnconfined && !DispatchedContinuations.yieldUndispatched(continuation)) {
            result = Unit.INSTANCE;
         } else {
            result = CoroutineIntrinsics.getCoroutineSuspended();
         }
      }

      if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
         DebugProbes.probeCoroutineSuspended(completion);
      }

      // Narrows the result to exactly two outcomes: the suspended marker or Unit.
      return result == CoroutineIntrinsics.getCoroutineSuspended() ? result : Unit.INSTANCE;
   }
}
