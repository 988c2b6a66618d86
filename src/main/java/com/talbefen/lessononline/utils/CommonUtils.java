/*
 * Provides stateless checks and conversions. These are regex checks for phone, email and password,
 * an ID-card check with date and checksum validation, conversion of a date-time string to seconds,
 * the app's version name, and a downsampled bitmap decode for preview.
 */
package com.talbefen.lessononline.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用的校验与转换
 */
public class CommonUtils {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** 密码：6-18 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,18}$");
    /** 18 位身份证号的加权因子与校验码 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean checkPhone(String phone) {
        // Null gives false. The second digit must be 3 to 9, so "12345678901" is rejected.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean checkPsd(String psd) {
        return psd != null && PASSWORD.matcher(psd).matches();
    }

    /**
     * 身份证号校验：15 位全数字，或 18 位（前 17 位数字，最后一位为校验码，可为 X）且出生日期有效
     */
    public static boolean isIdCardNum(String idCard) {
        if (idCard == null) {
            return false;
        }
        // For the 15-digit form, characters 6 to 11 are read as yyMMdd with "19" in front; for
        // example "850101" becomes "19850101". No checksum is checked in this form.
        if (idCard.matches("^\\d{15}$")) {
            return isValidDate("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        // For the 18-digit form, characters 6 to 13 are read as yyyyMMdd.
        if (!isValidDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex above guarantees the first 17 characters are digits, so subtracting '0'
            // gives each digit's value.
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes ID_CHECK_CODES; for example, a remainder of 2 requires
        // 'X'. A lowercase x is accepted through toUpperCase.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Strict parsing rejects dates such as "19850230" instead of rolling them into March;
        // dates after now also return false.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 格式的时间转为时间戳
     *
     * @return 秒数字符串
     */
    public static String dateToStamp(String time) throws ParseException {
        // Parsed in the device's default time zone; input that does not match throws
        // ParseException to the caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = format.parse(time);
        // Integer division drops the milliseconds, giving whole seconds since the epoch.
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * @return 应用的版本名，如 "1.2"
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string stands for "version unknown".
            return "";
        }
    }

    /**
     * 按比例缩小读取图片，长边不超过 800 像素，供预览显示
     *
     * @param srcPath 图片文件路径
     * @return 图片，读不出时为 null
     */
    public static Bitmap getimage(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // The sample size doubles until the long side fits. For a 3000-pixel side, it goes 1, 2,
        // 4, stopping at 4 with about 750 pixels. An unreadable file reports -1, keeps 1, and the
        // second decode returns null.
        while (longSide / sampleSize > 800) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(srcPath, options);
    }

}
