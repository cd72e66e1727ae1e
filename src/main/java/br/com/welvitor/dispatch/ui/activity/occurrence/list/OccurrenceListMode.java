package br.com.welvitor.dispatch.ui.activity.occurrence.list;

import java.util.HashMap;
import java.util.Map;

/**
 * The list mode together with its filter values, stored under the OccurrenceListParams keys
 * (user id: Long, plate and CPF: String, show only my team: Boolean). A key never set reads null.
 */
public class OccurrenceListMode implements OccurrenceListParams {

    private final OccurrenceListModes mode;

    private final Map<String, Object> params = new HashMap<>();

    public OccurrenceListMode(OccurrenceListModes mode) {
        this.mode = mode;
    }

    public OccurrenceListModes getMode() {
        return mode;
    }

    /**
     * Setting a key again replaces its value.
     */
    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }
}
