package com.privovan.lhc.kha.config;

import java.util.List;

/**
 * The ad sources of one group, tried in their listed order.
 */
public class AdGroup {
    private final List<AdItem> items;

    public AdGroup(List<AdItem> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Callers check getItemCount first, because an index past the end throws.
     */
    public AdItem getItem(int index) {
        return items.get(index);
    }
}
