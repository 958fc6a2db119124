package com.valneria.apm.qcc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valneria.apm.bridge.DeviceInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** Device class from the rule file; the package is instrumented because its logger is native. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.valneria.apm"})
public class QualityCacheManagerTest {

    @Test
    public void classIsTheWeakerOfCpuAndGpuAndMaliFallsBackToTheNextGpuTable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("apm_qcc_finally", Context.MODE_PRIVATE)) {
            out.write(("version=1\nclasses=1,2,3\nrule=digit:cpu\nsm=7000,8000\n"
                    + "rule=mali:gpu\ng76=6,10\nrule=exact:gpu\n650=0,0,1\n").getBytes(StandardCharsets.UTF_8));
        }
        QualityCacheManager manager = new QualityCacheManager(context, "1", new DeviceInfo2(context, "1.0"));

        assertEquals(3, manager.judgeDeviceClass("Qualcomm SM8250", "", "Adreno (TM) 650"));
        assertEquals(1, manager.judgeDeviceClass("Qualcomm SM8250", "", "Mali-G76 MC4"));
        assertEquals(2, manager.judgeDeviceClass("Qualcomm SM7150", "", "Mali-G76 MC12"));
        assertEquals(-1002, manager.judgeDeviceClass(null, "", "Mali-G76 MC4"));
    }
}
