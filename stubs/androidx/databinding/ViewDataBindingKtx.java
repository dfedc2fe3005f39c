package androidx.databinding;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import java.util.Map;
import java.util.WeakHashMap;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Stand-in for databinding-ktx's ViewDataBindingKtx (not on Maven Central): a StateFlow field is
 * watched through one LiveData per flow, so re-registering the same flow keeps its observer.
 */
public final class ViewDataBindingKtx {
    private static final Map<StateFlow<?>, LiveData<?>> LIVE_DATA = new WeakHashMap<>();

    private ViewDataBindingKtx() {
    }

    public static boolean updateStateFlowRegistration(ViewDataBinding binding, int localFieldId, StateFlow<?> flow) {
        LiveData<?> liveData = null;
        if (flow != null) {
            synchronized (LIVE_DATA) {
                liveData = LIVE_DATA.get(flow);
                if (liveData == null) {
                    liveData = FlowLiveDataConversions.asLiveData(flow);
                    LIVE_DATA.put(flow, liveData);
                }
            }
        }
        return binding.updateLiveDataRegistration(localFieldId, liveData);
    }
}
