/*
 * Person record read from JSON, where the key "namewar" fills nameWar.
 */
package br.com.welvitor.dispatch.model.garrison;

import com.google.gson.annotations.SerializedName;

public class ContingentModel {
    private Long id;
    private String name;
    @SerializedName("namewar")
    private String nameWar;

    public Long getId() {
        return id;
    }

    public String getNameWar() {
        return nameWar;
    }
}
