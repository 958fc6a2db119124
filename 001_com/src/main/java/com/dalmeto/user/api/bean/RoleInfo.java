/*
 * Holds one game role as plain fields with one getter and one setter each, and no checks or logic.
 * Every value except dataType is kept as a string, so numbers such as level, money, power or times
 * stay in whatever text form the caller passed. Reading a field that was never set gives null, or
 * 0 for dataType.
 */
package com.dalmeto.user.api.bean;

/**
 * The role the game reports through submitdata.
 */
public class RoleInfo {
    /**
     * The only int field; it reads 0 until set, while the string fields read null.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    /**
     * Text, not a number: parse it before comparing levels, since as strings "10" sorts before
     * "9".
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    /**
     * Stored as text, so no int range limits the amount; parse before doing any arithmetic.
     */
    private String moneyNum;
    /**
     * Kept exactly as given; no unit or format is checked here, for this or for roleLevelUpTime.
     */
    private String roleCreateTime;
    private String roleLevelUpTime;
    /**
     * A string like the rest, so "0" and an empty value are different states to any reader.
     */
    private String vip;
    private String roleGender;
    private String professionId;
    private String professionName;
    /**
     * Text like moneyNum; nothing here checks that it holds digits.
     */
    private String power;
    /**
     * The four party fields are set independently: nothing keeps partyMasterId or partyName
     * consistent with partyId.
     */
    private String partyId;
    private String partyName;
    private String partyMasterId;
    private String partyMasterName;

    public int getDataType() {
        return dataType;
    }

    /**
     * Setters store the value as given, null included, and the matching getter returns it
     * unchanged.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(String roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterId() {
        return partyMasterId;
    }

    public void setPartyMasterId(String partyMasterId) {
        this.partyMasterId = partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }
}
