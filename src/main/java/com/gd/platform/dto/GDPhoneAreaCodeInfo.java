/*
 * Three strings with plain accessors: a name, the code value and a free comment, none of them
 * checked or formatted.
 */
package com.gd.platform.dto;

/** A phone area code. */
public class GDPhoneAreaCodeInfo {

    private String name;
    /**
     * Held as text, so a leading "+" or zeros stay as sent.
     */
    private String value;
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
