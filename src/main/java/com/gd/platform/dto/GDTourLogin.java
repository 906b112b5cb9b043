package com.gd.platform.dto;

/** The reply of the test guest login. */
public class GDTourLogin {
}
