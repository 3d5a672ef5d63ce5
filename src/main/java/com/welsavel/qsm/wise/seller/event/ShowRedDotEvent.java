/*
 * Immutable event carrying an event type, which has a single value, and the key of the entry that
 * should show the red dot; both are fixed at construction.
 */
package com.welsavel.qsm.wise.seller.event;

/**
 * 待办红点：在 targetKey 对应的入口上显示
 */
public class ShowRedDotEvent {
    public enum EventType {
        EVENT_TYPE_SHOW_RED_DOT
    }

    private final EventType eventType;
    private final String targetKey;

    public ShowRedDotEvent(EventType eventType, String targetKey) {
        this.eventType = eventType;
        this.targetKey = targetKey;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getTargetKey() {
        return targetKey;
    }
}
