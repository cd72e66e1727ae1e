/*
 * Holds a status name; toString returns that name, or null when none is set.
 */
package br.com.welvitor.dispatch.model;

public class AttendanceStatus {
    long id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
