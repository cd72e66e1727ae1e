/*
 * Holds an id and a name; toString returns the name alone.
 */
package br.com.welvitor.dispatch.model;

public class ProvidenceModel {

    private long id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
