package com.gd.platform.dto;

/** The reply of a member login. */
public class GDMemberLoginNew extends GDTourLoginNew {
}
