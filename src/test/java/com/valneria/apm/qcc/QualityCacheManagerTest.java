package com.valneria.apm.qcc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valneria.apm.bridge.DeviceInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Device class from the rule asset; the package is instrumented because its logger is native. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.valneria.apm"})
public class QualityCacheManagerTest {

    @Test
    public void classIsTheWeakerOfCpuAndGpuAndMaliFallsBackToTheNextGpuTable() throws Exception {
        // The rules of asset QCC_1: sm 7000/8000 for the cpu; g76 6/10 cores, then 650 exact, for the gpu.
        Context context = RuntimeEnvironment.getApplication();
        QualityCacheManager manager = new QualityCacheManager(context, "1", new DeviceInfo2(context, "1.0"));

        assertEquals(3, manager.judgeDeviceClass("Qualcomm SM8250", "", "Adreno (TM) 650"));
        assertEquals(1, manager.judgeDeviceClass("Qualcomm SM8250", "", "Mali-G76 MC4"));
        assertEquals(2, manager.judgeDeviceClass("Qualcomm SM7150", "", "Mali-G76 MC12"));
        assertEquals(-1002, manager.judgeDeviceClass(null, "", "Mali-G76 MC4"));
    }
}
