/*
 * Minimal garrison read from the JSON keys "garrison_id" and "garrison_name"; only the name is
 * exposed.
 */
package br.com.welvitor.dispatch.model.garrison.enums;

import com.google.gson.annotations.SerializedName;

public class SimplifiedGarrisonModel {

    @SerializedName("garrison_id")
    private Long id;

    @SerializedName("garrison_name")
    private String name;

    public String getName() {
        return name;
    }
}
