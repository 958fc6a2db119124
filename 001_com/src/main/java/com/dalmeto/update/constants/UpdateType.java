package com.dalmeto.update.constants;

/**
 * 更新类型
 */
public interface UpdateType {

    /**
     * 跳转到应用商店更新
     */
    int JUMP_TO_APP_STORE = 1;

    /**
     * 跳转到浏览器更新
     */
    int JUMP_TO_BROWSER = 2;

    /**
     * 直接退出应用
     */
    int APP_EXIT = 3;
}
