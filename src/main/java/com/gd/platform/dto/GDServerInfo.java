/*
 * Holds one server entry with plain accessors, a no-argument constructor and a full constructor
 * for building entries in code. The full constructor sets nine fields but not statusMark, which
 * stays null until setStatusMark is called. toString prints the same nine fields.
 */
package com.gd.platform.dto;

/** A game server as the server list gives it; statusMark is Base64 text. */
public class GDServerInfo {

    private String gamecode;
    private String servercode;
    /**
     * Port and address are both strings, so the port is never range-checked; a caller that needs a
     * number parses it, for example "8080" to 8080.
     */
    private String port;
    private String address;
    /**
     * Kept as the int the reply sends and not read here.
     */
    private int status;
    private String serverName;
    private String repairNoticeContext;
    private String statusMark;
    private boolean hot;
    private boolean isNew;

    /**
     * Leaves every string null, status 0 and both flags false.
     */
    public GDServerInfo() {
    }

    public GDServerInfo(String gamecode, String servercode, String port, String address, int status,
                        String serverName, String repairNoticeContext, boolean hot, boolean isNew) {
        this.gamecode = gamecode;
        this.servercode = servercode;
        this.port = port;
        this.address = address;
        this.status = status;
        this.serverName = serverName;
        this.repairNoticeContext = repairNoticeContext;
        this.hot = hot;
        this.isNew = isNew;
    }

    public String getGamecode() {
        return gamecode;
    }

    public void setGamecode(String gamecode) {
        this.gamecode = gamecode;
    }

    public String getServercode() {
        return servercode;
    }

    public void setServercode(String servercode) {
        this.servercode = servercode;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }

    public String getStatusMark() {
        return statusMark;
    }

    public void setStatusMark(String statusMark) {
        this.statusMark = statusMark;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Under JavaBean naming, isNew and setNew stand for a property called new, not isNew, and
     * toString also prints it as new.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        // Strings are printed inside quotes, so a null one shows as 'null'; for example servercode
        // "s1" and status 1 print as servercode='s1' and status=1.
        return "GDServerInfo{gamecode='" + gamecode + "', servercode='" + servercode + "', port='" + port
                + "', address='" + address + "', status=" + status + ", serverName='" + serverName
                + "', repairNoticeContext='" + repairNoticeContext + "', hot=" + hot + ", new=" + isNew + "}";
    }
}
