package br.com.welvitor.dispatch.model.garrison.cache;

/**
 * A team a garrison can belong to (cache "teamList").
 */
public class TeamModel {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * The object prints as its name, which may be null.
     */
    @Override
    public String toString() {
        return name;
    }
}
