/*
 * Checks a code whose last character is a check digit over the characters before it: verify
 * recomputes that digit from the body with calculateVerifyingDigit and compares it with the final
 * character.
 */
package br.com.welvitor.dispatch.ui.activity.occurrence.offline.code;

public class BogcmCodeValidator {
    private BogcmCodeValidator() {
    }

    // Sums the base-36 values of the characters (0-9, A-Z) and returns the sum modulo 36 as a base-36 character.
    private static char calculateVerifyingDigit(String value) {
        int sum = 0;
        char c;

        for (int i = 0; i < value.length(); i++) {
            c = value.charAt(i);
            if (Character.isDigit(c)) {
                // 48 is the code of '0' and 65 the code of 'A', so digits map to 0-9 and 'A'..'Z'
                // map to 10-35.
                sum += c - 48;
            } else {
                sum += c - 65 + 10;
            }
        }
        int verifyingDigit = sum % 36;

        if (verifyingDigit < 10) {
            verifyingDigit += 48;
        } else {
            verifyingDigit = verifyingDigit + 65 - 10;
        }

        return (char) verifyingDigit;
    }

    public static boolean verify(String code) {
        // A null code throws NullPointerException here; one character is rejected because the code
        // needs a body and a check digit.
        if (code.length() < 2) {
            return false;
        }

        // Example: for "1236" the body "123" sums to 6, 6 % 36 is 6, the expected digit is '6',
        // and the code passes.
        return code.charAt(code.length() - 1) == calculateVerifyingDigit(code.substring(0, code.length() - 1));
    }
}
