package com.mediatek.magtext;

import android.os.IInterface;

/** An app-side event receiver handed to the MAGT extension (a binder the service calls back). */
public interface IAppEventCallback extends IInterface {
}
