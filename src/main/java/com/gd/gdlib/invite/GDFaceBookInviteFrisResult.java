/*
 * Reports an invitation's outcome as a code and message, the Facebook id, two lists of friend ids
 * and a count; it has only the default constructor and is filled through its setters.
 */
package com.gd.gdlib.invite;

import java.util.List;

/** The result of a Facebook invitation, handed to the game. */
public class GDFaceBookInviteFrisResult {

    private int code;
    private String message;
    /**
     * Both lists are stored as given, not copied, so later changes to a caller's list show through
     * the getters.
     */
    private List<String> invitedFriendsIdList;
    private List<String> allInvitedFriendsIdList;
    private String facebookId;
    /**
     * The count is stored on its own and is not derived from either list, so whoever sets it must
     * keep it in step with the list it stands for.
     */
    private int numOfInvited;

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

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }
}
