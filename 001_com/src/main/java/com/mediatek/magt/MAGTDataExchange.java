/*
 * Routes data-exchange requests from the native library to eleven per-type handlers, indexed by
 * message type minus one. Loading the class loads the magtsdk library under NativeLibHolder.lock,
 * unless another class already did. It then asks each handler to allocate a shared object for its
 * type and registers the singleton Instance as the callback for the supported types. Every public
 * method rejects types outside 1..11 with null or -1 before dispatch, so the handler array is
 * never indexed out of range.
 */
package com.mediatek.magt;

import android.util.Log;

import com.mediatek.magt.impl.NativeLibImpl;

final class MAGTDataExchange implements IDataExchange {
    public static final String TAG = "MAGTServiceDataExchange";
    /**
     * Type numbers must stay contiguous from 1, because each is mapped to exchangers[type - 1] and
     * to the matching slot in sharedDataList.
     */
    public static final int[] SupportTypes = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    private static final Object[] sharedDataList = new Object[SupportTypes.length];
    /**
     * Initialized before the static block runs, since field initializers and static blocks execute
     * in source order; below the block, Instance.exchangers would throw NullPointerException.
     */
    public static final MAGTDataExchange Instance = new MAGTDataExchange();
    private final IDataExchange[] exchangers;

    static {
        // MAGTInitProvider guards the same load with this lock, so whichever class initializes
        // first loads the library once and the other reuses NativeLibHolder.nativeLib.
        synchronized (NativeLibHolder.lock) {
            if (null == NativeLibHolder.nativeLib) {
                System.loadLibrary("magtsdk");
                NativeLibHolder.nativeLib = new NativeLibImpl();
            }
        }
        Log.d(TAG, "Register Data Exchanges");
        try {
            //Init the data object in static way.
            for (int i = 0; i < SupportTypes.length; ++i) {
                // Each slot gets the object its own handler allocates with item count 100; for
                // example, i = 0 asks DataExchangeType1 for type 1.
                sharedDataList[i] = Instance.exchangers[i].Alloc(SupportTypes[i], 100);
                if(null!=NativeLibHolder.nativeLib){
                    // Registration sits inside the loop, so the full type list and Instance are
                    // registered once per type, eleven times in all.
                    NativeLibHolder.nativeLib.RegisterDataExchangeCallbacks(SupportTypes, Instance);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MAGTDataExchange() {
        IDataExchange[] handlers = new IDataExchange[SupportTypes.length];

        handlers[0] = new DataExchangeType1();
        handlers[1] = new DataExchangeType2();
        handlers[2] = new DataExchangeType3();
        handlers[3] = new DataExchangeType4();
        handlers[4] = new DataExchangeType5();
        handlers[5] = new DataExchangeType6();
        handlers[6] = new DataExchangeType7();
        handlers[7] = new DataExchangeType8();
        handlers[8] = new DataExchangeType9();
        handlers[9] = new DataExchangeType10();
        handlers[10] = new DataExchangeType11();

        this.exchangers = handlers;
    }

    @Override
    public Object Alloc(int msgType, int itemCount) {
        // The bounds are hard-coded as 1..11 rather than derived from SupportTypes, so adding a
        // type needs this check, the handler array and SupportTypes updated together.
        if (msgType <= 0 || msgType >= 12) return null;
        // For msgType 3 this picks handlers[2], a DataExchangeType3.
        IDataExchange handler = this.exchangers[msgType - 1];
        if (null == handler) return null;
        return handler.Alloc(msgType, itemCount);
    }

    @Override
    public int[] GetSupportTypes() {
        return SupportTypes;
    }

    @Override
    public int ExportData(Object extensionObject, int msgType, int[] params, int itemCount, int dataLength) {
        // -1 marks an unsupported type or a missing handler for all export and setup calls.
        if (msgType <= 0 || msgType >= 12) return -1;
        IDataExchange handler = this.exchangers[msgType - 1];
        if (null == handler) return -1;
        return handler.ExportData(extensionObject, msgType, params, itemCount, dataLength);
    }

    @Override
    public int ExportData64(Object extensionObject, int msgType, long[] params, int itemCount, int dataLength) {
        if (msgType <= 0 || msgType >= 12) return -1;
        IDataExchange handler = this.exchangers[msgType - 1];
        if (null == handler) return -1;
        return handler.ExportData64(extensionObject, msgType, params, itemCount, dataLength);
    }

    @Override
    public int SetupObject(Object extensionObject, int msgType, int[] params, int itemCount, int dataLength) {
        if (msgType <= 0 || msgType >= 12) return -1;
        IDataExchange handler = this.exchangers[msgType - 1];
        if (null == handler) return -1;
        return handler.SetupObject(extensionObject, msgType, params, itemCount, dataLength);
    }

    @Override
    public int SetupObject64(Object extensionObject, int msgType, long[] params, int itemCount, int dataLength) {
        if (msgType <= 0 || msgType >= 12) return -1;
        IDataExchange handler = this.exchangers[msgType - 1];
        if (null == handler) return -1;
        return handler.SetupObject64(extensionObject, msgType, params, itemCount, dataLength);
    }
}
