/*
 * Four string fields with plain accessors, filled from a reply; nothing here parses the time or
 * checks the id.
 */
package com.gd.platform.dto;

/** A gift pack of the game. */
public class GDGameGiftData {

    /**
     * The id is a string, so two ids are compared with equals, not ==.
     */
    private String id;
    private String packageName;
    private String content;
    /**
     * Kept as raw text; nothing turns it into a date, so it is shown or compared exactly as sent.
     */
    private String effectiveTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
