/*
 * Translates between integer button codes and the consent SDK's CmpButtonEvent singletons in both
 * directions: codes 1 to 4 mean accept all, reject all, save and close, and any other code is
 * unknown.
 */
package com.dalmeto.cmp.entity;

import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent;

public class ButtonEvent {
    public static CmpButtonEvent getEvent(int n)
    {
        switch (n)
        {
            case 1:
                return CmpButtonEvent.AcceptAll.INSTANCE;
            case 2:
                return CmpButtonEvent.RejectAll.INSTANCE;
            case 3:
                return CmpButtonEvent.Save.INSTANCE;
            case 4:
                return CmpButtonEvent.Close.INSTANCE;
        }
        return CmpButtonEvent.Unknown.INSTANCE;
    }

    public static int getOrdinal(CmpButtonEvent e)
    {
        if (e == CmpButtonEvent.AcceptAll.INSTANCE) return 1;
        if (e == CmpButtonEvent.RejectAll.INSTANCE) return 2;
        if (e == CmpButtonEvent.Save.INSTANCE) return 3;
        if (e == CmpButtonEvent.Close.INSTANCE) return 4;
        // Events are matched by identity against the singleton instances, and Unknown or any
        // unmatched event gives 0, so getOrdinal(getEvent(7)) is 0, not 7.
        return 0;
    }
}
