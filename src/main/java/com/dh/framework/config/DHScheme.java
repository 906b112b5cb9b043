package com.dh.framework.config;

/**
 * Base of the plug-in schemes, which hold the setting names and codes of a plug-in type.
 */
public class DHScheme {
}
