/*
 * Describes one game server as a mutable bean of codes, name, address, port, a numeric status and
 * a repair notice text; each getter returns what its setter stored, text fields are null and the
 * status 0 until set.
 */
package com.gd.gdlib.dto;

/** The game server handed to the game. */
public class Server {

    private String gamecode;
    private String servercode;
    private String servername;
    /**
     * The port is kept as text, so any numeric use needs parsing first, and an unset port is null
     * rather than 0.
     */
    private String port;
    private String address;
    /**
     * Status is the only int field; it reads 0 until set, and this class defines no constants for
     * its values.
     */
    private int status;
    private String repairNoticeContext;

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

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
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

    public String getRepairNoticeContext() {
        return repairNoticeContext;
    }

    public void setRepairNoticeContext(String repairNoticeContext) {
        this.repairNoticeContext = repairNoticeContext;
    }
}
