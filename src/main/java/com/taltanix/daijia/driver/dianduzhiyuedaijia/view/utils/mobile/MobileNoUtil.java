/*
 * Checks the format of mainland mobile numbers and of resident ID numbers with regular
 * expressions; ID numbers also get a checksum test and a strict calendar-date test.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.mobile;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MobileNoUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 身份证号：18 位（前 17 位数字，末位校验码按 ISO 7064 MOD 11-2，可为 X），或 15 位数字的旧证；
     * 出生日期须是真实的日期。
     */
    public static boolean isLegalId(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("\\d{15}")) {
            // Old 15-digit numbers carry a two-digit year at positions 6-11, so "19" is prefixed:
            // "800101" is tested as 19800101.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The weighted sum mod 11 picks the expected last character: for example, a remainder of 2
        // expects 'X'. A lowercase x is accepted.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11] && isDate(id.substring(6, 14));
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates like 19990230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
