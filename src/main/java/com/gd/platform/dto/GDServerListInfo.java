/*
 * Maps a reply to a message string and a nested DataBean that holds two server lists, serverList
 * and nearestServerList. Getters return the stored lists themselves, so a caller's changes show up
 * in this object, and a list missing from the reply is null.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

/** The reply listing the game's servers and those the user played last. */
public class GDServerListInfo {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without a GDServerListInfo instance.
     */
    public static class DataBean {

        private ArrayList<GDServerInfo> serverList;
        private ArrayList<GDServerInfo> nearestServerList;

        public ArrayList<GDServerInfo> getServerList() {
            return serverList;
        }

        public void setServerList(ArrayList<GDServerInfo> serverList) {
            this.serverList = serverList;
        }

        public ArrayList<GDServerInfo> getNearestServerList() {
            return nearestServerList;
        }

        public void setNearestServerList(ArrayList<GDServerInfo> nearestServerList) {
            this.nearestServerList = nearestServerList;
        }
    }
}
