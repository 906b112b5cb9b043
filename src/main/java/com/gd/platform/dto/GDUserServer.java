/*
 * Pairs a user id with a copy of a game server's fields, so a server record can carry the user it
 * belongs to. Both constructors fill the same seven inherited fields through the parent's setters.
 * One copies from a GDServerInfo and the other from a library Server, whose name getter is
 * getServername.
 */
package com.gd.platform.dto;

import com.gd.gdlib.dto.Server;

public class GDUserServer extends GDServerInfo {

	private String userid;
	
	public GDUserServer() {}

	/**
	 * A null gdServerInfo throws NullPointerException at the first getter; userid may be null and
	 * is stored as given.
	 */
	public GDUserServer(String userid, GDServerInfo gdServerInfo) {
		super();
		this.userid = userid;
		super.setGamecode(gdServerInfo.getGamecode());
		super.setServercode(gdServerInfo.getServercode());
		super.setPort(gdServerInfo.getPort());
		super.setAddress(gdServerInfo.getAddress());
		super.setStatus(gdServerInfo.getStatus());
		super.setServerName(gdServerInfo.getServerName());
		super.setRepairNoticeContext(gdServerInfo.getRepairNoticeContext());
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public GDUserServer(String userid, Server userServer) {
		super();
		this.userid = userid;
		super.setGamecode(userServer.getGamecode());
		super.setServercode(userServer.getServercode());
		super.setPort(userServer.getPort());
		super.setAddress(userServer.getAddress());
		super.setStatus(userServer.getStatus());
		super.setServerName(userServer.getServername());
        super.setRepairNoticeContext(userServer.getRepairNoticeContext());
	}

	////////////////////////////////////////////////////////////////////////////////
	///public methods
	////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public String toString() {
		return "GDUserServer{" +
				"userid='" + userid + '\'' +
				", GDServerInfo=" + super.toString() +
				'}';
	}
}
