/*
 * Mutable holder of the role data the game reports, filled through setters and read back through
 * getters. Nothing is checked or defaulted: unset ints and longs read 0 and unset Strings read
 * null. toString gives the JSON form used when the object is written out.
 */
package com.dalsabex;

import com.dalsabex.utils.Utils;

/**
 * The game's role data, reported to the server and the channel.
 */
public class UserExtraData {
    /**
     * dataType is a free int; nothing here checks its value, and it reads 0 when unset.
     */
    private int dataType;
    /**
     * serverID is an int here, while PayParams keeps serverId as a String, so code filling one
     * from the other must convert.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel, vip and power are Strings, so numbers pass through as text; roleLevel is an int
     * in PayParams.
     */
    private String roleLevel;
    private String vip;
    /**
     * moneyNum is an int and reads 0 when unset.
     */
    private int moneyNum;
    /**
     * Both times are longs stored exactly as given; no unit is fixed or checked here.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * roleGender is an int and reads 0 when unset.
     */
    private int roleGender;
    private String professionID;
    private String professionName;
    private String power;
    /**
     * The party fields are independent Strings; setting one doesn't fill or clear the others.
     */
    private String partyID;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;
    private String partyMasterID;
    private String partyMasterName;
    /**
     * friendList is one String, and the caller chooses its format.
     */
    private String friendList;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public String getProfessionID() {
        return professionID;
    }

    public void setProfessionID(String professionID) {
        this.professionID = professionID;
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

    public String getPartyID() {
        return partyID;
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setPartyMasterID(String partyMasterID) {
        this.partyMasterID = partyMasterID;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public String getFriendList() {
        return friendList;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    /**
     * Returns the JSON that Utils.toJsonString makes of this object.
     */
    @Override
    public String toString() {
        return Utils.toJsonString(this);
    }
}
