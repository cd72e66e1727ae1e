package br.com.welvitor.dispatch.model.occurrence.cache;

import java.util.Objects;

/**
 * An education degree (cache "educationDegreeList"). Equality uses the name only, so an item built from a saved name matches the
 * cached one; the object prints as its name.
 */
public class EducationDegree {

    private final String name;

    public EducationDegree(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EducationDegree that = (EducationDegree) o;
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
