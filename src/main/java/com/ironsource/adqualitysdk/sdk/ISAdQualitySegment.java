/*
 * Holds a reported user segment's fields behind getters only. Nothing in the class assigns them
 * after construction, so a new segment reads back its defaults and an empty custom-data map.
 */
package com.ironsource.adqualitysdk.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// A user segment that the app reports; a number left unset is -1 (the creation date 0), the paying flag null.
public final class ISAdQualitySegment {
    private String name;
    private String gender;
    private int age = -1;
    private int level = -1;
    private double inAppPurchasesTotal = -1;
    private long userCreationDate;
    /**
     * Null means no paying state was given; a non-null AtomicBoolean carries the flag.
     */
    private AtomicBoolean isPaying;
    private final Map<String, String> customData = new HashMap<>();

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public int getLevel() {
        return level;
    }

    public double getInAppPurchasesTotal() {
        return inAppPurchasesTotal;
    }

    public long getUserCreationDate() {
        return userCreationDate;
    }

    public AtomicBoolean getIsPaying() {
        return isPaying;
    }

    /**
     * Returns the live map itself, so a caller that changes it changes this segment's custom data.
     */
    public Map<String, String> getCustomData() {
        return customData;
    }
}
