/*
 * Plugin contract for sharing one ShareData payload at a time.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.model.bean.ShareData;

public interface IShare extends IPlugin {
    void share(ShareData data);
}
