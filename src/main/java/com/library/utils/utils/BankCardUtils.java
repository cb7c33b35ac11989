/*
 * Accepts only 13 to 19 digits, then applies the Luhn check starting from the rightmost digit.
 */
package com.library.utils.utils;

/**
 * 银行卡号校验（Luhn算法）
 */
public class BankCardUtils {

    public static boolean isBankCard(String card) {
        if (card == null || !card.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = card.length() - 1; i >= 0; i--) {
            int digit = card.charAt(i) - '0';
            if (doubleIt) {
                // Every second digit from the right is doubled, and a two-digit result is reduced
                // by 9: 7 becomes 14, then 5.
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
