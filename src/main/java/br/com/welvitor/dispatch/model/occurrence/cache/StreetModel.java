package br.com.welvitor.dispatch.model.occurrence.cache;

import java.util.Objects;

/**
 * A street (cache "streetList"). Equality uses the name only, so an item built from a saved name matches the
 * cached one; the object prints as its name.
 */
public class StreetModel {

    private final String name;

    public StreetModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StreetModel that = (StreetModel) o;
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
