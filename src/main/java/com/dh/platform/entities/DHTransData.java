package com.dh.platform.entities;

/**
 * The DH server's answer to a pre-order: the DH order id.
 */
public class DHTransData {
    public String dhorder;
}
