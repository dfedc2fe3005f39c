/*
 * Maps the given id to a SIM slot index on API 22 and later. API 29 and later call
 * SubscriptionManager.getSlotIndex directly, older levels call the method through reflection, and
 * any lookup failure yields INVALID_SIM_SLOT_INDEX.
 */
package app.core;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import android.os.Build;
import android.telephony.SubscriptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class SlotIndexHelper {

    /**
     * Resolved on the first reflective call and reused afterwards; it stays null if the lookup
     * failed, so the next call retries the lookup.
     */
    private static Method slotIndexMethod = null;

    private SlotIndexHelper() {}

    public static int getSlotIndex(int slotID) {
        if (slotID == SubscriptionManager.INVALID_SIM_SLOT_INDEX) {
            return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Api29Helper.getSlotIndex(slotID);
        }
        try {
            if (slotIndexMethod == null) {
                // SubscriptionManager.getSlotIndex since API 26
                slotIndexMethod = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? SubscriptionManager.class.getDeclaredMethod("getSlotIndex", int.class)
                        : SubscriptionManager.class.getDeclaredMethod("getSlotId", int.class);
                slotIndexMethod.setAccessible(true);
            }
            // The method is static, so it is invoked with a null receiver.
            Integer ret = (Integer) slotIndexMethod.invoke(null, slotID);
            if (ret != null) {
                return ret;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}
        return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private static class Api29Helper {
        @DoNotInline
        static int getSlotIndex(int slotID) {
            return SubscriptionManager.getSlotIndex(slotID);
        }
    }
}
