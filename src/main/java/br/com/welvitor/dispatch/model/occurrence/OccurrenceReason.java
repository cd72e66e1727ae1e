package br.com.welvitor.dispatch.model.occurrence;

import br.com.welvitor.dispatch.model.occurrence.cache.ReasonModel;

/**
 * One reason (nature) of the occurrence: the reason's saved name and its group.
 */
public class OccurrenceReason {

    private int itemId;
    private String name;
    private String group;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Takes name and group from a cached reason; null clears both.
     */
    public void setReason(ReasonModel reason) {
        if (reason != null) {
            name = reason.getStringToSave();
            group = reason.getGroupReason();
        } else {
            name = null;
            group = null;
        }
    }
}
