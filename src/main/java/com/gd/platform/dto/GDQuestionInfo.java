/*
 * One question with its id, int status, title, answer count and two time strings, each with plain
 * accessors and no logic.
 */
package com.gd.platform.dto;

/** A customer-service question of the user. */
public class GDQuestionInfo {

    /**
     * A long, unlike the int ids in the other message types, so ids above 2147483647 still fit.
     */
    private long gqid;
    private int status;
    private String title;
    /**
     * A count read from the reply; it is not worked out from any message list here.
     */
    private int answerNum;
    /**
     * Both times are raw strings; nothing here parses or orders them.
     */
    private String createTime;
    private String lastAnswerTime;

    public long getGqid() {
        return gqid;
    }

    public void setGqid(long gqid) {
        this.gqid = gqid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastAnswerTime() {
        return lastAnswerTime;
    }

    public void setLastAnswerTime(String lastAnswerTime) {
        this.lastAnswerTime = lastAnswerTime;
    }
}
