package com.gd.gdinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A copy of the device's machine code and advertising id, for when their files read empty. */
public class GDInfoSharedPreferences {

    private final SharedPreferences mSharedPreferences;

    public GDInfoSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("gd_info_sp", Context.MODE_PRIVATE);
    }

    public String getMachineCode() {
        return mSharedPreferences.getString("machine_code", "");
    }

    public void setMachineCode(String machineCode) {
        mSharedPreferences.edit().putString("machine_code", machineCode).apply();
    }

    public void setADVID(String advId) {
        mSharedPreferences.edit().putString("adv_id", advId).apply();
    }
}
