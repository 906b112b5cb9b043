/*
 * Gson fills the private fields straight from the game's JSON keys of the same names. Every value,
 * levels included, is kept as text, and only role id, name and level have getters.
 */
package com.dh.platform.entities;

/**
 * The game role as the game reports it (Platform.setGameUserInfo's JSON keys).
 */
public class DHPlatformGameUserInfo {
    private String areaId;
    private String areaName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String userGuild;
    private String roleBalance;
    private String roleCTime;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
