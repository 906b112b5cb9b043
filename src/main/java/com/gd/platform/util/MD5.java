package com.gd.platform.util;

/** The SDK's MD5 (com.gd.gdinfo.utils.MD5), under the name the platform code uses. */
public class MD5 extends com.gd.gdinfo.utils.MD5 {
}
