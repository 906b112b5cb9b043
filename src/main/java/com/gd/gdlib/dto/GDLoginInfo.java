package com.gd.gdlib.dto;

/** A login result as handed to the game: {"user":..., "server":...}. */
public class GDLoginInfo {

    private User user;
    private Server server;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
