package com.telvero.museloopgeneric.actions;

import java.util.Map;

/**
 * An action posted by the dispatcher: its TelveroActionType and its values keyed by
 * TelveroActionParamId.
 */
public class TelveroAction {
    private final String type;
    private final Map<Object, Object> data;

    public TelveroAction(String type, Map<Object, Object> data) {
        // Stores the caller's map itself, so later changes to that map show through getData.
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Map<Object, Object> getData() {
        return data;
    }
}
