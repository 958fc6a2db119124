/*
 * Packs and unpacks a major.minor.patch version into one int: major in the top byte, minor in the
 * next byte, and patch in the low 16 bits.
 */
package com.mediatek.magt;

public final class MAGTVersion
{
    public static final MAGTVersion SDKVersion = new MAGTVersion(3, 2, 12417);
    public static final int BuildWeek = 2417;

    public int ToCode()
    {
        return ToCode(this);
    }

    public static int ToCode(MAGTVersion v)
    {
        // Example: 3.2.12417 gives (3<<24)|(2<<16)|12417 = 50475137.
        return (int)(((long)v.major << 24) | ((long)v.minor << 16) | v.patch);
    }

    public final int major;
    public final int minor;
    public final int patch;

    public MAGTVersion(int _major, int _minor, int _patch)
    {
        major = _major;
        minor = _minor;
        patch = _patch;
    }

    /**
     * A low byte of 1 with upper 16 bits above 2201 is read in the older layout: major in the low
     * byte, minor in the next byte, and patch in the top 16 bits. Anything else uses the ToCode
     * layout, so 50475137 (low byte 129) decodes back to 3.2.12417.
     */
    public static MAGTVersion FromCode(int code)
    {
        final int major = code & 0xff;

        // older layout: major in the low byte
        if (major == 1)
        {
            int wwfrom = code >> 16;
            if (wwfrom > 2201)
            {
                return new MAGTVersion(major,
                        (code >> 8) & 0xff,
                        wwfrom & 0xffff);
            }
        }

        return new MAGTVersion((code >> 24) & 0xff,
                (code >> 16) & 0xff,
                (code) & 0xffff);
    }

    public String ToString()
    {
        return String.format("%d.%d.%05d", major, minor, patch);
    }
}
