package com.talbefen.lessononline.utils;

import java.math.BigDecimal;

/**
 * 精确的数值运算
 */
public class ArithmeticUtils {

    /**
     * 四舍五入保留 scale 位小数
     *
     * @param v     数字字符串
     * @param scale 小数位数
     * @return 结果字符串，如 round("3.145", 2) 为 "3.15"；v 不是数字时抛出 NumberFormatException
     */
    public static String round(String v, int scale) {
        BigDecimal b = new BigDecimal(v);
        return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
