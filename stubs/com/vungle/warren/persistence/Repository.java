package com.vungle.warren.persistence;

// Stand-in for Repository of the ad network SDK com.vungle.warren.persistence (the ad-quality SDK names it): only what that code uses.
public class Repository {
    private com.vungle.warren.persistence.Repository.FutureResult load;
    public com.vungle.warren.persistence.Repository.FutureResult load(String arg0, Class<com.vungle.warren.model.Placement> arg1) { return load; }
    public static class FutureResult {
        private com.vungle.warren.model.Placement value;
        public com.vungle.warren.model.Placement get() { return value; }
    }
}
