package com.mediatek.magt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * MAGT's licence check, with its native library standing in as loaded (Robolectric instruments the
 * package, so the library load and native calls do nothing) and no licence hub service: every
 * licence is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.mediatek.magt"})
public class MAGTLicenceTest {

    @Test
    public void refusesEveryLicenceWithoutTheLicenceService() {
        assertNotNull(MAGTInitProvider.initCache);
        MAGTInitProvider.initCache.packageName = "com.bratetia.nikkigameen";
        byte[] licence = {1, 2, 3};

        assertNull(MAGTAuth.ObtainValidLicense(1, "com.bratetia.NikkiGameEN", licence));
        assertNull(MAGTAuth.LoadLicense(1, licence));
        assertEquals(-8, MAGTExtensionAPI.InitServiceExtension("com.mediatek.magtdevtoolkit", "Ext", licence));
        assertEquals(-7, MAGTExtensionAPI.Release());
    }
}
