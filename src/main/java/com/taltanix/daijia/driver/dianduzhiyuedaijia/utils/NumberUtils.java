/*
 * Provides static helpers that format doubles as text or round them up to longs.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {
	/*
	 * 格式化为货币形式
	 */
	public static String format(double money){
		// Groups thousands and always shows two decimals, so 1234.5 becomes "1,234.50".
		DecimalFormat decimalFormat=new DecimalFormat("#,##0.00");
		return decimalFormat.format(money);
	}

    /*
    格式化到一位小数
     */
    public static String formatToOne(double i){
        // Uses the default locale's separators and always exactly one decimal, so 3 becomes "3.0".
        NumberFormat nt = NumberFormat.getInstance();
        nt.setMaximumFractionDigits(1);//保留小数点后几位
        nt.setMinimumFractionDigits(1);
        return nt.format(i);
    }

    public static long toLong(double d){
        // Rounds up before converting, so 2.1 gives 3 and -2.1 gives -2.
        return new BigDecimal(Math.ceil(d)).longValue();
    }

}
