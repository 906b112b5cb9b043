/*
 * Carries the parameters of one notification: id, title, content, trigger time in milliseconds,
 * whether it repeats and its GDRepeatType. The public constructor sets all six fields, the setters
 * change them later, and toString prints all of them for logs. The private no-argument constructor
 * is not called in this code, so outside callers must use the six-argument constructor.
 */
package com.gd.sdk.dto;

import com.gd.sdk.GDRepeatType;

/**
 * Notification参数
 */
public class GDNotificationInfo {

    private int notifyId;
    private String title;
    private String content;
    private long triggerTimeMillis;
    private boolean isRepeating;
    /**
     * Stored whatever isRepeating holds; nothing here ties the two together.
     */
    private GDRepeatType repeatType;

    /**
     * Private, so no instance can be built outside this class without its fields.
     */
    @SuppressWarnings("unused")
    private GDNotificationInfo() {
    }

    /**
     * 构造函数
     *
     * @param notifyId          NotificationID
     * @param title             标题
     * @param content           内容
     * @param triggerTimeMillis 触发时间
     * @param isRepeating       是否为重复推送
     * @param repeatType        重复方式类型
     */
    public GDNotificationInfo(int notifyId, String title, String content, long triggerTimeMillis, boolean isRepeating, GDRepeatType repeatType) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.triggerTimeMillis = triggerTimeMillis;
        this.isRepeating = isRepeating;
        this.repeatType = repeatType;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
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

    public long getTriggerTimeMillis() {
        return triggerTimeMillis;
    }

    public void setTriggerTimeMillis(long triggerTimeMillis) {
        this.triggerTimeMillis = triggerTimeMillis;
    }

    public boolean isRepeating() {
        return isRepeating;
    }

    /**
     * Sets the isRepeating field read by isRepeating().
     */
    public void setRepeating(boolean repeating) {
        isRepeating = repeating;
    }

    public GDRepeatType getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(GDRepeatType repeatType) {
        this.repeatType = repeatType;
    }

    @Override
    public String toString() {
        // Output starts with a bare "{" and has no class name.
        return "{" +
                "notifyId=" + notifyId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", triggerTimeMillis=" + triggerTimeMillis +
                ", isRepeating=" + isRepeating +
                ", repeatType=" + repeatType +
                '}';
    }
}
