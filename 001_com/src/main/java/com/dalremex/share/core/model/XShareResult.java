/*
 * Share result that carries a share id and a type code. A code set through setOriginalType wins
 * over one set through setType, and getType maps the chosen code into a smaller group number.
 */
package com.dalremex.share.core.model;

import com.beltador.gamelib.model.bean.result.BaseResult;

public class XShareResult extends BaseResult {
    private static final int UNINITIALIZED = -1;
    //originalType 已设置时优先于 type
    private int type = UNINITIALIZED, originalType = UNINITIALIZED;
    private int shareId;

    /**
     * Returns -1 when neither code was set; otherwise it maps the effective code, so originalType
     * 14 gives 5, and 25 gives the default group 7.
     */
    public int getType() {
        int ot = getOriginalType();
        return ot == UNINITIALIZED ? UNINITIALIZED : transformType(ot);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    /**
     * Falls back to the value from setType while originalType is still -1.
     */
    public int getOriginalType() {
        return originalType != UNINITIALIZED ? originalType : type;
    }

    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }

    /**
     * Codes with no case map to 7. These include negative codes, 24 to 26, and anything above 31.
     */
    private int transformType(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 22:
                return 0;
            case 6:
            case 7:
            case 23:
                return 1;
            case 8:
            case 9:
            case 20:
            case 21:
                return 2;
            case 10:
                return 3;
            case 11:
            case 12:
            case 17:
                return 4;
            case 13:
            case 14:
            case 18:
                return 5;
            case 15:
            case 16:
            case 19:
                return 6;
            case 27:
                return 8;
            case 28:
                return 9;
            case 29:
                return 11;
            case 30:
                return 10;
            case 31:
                return 12;
            default:
                return 7;
        }
    }
}
