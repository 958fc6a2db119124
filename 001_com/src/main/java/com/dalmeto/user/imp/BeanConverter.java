/*
 * Copies each role field from a RoleInfo onto a new GameData, one setter per field, so
 * UserInfoService can hand role data to GameUtil.
 */
package com.dalmeto.user.imp;

import com.beltador.gamelib.model.bean.GameData;
import com.dalmeto.user.api.bean.RoleInfo;

/**
 * 角色信息转换为游戏数据
 */
class BeanConverter {

    /**
     * info must not be null, because its getters are called directly; UserInfoService.submitData
     * checks for null before calling. Any GameData field without a setter call here keeps whatever
     * a new GameData holds.
     */
    public static GameData convert(RoleInfo info) {
        GameData data = new GameData();
        data.setDataType(info.getDataType());
        data.setRoleId(info.getRoleId());
        data.setRoleName(info.getRoleName());
        data.setRoleLevel(info.getRoleLevel());
        data.setServerId(info.getServerId());
        data.setServerName(info.getServerName());
        data.setZoneId(info.getZoneId());
        data.setZoneName(info.getZoneName());
        data.setMoneyNum(info.getMoneyNum());
        data.setRoleCreateTime(info.getRoleCreateTime());
        data.setRoleLevelUpTime(info.getRoleLevelUpTime());
        data.setVip(info.getVip());
        data.setRoleGender(info.getRoleGender());
        data.setProfessionId(info.getProfessionId());
        data.setProfessionName(info.getProfessionName());
        data.setPower(info.getPower());
        data.setPartyId(info.getPartyId());
        data.setPartyName(info.getPartyName());
        data.setPartyMasterId(info.getPartyMasterId());
        data.setPartyMasterName(info.getPartyMasterName());
        return data;
    }
}
