/*
 * Checks an 18-character ID number's format and its weighted mod-11 check character; no other part
 * of the content is examined.
 */
package com.library.utils.utils;

/**
 * 身份证号校验
 */
public class ValidateUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18位身份证：前17位数字，最后一位为校验码（0-9或X）
     */
    public static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Lowercase x is accepted. A weighted sum of 24 gives 24 % 11 = 2, so the last character
        // must be X.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
