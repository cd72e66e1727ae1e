/*
 * Base class that gives occurrence items a list of Attach objects and collects their ids.
 */
package br.com.welvitor.dispatch.model.occurrence;

import java.util.ArrayList;
import java.util.List;

public abstract class AttachListObject {

    /**
     * Starts as an empty list; setAttachs may replace it with null, which getAttachIds treats as
     * empty.
     */
    private List<Attach> attachs = new ArrayList<>();

    public List<Attach> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<Attach> attachs) {
        this.attachs = attachs;
    }

    /**
     * Builds a new list on each call, in attachment order, so changing the result does not touch
     * attachs.
     */
    public List<String> getAttachIds() {
        List<String> ret = new ArrayList<>();

        if (attachs != null) {
            for (Attach a : attachs) {
                ret.add(a.getAttachId());
            }
        }

        return ret;
    }

}
