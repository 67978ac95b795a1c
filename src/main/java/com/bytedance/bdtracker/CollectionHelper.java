/*
 * A null collection counts as empty.
 */
package com.bytedance.bdtracker;

import java.util.Collection;

public class CollectionHelper {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
