package com.privevia.assemble.event;

/**
 * An ad event posted on the EventBus, told apart by its type.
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
