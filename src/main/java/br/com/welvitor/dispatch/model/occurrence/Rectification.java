/*
 * Read-only rectification record holding its text, an associated system user id (JSON key
 * system_user_id) and a date string.
 */
package br.com.welvitor.dispatch.model.occurrence;

import com.google.gson.annotations.SerializedName;

public class Rectification {

    private String value;
    @SerializedName("system_user_id")
    private Long userId;
    private String date;

    public String getValue() {
        return value;
    }

    public Long getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }
}
