/*
 * Holds pending, approved and rejected occurrence counts as boxed Integers, null when not
 * provided; userHasNewsToKnow answers false without reading them.
 */
package br.com.welvitor.dispatch.model;

public class UserOccurrencesCount {
    private Integer pending;
    private Integer approved;
    private Integer rejected;

    public UserOccurrencesCount() {

    }

    /* Getters */

    public Integer getApproved() {
        return this.approved;
    }

    public Integer getPending() {
        return this.pending;
    }

    public Integer getRejected() {
        return this.rejected;
    }

    /* Methods */

    public boolean userHasNewsToKnow() {
        return false;
    }
}
