package com.dalmeto.sdk.ac.ext

/**
 * Maps each native command to the integer code that AnoServiceImpl.ioctl sends. The constructor
 * value, not the declaration order, is what reaches native code.
 */
enum class AcCmd(
    val cmd: Int
) {
    /**
     * 获取SDK反外挂数据
     */
    GetSdkAntiData(1),

    /**
     * 注册SdkEventListener
     */
    RegistSdkEventListener(2),

    /**
     * 判断应用Activity是否在前台
     */
    IsAppOnForeground(3),

    GameScreenshot(4),

    InvokeCrashFromShell(5),

    GetCommLibValueByKey(6),

    GetShellDyMagicCode(7),

    AddMTCJTask(8),

    GameScreenshot2(9),

    /**
     ** 判断当前系统是否为模拟器
     */
    IsEmulator(10),

    SetToken(11),

    GenSessionData(12),

    WaitVerify(13),

    QueryTssSdkVer(14),

    EnableDisableItem(15),

    QueryOpts(16),

    ReInitMrpcs(17),

    /**
     ** 通用查询接口
     */
    CommQuery(18),

    OpenWBSession(19),

    SendWBCmd(20),

    ReleaseWBStrPool(21),

    CloseWBSession(22),

    GetUserTag(23),

    QueryTssLibcAddr(24),

    RegistLibcSendListener(25),

    RegistLibcRecvListener(26),

    RegistLibcConnectListener(27),

    GetMrpcsData2Ptr(28),

    GetTPChannelVer(29),

    /**
     * Codes jump from 29 to 34 and then to 45, so ordinal and code stop matching here:
     * RecvSecSignature has ordinal 29 but sends 34.
     */
    RecvSecSignature(34),

    InitSwitchStr(45);
}
