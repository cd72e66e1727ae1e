/*
 * Lists the three intended functions of a garrison, each with a Portuguese label.
 */
package br.com.welvitor.dispatch.model.garrison.enums;

public enum GARRISON_INTENDED_FUNCTIONS
{
    ADMINISTRATION("Administração"),
    PATROLLING("Patrulhamento"),
    FIXED_LOCATION("Posto fixo");

    private final String name;

    GARRISON_INTENDED_FUNCTIONS(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
