/*
 * Holds only a sector name; toString returns that name, possibly null.
 */
package br.com.welvitor.dispatch.model;

public class SectorModel {

    private String name;

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
