/*
 * Collects quick-menu entries: every QUICK_MENU record goes through addItem and is appended to
 * items in order.
 */
package com.raltetix.data.response;

import java.util.ArrayList;
import java.util.List;

import app.core.ParseKey;

public class QuickMenuListResponse extends BaseResponse {
    public List<QuickMenuItemResponse> items = new ArrayList<>();

    @ParseKey("QUICK_MENU")
    public void addItem(QuickMenuItemResponse item) {
        // Appends without checking, so duplicate entries are kept.
        items.add(item);
    }
}
