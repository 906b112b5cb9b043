/*
 * Bundles a result code, a message, the user's Facebook id and a set of request senders. The
 * four-argument constructor fills every field at once, while the empty one leaves them null or 0
 * for the setters to fill.
 */
package com.gd.gdlib.invite;

import com.gd.gdlib.dto.DataBean;

import java.util.Set;

/** The senders of the user's Facebook app requests, handed to the game. */
public class GDFaceBookGetAppRequestsResult {

    private int code;
    private String message;
    private String fbUserId;
    /**
     * Being a Set, duplicate senders are dropped according to FromBean's equals and hashCode; the
     * constructor and the setter keep the caller's own set, not a copy.
     */
    private Set<DataBean.FromBean> from;

    public GDFaceBookGetAppRequestsResult() {
    }

    public GDFaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<DataBean.FromBean> from) {
        this.code = code;
        this.message = message;
        this.fbUserId = fbUserId;
        this.from = from;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public void setFbUserId(String fbUserId) {
        this.fbUserId = fbUserId;
    }

    public Set<DataBean.FromBean> getFrom() {
        return from;
    }

    public void setFrom(Set<DataBean.FromBean> from) {
        this.from = from;
    }
}
