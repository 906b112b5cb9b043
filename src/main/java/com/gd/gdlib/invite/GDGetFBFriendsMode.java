package com.gd.gdlib.invite;

/** How the game asks for the Facebook friend list; the SDK passes it on and reads no constant. */
public enum GDGetFBFriendsMode {
}
