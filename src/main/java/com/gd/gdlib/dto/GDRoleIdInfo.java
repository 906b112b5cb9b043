/*
 * Ties a user id to one role's id, name and level as a mutable bean; every field is text,
 * including the level, so it is kept as a string rather than a number and is null until set.
 */
package com.gd.gdlib.dto;

/** The role a user plays (GDRoleIdDb). */
public class GDRoleIdInfo {

    private String userId;
    private String roleId;
    private String roleName;
    private String level;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
