/*
 * Read-only view of a user's id, name and two CNH warning strings, where toString returns the name
 * alone and so yields null when namewar is unset.
 */
package br.com.welvitor.dispatch.model.user;

public class UserModel {

    private long id;

    private String namewar;

    private String cnhWarningText;

    private String cnhWarning;

    public long getId() {
        return id;
    }

    public String getNamewar() {
        return namewar;
    }

    @Override
    public String toString() {
        return namewar;
    }

    public String getCnhWarningText() {
        return cnhWarningText;
    }

    public String getCnhWarning() {
        return cnhWarning;
    }
}
