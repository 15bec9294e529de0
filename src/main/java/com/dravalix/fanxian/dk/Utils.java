/*
 * Reads the stored "ORIENTATION" integer preference and maps it to the SDK's orientation enum. A
 * value of 1 gives portrait; 0, a missing value or any other value gives landscape.
 */
package com.dravalix.fanxian.dk;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDKSetting;

public class Utils
{

    public static BDGameSDKSetting.Orientation getOrientation(Context mContext)
    {
        switch (
                PreferenceHelper.getIntValue(mContext, "ORIENTATION", 0)
                )
        {
            case 1:
                return BDGameSDKSetting.Orientation.PORTRAIT;
            case 0:
            default:
                return BDGameSDKSetting.Orientation.LANDSCAPE;
        }
    }
}
