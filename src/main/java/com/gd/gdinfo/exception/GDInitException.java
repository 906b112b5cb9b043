package com.gd.gdinfo.exception;

/** GDInfo was started without a context. */
public class GDInitException extends Exception {
}
