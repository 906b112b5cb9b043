package io.presage;

// Stand-in for Presage of the ad network SDK io.presage (the ad-quality SDK names it): only what that code uses.
public class Presage {
    private static io.presage.Presage instance;
    public static io.presage.Presage getInstance() { return instance; }
}
