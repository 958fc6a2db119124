/*
 * Reports the emulator check to Unity. The answer is always a success result, and the detection
 * outcome is carried only in the isEmulator field.
 */
package com.beltador.gamelib.proguard;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.TLogUtil;

public class EmulatorDetectUtils {

    /** Answers papersdk://api/device/isEmulator with isEmulator 1 on an emulator, else 0. */
    public static void emulatorDetect() {
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/device/isEmulator",
                Results.success().toJson("isEmulator", TLogUtil.Device.isEmulator() ? 1 : 0));
    }
}
