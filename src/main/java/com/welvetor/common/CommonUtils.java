/*
 * Stateless static helpers that read device, package, resource and display information through a
 * supplied Context, plus formatting and hashing of plain values. No method keeps state, so calls
 * can come in any order.
 */
package com.welvetor.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * 各种UI模块的工具类
 */
public class CommonUtils {

    /**
     * Returns currentPrice * 10 / originalPrice with one decimal. For example, 100 and 35 give
     * "3.5". A zero in either argument gives "0".
     */
    public static String calcRatio(float originalPrice, float currentPrice) {
        DecimalFormat orgFormatter = new DecimalFormat("0.0");
        if (originalPrice != 0 && currentPrice != 0) {
            return orgFormatter.format(currentPrice * 10 / originalPrice);
        }
        return "0";
    }

    public static String getStringRes(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * 判断当前系统sdk版本是否大于等于某个级别的辅助方法
     */
    public static boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static String getPhoneInfo(Context context, int type){
        // Types 1 to 4 select the device ID, line number, SIM serial and subscriber ID; any other
        // type returns null.
        String requiredInfo = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch(type){
            case 1:
                requiredInfo = telephonyManager.getDeviceId();
                break;
            case 2:
                requiredInfo = telephonyManager.getLine1Number();
                break;
            case 3:
                requiredInfo = telephonyManager.getSimSerialNumber();
                break;
            case 4:
                requiredInfo = telephonyManager.getSubscriberId();
                break;
        }
        return requiredInfo;
    }

    /**
     * check result for applied app installed or not
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty name returns false without querying the package manager.
        if ((packageName != null) && !("".equals(packageName))) {
            try {
                // An unknown package throws NameNotFoundException, which is the only path to false
                // once the name is non-empty.
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * 获得清单文件中，特定name的meta_data信息
     */
    public static String getMetaData(Context ctx, String name) {
        String result = null;
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The result stays null when the application has no meta-data block, the key is
            // absent, or the stored value isn't a String.
            Bundle bundle = info != null ? info.metaData : null;
            if (bundle != null) {
                result = bundle.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * 转换dp为px
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5px.
        return (int) (dp * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Width in pixels of the default display.
        return display.getWidth();
    }

    /**
     * 使用MD5方法对字符串进行32位大写加密
     */
    public static final String md5(final String orgStr) {
        // Lowercase digits are used for the conversion, and the whole string is uppercased at the
        // end.
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f' };
        String resultStr = null;
        try {
            // Uses the platform default charset, so non-ASCII input can hash differently where the
            // default differs.
            byte[] orgStrByte = orgStr.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(orgStrByte);
            // 获得密文
            byte[] byteArrayMD = mdInst.digest();

            // 把密文转换成十六进制的字符串形式
            int halfLength = byteArrayMD.length;
            // MD5 yields 16 bytes, so the array holds 32 hex characters.
            char cacheChars[] = new char[halfLength * 2];
            for (int i = 0, k = 0; i < halfLength; i++) {
                byte byte0 = byteArrayMD[i];
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: 0xA3 gives 0xA, 'a', then 0x3, '3', which becomes "A3" after
                // uppercasing.
                cacheChars[k++] = hexDigits[byte0 >>> 4 & 0xf];
                cacheChars[k++] = hexDigits[byte0 & 0xf];
            }
            resultStr = new String(cacheChars);
            return resultStr.toUpperCase();
        } catch (Exception e) {
            // resultStr is still null if the exception came before conversion, including for a
            // null orgStr, so the caller gets null.
            return resultStr;
        }
    }
}
