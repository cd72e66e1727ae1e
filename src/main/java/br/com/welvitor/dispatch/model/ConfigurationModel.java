/*
 * Gson-mapped configuration values read from configuration_ keys and exposed through getters only.
 */
package br.com.welvitor.dispatch.model;

import com.google.gson.annotations.SerializedName;

public class ConfigurationModel {
    @SerializedName("configuration_internalboname")
    private String boName;
    @SerializedName("configuration_panicphone")
    private String panicPhone;
    /**
     * Boxed types stay null when their key is absent, so getActivityDefaultReasonId and
     * getSuggestKm results need a null check before unboxing.
     */
    @SerializedName("configuration_natureactivity")
    private Long activityDefaultReasonId;
    @SerializedName("configuration_suggestkm")
    private Boolean suggestKm;

    public String getBoName() {
        return boName;
    }

    public String getPanicPhone() {
        return panicPhone;
    }

    public Long getActivityDefaultReasonId() {
        return activityDefaultReasonId;
    }

    public Boolean getSuggestKm() {
        return suggestKm;
    }
}
