/*
 * Describes a kind of object with its subtypes and whether a subtype and a quantity are mandatory;
 * the flags come from the JSON keys "mandatory_subtype" and "mandatory_quantity".
 * Apprehension.validate reads these flags and compares type names with CELLPHONE and CURRENCY,
 * ignoring case.
 */
package br.com.welvitor.dispatch.model.occurrence;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ObjectType {
    private long id;
    private final String name;
    @SerializedName("mandatory_subtype")
    private boolean mandatorySubtype;
    @SerializedName("mandatory_quantity")
    private boolean mandatoryQuantity;
    private List<ObjectSubtype> subTypes;
    /**
     * Lowercase names of the types for which isUnityMandatory returns true.
     */
    private static final List<String> unityMandatoryTypes = Arrays.asList("celular", "arma de fogo", "eletrônico", "veículo");
    public static final String CELLPHONE = "celular";
    public static final String CURRENCY = "moeda";

    public ObjectType(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isMandatorySubtype() {
        return mandatorySubtype;
    }

    public boolean isMandatoryQuantity() {
        return mandatoryQuantity;
    }

    public List<ObjectSubtype> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(List<ObjectSubtype> subtypes) {
        this.subTypes = subtypes;
    }

    /**
     * Lowercases the name before looking it up, so "Celular" matches; the name must not be null.
     */
    public boolean isUnityMandatory() { return unityMandatoryTypes.contains(name.toLowerCase()); }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ObjectType that = (ObjectType) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
