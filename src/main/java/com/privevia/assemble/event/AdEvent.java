package com.privevia.assemble.event;

/**
 * An ad-related event posted on EventBus; type says what happened.
 */
public class AdEvent {

    private final String type;

    public AdEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
