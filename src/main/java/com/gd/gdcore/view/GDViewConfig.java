package com.gd.gdcore.view;

/**
 * The design canvas GD screens are drawn for (a portrait screen and an inner window, in design
 * pixels), the real screen, the language's text rate and whether the device is a pad.
 */
public class GDViewConfig {

    private int designWidth = 1080;
    private int designHeight = 1920;
    private int designInnerWidth = 1020;
    private int designInnerHeight = 1020;
    private double textRate = 1;
    private int screenWidth;
    private int screenHeight;
    private boolean pad;

    public void setDesignWidth(int designWidth) {
        this.designWidth = designWidth;
    }

    public void setDesignHeight(int designHeight) {
        this.designHeight = designHeight;
    }

    public void setDesignInnerWidth(int designInnerWidth) {
        this.designInnerWidth = designInnerWidth;
    }

    public void setDesignInnerHeight(int designInnerHeight) {
        this.designInnerHeight = designInnerHeight;
    }

    public void setTextRate(double textRate) {
        this.textRate = textRate;
    }

    public boolean isPad() {
        return pad;
    }

    void setScreen(int width, int height, boolean pad) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.pad = pad;
    }

    /**
     * Real pixels per design pixel: the design's short side is fitted to the screen's short side
     * and its long side to the long side, whichever is tighter, so either orientation keeps the
     * design's proportions. 1 before the screen is known.
     */
    float getScale() {
        if (screenWidth == 0 || screenHeight == 0) {
            return 1f;
        }
        float shortSide = Math.min(screenWidth, screenHeight);
        float longSide = Math.max(screenWidth, screenHeight);
        return Math.min(shortSide / Math.min(designWidth, designHeight),
                longSide / Math.max(designWidth, designHeight));
    }

    @Override
    public String toString() {
        return "GDViewConfig{design=" + designWidth + "x" + designHeight
                + ", inner=" + designInnerWidth + "x" + designInnerHeight
                + ", screen=" + screenWidth + "x" + screenHeight
                + ", textRate=" + textRate + ", pad=" + pad + "}";
    }
}
