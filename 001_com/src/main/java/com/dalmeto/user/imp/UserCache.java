/*
 * Holds the last submitted role in one static field, shared by UserInfoService and
 * UserInfoHandler.
 */
package com.dalmeto.user.imp;

import com.dalmeto.user.api.bean.RoleInfo;

/**
 * 用户缓存
 */
public class UserCache {

    private static RoleInfo sRoleInfo;

    /**
     * 获取角色数据
     */
    public static RoleInfo getRoleInfo() {
        return sRoleInfo;
    }

    /**
     * 设置角色数据
     */
    public static void setRoleInfo(RoleInfo info) {
        // Passing null clears the role.
        sRoleInfo = info;
    }
}
