/*
 * A data flow that can be fused into a new flow for a given context, buffer capacity and overflow
 * policy. DefaultsKt supplies any arguments the caller omitted and then calls fuse.
 */
package app.core;

@InternalApi
public interface Fusable<T> extends DataFlow<T> {
    @NeverNull
    DataFlow<T> fuse(
            @NeverNull FlowContext context,
            int capacity,
            @NeverNull OverflowPolicy onBufferOverflow
    );

    final class DefaultsKt {
        /**
         * Bit 1 of i substitutes EmptyFlowContext.INSTANCE, bit 2 substitutes capacity -3 and bit
         * 4 substitutes SUSPEND; i = 6 keeps the given context. A non-null obj is rejected.
         */
        public static DataFlow fuse$Internal$default(Fusable $this, FlowContext context, int capacity, OverflowPolicy onBufferOverflow, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            } else {
                if ((i & 1) != 0) {
                    context = EmptyFlowContext.INSTANCE;
                }

                if ((i & 2) != 0) {
                    capacity = -3;
                }

                if ((i & 4) != 0) {
                    onBufferOverflow = OverflowPolicy.SUSPEND;
                }

                return $this.fuse(context, capacity, onBufferOverflow);
            }
        }
    }
}
