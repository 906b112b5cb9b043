package com.gd.platform.dto;

import java.util.List;

/** A group of servers in the server list (the recommended ones, or ten by number). */
public class GDServiceScopeInfo {

    private final String name;
    private final List<GDServerInfo> serviceInfoList;

    /** The two flags mark the recommended, initially selected group; nothing reads them. */
    public GDServiceScopeInfo(String name, boolean recommend, boolean selected, List<GDServerInfo> serviceInfoList) {
        this.name = name;
        this.serviceInfoList = serviceInfoList;
    }

    public String getName() {
        return name;
    }

    public List<GDServerInfo> getServiceInfoList() {
        return serviceInfoList;
    }
}
