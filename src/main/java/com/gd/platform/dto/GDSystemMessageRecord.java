package com.gd.platform.dto;

/** Whether a system message has been read (GDSystemMessageRecordDb). */
public class GDSystemMessageRecord {

    private int id;
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
