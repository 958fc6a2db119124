/*
 * Finds the IUpdateSubMode implementation registered with XInterfaceManager whose name() is
 * "taptap".
 */
package com.dalmeto.update.handler;

import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.update.submode.api.IUpdateSubMode;

import java.util.List;

public class UpdateSubModeManager {

    /**
     * The first match wins. Returns null if the list is null or empty, or if no name matches. A
     * null name() is harmless because equals is called on the literal.
     */
    public static IUpdateSubMode getTaptap() {
        IUpdateSubMode updateSubMode = null;
        List<IUpdateSubMode> ups = XInterfaceManager.getInstances(IUpdateSubMode.class);
        if (null != ups) {
            for (IUpdateSubMode item : ups) {
                if ("taptap".equals(item.name())) {
                    updateSubMode = item;
                    break;
                }
            }
        }
        return updateSubMode;
    }
}
