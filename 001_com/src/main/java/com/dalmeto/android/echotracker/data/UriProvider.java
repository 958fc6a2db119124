package com.dalmeto.android.echotracker.data;

import android.content.Context;
import android.net.Uri;

import com.dalmeto.android.echotracker.data.db.Table;

/**
 * Client-side URIs for the provider's tables. The getters return null until init has run.
 */
public class UriProvider {
    private static Uri sEventUri;
    private static Uri sMonitorUri;

    public static void init(Context context){
        String authorities = context.getPackageName();
        sEventUri = Uri.parse("content://" + authorities + joint() + Table.EVENTS.getName());
        sMonitorUri = Uri.parse("content://" + authorities + joint() + Table.MONITOR.getName());
    }

    public static Uri getEventUri(){
        return sEventUri;
    }
    public static Uri getMonitorUri(){
        return sMonitorUri;
    }

    private static String joint(){
        return "." + EchoTrackerContentProvider.NAME + "/";
    }
}
