package com.dalremex.share.core;

/**
 * 数据埋点相关常量
 */
public interface DataTrackConsts {

    /*表名称*/

    /**
     * 玩家和游戏UI交互（点击，滑动等）
     */
    String TABLE_NAME_UI = "ClientUIEvent";

}
