/*
 * Checks mainland mobile numbers by pattern and places calls from the application context.
 */
package com.library.utils.utils;

import android.content.Intent;
import android.net.Uri;

import com.library.utils.base.AppContextHolder;

import java.util.regex.Pattern;

/**
 * 手机号校验与拨号
 */
public class PhoneUtils {

    /** 大陆手机号：1开头，第二位3-9，共11位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        // 13812345678 passes, 12345678901 fails on its second digit, and null is rejected.
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * 直接拨打电话（需要CALL_PHONE权限）
     */
    public static void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Needed because the application context is not an Activity. ACTION_CALL without a granted
        // CALL_PHONE permission throws SecurityException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }
}
