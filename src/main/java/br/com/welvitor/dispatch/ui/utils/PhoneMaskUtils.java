/*
 * Formats Brazilian-style phone numbers in text fields and strings. insert returns a TextWatcher
 * that keeps only digits on each edit and picks a mask by digit count: 9, 10 and 11 digits get
 * their matching masks, more than 11 uses the 11-digit mask, and anything else the 8-digit mask.
 * It then rebuilds the text and places the cursor at the end. maskPhoneString applies the same
 * layouts to a complete string with regex replacements.
 */
package br.com.welvitor.dispatch.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneMaskUtils {

    public static final String MASK_8 = "####-####";
    public static final String MASK_9 = "#####-####";
    public static final String MASK_10 = "(##) ####-####";
    public static final String MASK_11 = "(##) #####-####";
    public static final String MASK_14 = "### (##) #####-####";


    /**
     * Removes every character that is not a digit.
     */
    private static String unmask(final String s) {
        return s.replaceAll("[^0-9]*", "");
    }

    public static TextWatcher insert(EditText ediTxt) {
        return new TextWatcher() {
            String old = "";
            boolean isUpdating;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = unmask(s.toString());

                // The mask is chosen before the isUpdating check, but it is used only on user
                // edits.
                String mask = getDefaultMask(str);
                switch (str.length()) {
                    case 11:
                        mask = MASK_11;
                        break;
                    case 10:
                        mask = MASK_10;
                        break;
                    case 9:
                        mask = MASK_9;
                        break;
                }

                // The re-entrant call caused by setText only records the new digits as old.
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }

                String mascara = "";
                int i = 0;


                for (char m : mask.toCharArray()) {
                    // Literals are written when growing, and when shrinking unless the position is
                    // right after the last digit. For example, "1234-5" edited to "1234-" yields
                    // "1234". With an unchanged digit count, literal slots take digits too, so
                    // "1234-5678" with its '-' deleted becomes "12345678".
                    if ((m != '#' && str.length() > old.length()) || (m != '#' && str.length() < old.length() && str.length() != i)) {
                        mascara += m;
                        continue;
                    }

                    try {
                        mascara += str.charAt(i);
                        i++;
                    } catch (Exception e) {
                        break;
                    }
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }

            private String getDefaultMask(String str) {
                String mask;
                if (str.length() > 11) {
                    mask = MASK_11;
                } else {
                    mask = MASK_8;
                }
                return mask;
            }

            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Formats a digits-only string by its length, e.g. "11987654321" becomes "(11) 98765-4321";
     * 14 characters are a country code such as "+55" and 11 digits, e.g. "+5511987654321" becomes
     * "+55 (11) 98765-4321". Other lengths, or content that isn't digits, come back unchanged.
     */
    public static String maskPhoneString(String phone) {
        String mask;
        switch (phone.length()) {
            case 14:
                // The first three characters are unrestricted, which lets a leading '+' match. The
                // remaining eleven must be digits, otherwise replaceFirst leaves the string
                // unchanged.
                mask = "(.{3})(\\d{2})(\\d{5})(\\d+)";
                phone = phone.replaceFirst(mask, "$1 ($2) $3-$4");
                break;
            case 11:
                mask = "(\\d{2})(\\d{5})(\\d+)";
                phone = phone.replaceFirst(mask, "($1) $2-$3");
                break;
            case 10:
                mask = "(\\d{2})(\\d{4})(\\d+)";
                phone = phone.replaceFirst(mask, "($1) $2-$3");
                break;
            case 9:
                mask = "(\\d{5})(\\d+)";
                phone = phone.replaceFirst(mask, "$1-$2");
                break;
            case 8:
                mask = "(\\d{4})(\\d+)";
                phone = phone.replaceFirst(mask, "$1-$2");
                break;
            default:
                break;
        }
        return phone;
    }
}
