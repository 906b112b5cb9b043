package com.gd.platform.dto;

/** The reply of an automatic login. */
public class GDFreeLoginNew extends GDTourLoginNew {
}
