/*
 * One callback for all list changes; name holds the change code, and item holds the group
 * concerned.
 */
package app.core;

import java.util.ArrayList;

/** Changes of the transfer list: 1 add, 2 remove, 3/4/6 whole list, 5/7 update. */
public interface TransferEventListener {
    void onEvent(int name, TransferGroup item, ArrayList<TransferGroup> items);
}
