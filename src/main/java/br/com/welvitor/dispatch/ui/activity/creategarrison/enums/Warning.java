package br.com.welvitor.dispatch.ui.activity.creategarrison.enums;

/**
 * Severity of a composition or licence (CNH) warning. getValue() is the text the server sends in
 * the warning fields.
 */
public enum Warning {
    DANGER("danger"),
    WARNING("warning");

    private final String value;

    Warning(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
