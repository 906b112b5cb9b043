package com.gd.platform.dto;

/** The reply of a third-party login. */
public class GDThirdLoginNew extends GDTourLoginNew {
}
