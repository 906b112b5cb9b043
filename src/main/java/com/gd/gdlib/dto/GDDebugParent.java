/*
 * A plain data holder for one row of the debug screen, made only of getter and setter pairs.
 * debugChildren stays a raw JSON string, so readers must parse it themselves into GDDebugChild
 * entries.
 */
package com.gd.gdlib.dto;

/** One SDK method in the debug screen; debugChildren is a JSON array of GDDebugChild. */
public class GDDebugParent {

    private String method;
    private boolean require;
    private String instructions;
    private String debugContent;
    private String debugChildren;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getDebugContent() {
        return debugContent;
    }

    public void setDebugContent(String debugContent) {
        this.debugContent = debugContent;
    }

    public String getDebugChildren() {
        return debugChildren;
    }

    public void setDebugChildren(String debugChildren) {
        this.debugChildren = debugChildren;
    }
}
