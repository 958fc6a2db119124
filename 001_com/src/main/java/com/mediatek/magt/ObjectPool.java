/*
 * Recycles elementType instances through fixed-size arrays. The list itself holds spare objects,
 * and buckets holds one array per size from 0 to capacity. fill makes the bucket for min(count,
 * capacity) current: it moves the previous bucket's objects into the spare list, then fills empty
 * slots from the list's end or by creating new objects through the no-argument constructor.
 * getCached reads from the current bucket and returns null before the first fill or when the index
 * is past its end.
 */
package com.mediatek.magt;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ObjectPool extends ArrayList {
    public final int capacity;
    public final Object[][] buckets;
    public final Class elementType;
    public Object[] pooled;

    public ObjectPool(int capacity, Class elementType, Class bucketType) {
        super(capacity * 2);
        if (capacity <= 0)
            capacity = 1;
        this.capacity = capacity;
        // The extra slot lets buckets be indexed directly by every size from 0 up to capacity.
        buckets = (Object[][]) Array.newInstance(bucketType, capacity + 1);
        this.elementType = elementType;
    }

    public final Object getCached(int index) {
        Object[] p = pooled;
        if (p != null && index < p.length)
            return p[index];
        return null;
    }

    public final int fill(int count) {
        // Example: with capacity 4, fill(10) uses the bucket of size 4 and returns 4.
        int n = Math.min(count, capacity);
        try {
            Object[] bucket = buckets[n];
            if (bucket == null) {
                bucket = (Object[]) Array.newInstance(elementType, n);
                buckets[n] = bucket;
            }
            Object[] p = pooled;
            // Refilling with the same size keeps that bucket's objects in place instead of moving
            // them to the spare list.
            if (p != null && p != bucket) {
                pooled = null;
                for (int i = 0; i < p.length; i++) {
                    Object obj = p[i];
                    if (obj != null) {
                        add(obj);
                        size();
                        p[i] = null;
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                if (bucket[i] == null) {
                    int last = size() - 1;
                    Object obj = null;
                    if (last >= 0) {
                        obj = get(last);
                        remove(last);
                    }
                    if (obj == null)
                        obj = elementType.newInstance();
                    bucket[i] = obj;
                }
            }
            pooled = bucket;
            return n;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
