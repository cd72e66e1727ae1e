/*
 * Formats text fields against masks where each '#' is a slot filled by the next input character
 * and any other character is a literal separator. mask formats a plain string once. insert returns
 * a TextWatcher that, on every edit, strips separators, re-applies the mask and writes the result
 * back with the cursor at the end. The watcher keeps the previous unmasked text, so it can tell
 * typing from deleting and avoid re-adding separators during deletion.
 */
package br.com.welvitor.dispatch.ui.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextMaskUtils {

    public static final String MASK_CEP = "#####-###";

    public static final String MASK_CPF = "###.###.###-##";


    /**
     * Removes the separators . - / ( ) space and comma, which are the characters isASign treats as
     * signs.
     */
    private static String unmask(final String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "").replaceAll(" ", "").replaceAll(",", "");
    }

    /**
     * Stops at the first '#' with no input left, so a literal placed just before it is kept. For
     * example, mask("#####-###", "12345") gives "12345-".
     */
    public static String mask(String mask, String text) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mask.toCharArray()) {
            if (m != '#') {
                sb.append(m);
                continue;
            }
            try {
                sb.append(text.charAt(i));
                i++;
            } catch (Exception e) {
                break;
            }
        }
        return sb.toString();
    }

    public interface Callback {
        void afterTextChanged(Editable editable);
    }

    public static TextWatcher insert(final String mask, final EditText ediTxt) {
        return insert(mask, ediTxt, null);
    }

    public static TextWatcher insert(final String mask, final EditText ediTxt, final Callback callback) {
        return new TextWatcher() {
            String old = "";
            // Set just before setText, so the re-entrant onTextChanged that setText triggers only
            // records old and returns instead of masking again without end.
            boolean isUpdating;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = unmask(s.toString());
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                String mascara = "";
                int i = 0;
                for (char m : mask.toCharArray()) {
                    if (m != '#') {
                        // When deleting, a literal right after the last digit is skipped. For
                        // example, "12345-6" edited to "12345-" unmasks to "12345" against old
                        // "123456", so the '-' is dropped and the result is "12345".
                        if (i == str.length() && str.length() < old.length()) {
                            continue;
                        }
                        mascara += m;
                        continue;
                    }
                    try {
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }


                if (mascara.length() > 0) {
                    char ultimoCaracter = mascara.charAt(mascara.length() - 1);
                    boolean isSign = false;
                    // An unchanged digit count means only a separator was removed. Trailing
                    // separators are then stripped and one more character is cut. For example,
                    // "123.456.789-" edited to "123.456.789" becomes "123.456.78".
                    while (isASign(ultimoCaracter) && (str.length() == old.length())) {
                        mascara = mascara.substring(0, mascara.length() - 1);
                        ultimoCaracter = mascara.charAt(mascara.length() - 1);
                        isSign = true;
                    }

                    if (mascara.length() > 0 && isSign) {
                        mascara = mascara.substring(0, mascara.length() - 1);
                    }
                }

                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }


            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Also fires for the watcher's own setText, so the callback sees every resulting text.
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.afterTextChanged(s);
                }
            }
        };
    }

    private static boolean isASign(char c) {
        return (c == '.') || (c == '-') ||
                (c == '/') || (c == '(') ||
                (c == ')') || (c == ',') || (c==' ');
    }
}
