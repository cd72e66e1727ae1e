/*
 * Describes a subtype of an ObjectType, read from JSON with the parent type's id under
 * "object_type_id".
 */
package br.com.welvitor.dispatch.model.occurrence;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ObjectSubtype {
    private long id;
    @SerializedName("object_type_id")
    private long objectTypeId;
    private final String name;

    public ObjectSubtype(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public long getObjectTypeId() {
        return objectTypeId;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares only the name, so two subtypes with the same name are equal even with different ids
     * or parent types.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ObjectSubtype that = (ObjectSubtype) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
