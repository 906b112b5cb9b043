/*
 * One message with an int id, title, body, creation time as text and an int read marker, each with
 * plain accessors and no checks.
 */
package com.gd.platform.dto;

/** A system message of the game. */
public class GDGameSystemMessageData {

    /**
     * An int, so an id beyond 2147483647 would not fit this field.
     */
    private int id;
    private String title;
    private String content;
    private String createTime;
    /**
     * Stored as an int, not a boolean, so whatever value the reply sends is kept unchanged; 0 is
     * the value when it is unset.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
