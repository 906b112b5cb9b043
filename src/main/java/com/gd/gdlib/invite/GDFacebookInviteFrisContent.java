/*
 * Holds a title, a message and the friends to invite as a setter-filled bean; the friend list is
 * the caller's own list, not a copy, and stays null until set.
 */
package com.gd.gdlib.invite;

import com.gd.gdlib.dto.GDFBFriend;

import java.util.List;

/** The game's Facebook invitation. */
public class GDFacebookInviteFrisContent {

    private String title;
    private String message;
    private List<GDFBFriend> invitedFriList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GDFBFriend> getInvitedFriList() {
        return invitedFriList;
    }

    public void setInvitedFriList(List<GDFBFriend> invitedFriList) {
        this.invitedFriList = invitedFriList;
    }
}
