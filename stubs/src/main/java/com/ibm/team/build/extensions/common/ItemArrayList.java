// Stand-in for the build extensions common library: a list of items that finds and removes entries by item id.
package com.ibm.team.build.extensions.common;

import com.ibm.team.repository.common.IItemHandle;

import java.util.ArrayList;
import java.util.Collection;

public class ItemArrayList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    public ItemArrayList() {
        super();
    }

    public ItemArrayList(Collection<? extends T> items) {
        super(items);
    }

    private static boolean matches(Object entry, Object item) {
        if (entry == null || item == null) {
            return entry == item;
        }
        if (entry instanceof IItemHandle && item instanceof IItemHandle) {
            return ((IItemHandle) entry).sameItemId((IItemHandle) item);
        }
        return entry.equals(item);
    }

    /** The first entry that is the same item as the given one, or null. */
    public T get(Object item) {
        for (T entry : this) {
            if (matches(entry, item)) {
                return entry;
            }
        }
        return null;
    }

    /** Whether an entry is the same item as the given one. */
    @Override
    public boolean contains(Object item) {
        return get(item) != null;
    }

    /** Removes every entry that is the same item as the given one. */
    public boolean removeAny(Object item) {
        return removeIf(entry -> matches(entry, item));
    }
}
