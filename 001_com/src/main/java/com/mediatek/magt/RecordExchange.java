/*
 * Copies fixed-width records between Java objects and the flat int or long arrays the native side
 * passes, one record type per instance. Alloc builds an ObjectPool of the record class.
 * SetupObject fills records from an array and ExportData writes them out, both through move, which
 * walks record slots from index itemCount and stops at the first missing record or at the end of
 * the array. toValues and fromValues hold the per-field conversion; here they leave the values
 * untouched.
 */
package com.mediatek.magt;

import java.lang.reflect.Array;

/**
 * The IDataExchange of one record type: records go to and from the flat arrays field by field, in
 * the order of their parcel layout. A type whose layout the SDK does not define (record null)
 * answers null and -1.
 */
abstract class RecordExchange implements IDataExchange {
    private final int msgType;
    private final Class record;
    private final int width;

    RecordExchange(int msgType, Class record, int width) {
        this.msgType = msgType;
        this.record = record;
        this.width = width;
    }

    void toValues(Object rec, long[] out) {
    }

    void fromValues(Object rec, long[] in) {
    }

    @Override
    public Object Alloc(int msgType, int itemCount) {
        if (record == null) {
            return null;
        }
        ObjectPool pool = new ObjectPool(itemCount, record, Array.newInstance(record, 0).getClass());
        pool.fill(itemCount);
        return pool;
    }

    @Override
    public int[] GetSupportTypes() {
        return record == null ? new int[0] : new int[]{msgType};
    }

    /**
     * A pool answers with its cached slot. A single plain record serves only index 0; any other
     * index or a wrong type gives null, which ends the loop in move.
     */
    private Object at(Object target, int index) {
        if (target instanceof ObjectPool) {
            return ((ObjectPool) target).getCached(index);
        }
        return index == 0 && record != null && record.isInstance(target) ? target : null;
    }

    /**
     * Returns the number of array slots moved, width per record, not the number of records.
     * Example: width 3, first 2, count 2 and a 9-slot int array move records 2 and 3 into slots
     * 0-2 and 3-5 and return 6.
     */
    private int move(Object target, Object params, int first, int count, boolean export) {
        if (record == null || target == null || params == null) {
            return -1;
        }
        // Before reading, an import asks the pool to fill up to first + count records, so the
        // slots being filled can be looked up.
        if (!export && target instanceof ObjectPool) {
            ((ObjectPool) target).fill(first + count);
        }
        int length = Array.getLength(params);
        // One scratch row is reused for every record. On export a record's values land here first,
        // and are narrowed to int when the target array is int[].
        long[] values = new long[width];
        int moved = 0;
        for (int i = first; i < first + count; i++) {
            Object rec = at(target, i);
            int base = (i - first) * width;
            // Stops early on a missing record or when a row would run past the end of the array,
            // so a short array moves only whole records.
            if (rec == null || base + width > length) {
                break;
            }
            if (export) {
                toValues(rec, values);
            }
            for (int k = 0; k < width; k++) {
                if (export) {
                    if (params instanceof int[]) {
                        ((int[]) params)[base + k] = (int) values[k];
                    } else {
                        ((long[]) params)[base + k] = values[k];
                    }
                } else {
                    values[k] = params instanceof int[] ? ((int[]) params)[base + k] : ((long[]) params)[base + k];
                }
            }
            if (!export) {
                fromValues(rec, values);
            }
            moved += width;
        }
        return moved;
    }

    /**
     * move reads itemCount as the first record index and dataLength as the number of records; the
     * same holds for the other three entry points.
     */
    @Override
    public int ExportData(Object extensionObject, int msgType, int[] params, int itemCount, int dataLength) {
        return move(extensionObject, params, itemCount, dataLength, true);
    }

    @Override
    public int ExportData64(Object extensionObject, int msgType, long[] params, int itemCount, int dataLength) {
        return move(extensionObject, params, itemCount, dataLength, true);
    }

    @Override
    public int SetupObject(Object extensionObject, int msgType, int[] params, int itemCount, int dataLength) {
        return move(extensionObject, params, itemCount, dataLength, false);
    }

    @Override
    public int SetupObject64(Object extensionObject, int msgType, long[] params, int itemCount, int dataLength) {
        return move(extensionObject, params, itemCount, dataLength, false);
    }
}
