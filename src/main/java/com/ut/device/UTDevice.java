package com.ut.device;

import android.content.Context;

/**
 * Static pass-through to com.ta.utdid2.device.UTDevice and com.ta.utdid2.a.a.
 */
public class UTDevice {
    /**
     * 获取utdid
     * @param context
     * @return utdid
     */
    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
    /**
     * 获取Aid
     * @param pkgName
     * @param sign
     * @param context
     * @return aid
     */
    public static String getAid(String pkgName, String sign, Context context) {
        // Runs synchronously and passes the current utdid from getUtdid along with pkgName and
        // sign.
        return com.ta.utdid2.a.a.a(context).a(pkgName, sign, getUtdid(context));
    }
    /**
     * 异步获取Aid
     * @param pkgName
     * @param sign
     * @param context
     * @param cb 回调
     */
    public static void getAidAsync(String pkgName, String sign, Context context, AidCallback cb) {
         // Same inputs as getAid, but the result goes to cb and is not returned.
         com.ta.utdid2.a.a.a(context).a(pkgName, sign, getUtdid(context), cb);
    }
}
