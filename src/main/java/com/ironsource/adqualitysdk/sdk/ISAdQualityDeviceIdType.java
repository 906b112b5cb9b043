package com.ironsource.adqualitysdk.sdk;

// The kind of device id a client reports.
public enum ISAdQualityDeviceIdType {
}
