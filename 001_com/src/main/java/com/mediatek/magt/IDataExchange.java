package com.mediatek.magt;

/**
 * Moves records between Java objects and the flat int or long arrays of the native side. Alloc
 * makes a pool of itemCount records; Export copies dataLength records starting at record itemCount
 * (of a pool, or the one record given) into params; Setup copies them back. Answers are the count
 * of values moved, or -1 when the type has no such form.
 */
public interface IDataExchange {
    Object Alloc(int msgType, int itemCount);

    int[] GetSupportTypes();

    int ExportData(Object extensionObject, int msgType, int[] params, int itemCount, int dataLength);

    int ExportData64(Object extensionObject, int msgType, long[] params, int itemCount, int dataLength);

    int SetupObject(Object extensionObject, int msgType, int[] params, int itemCount, int dataLength);

    int SetupObject64(Object extensionObject, int msgType, long[] params, int itemCount, int dataLength);
}
