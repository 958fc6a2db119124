/*
 * Share outcome that stores a detailed share type and reports a coarser category through getType.
 * The detailed type comes from originalType when it is set, and otherwise from type. Both fields
 * start at -1, meaning unset; in that case getType returns -1 instead of mapping. Any other value
 * goes through transformType.
 */
package com.beltador.gamelib.model.bean.result;

public class ShareResult extends BaseResult {

    private static final int UNINITIALIZED = -1;

    private int type = UNINITIALIZED;

    private int originalType = UNINITIALIZED;

    private int shareId;

    /**
     * Example: setOriginalType(9) makes getType return 2. With originalType left unset,
     * setType(13) makes getOriginalType return 13 and getType return 5.
     */
    public int getType() {
        int originalType = getOriginalType();
        if (originalType == UNINITIALIZED) {
            return UNINITIALIZED;
        }
        return transformType(originalType);
    }

    /**
     * setType and setTransformType write the same field, and getOriginalType reads that field only
     * while originalType is -1.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public int getOriginalType() {
        return originalType != UNINITIALIZED ? originalType : type;
    }

    public void setTransformType(int type) {
        this.type = type;
    }

    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }

    // Maps a detailed share type onto its share category
    private int transformType(int type) {
        // Values not listed fall to 7, including 24 to 26, anything above 27 and negatives; -1
        // never gets here from getType. Only 27 maps to 8.
        switch (type) {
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
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 22:
                return 0;
            case 27:
                return 8;
            default:
                return 7;
        }
    }
}
