package com.example.zenrimex.jcevent;

/** An event of the cloud RTC client posted on EventBus; its type says what happened. */
public class JCEvent {

    public enum EventType {
        LOGIN,
        LOGOUT,
        CLIENT_STATE_CHANGE,
        CALL_MESSAGE_RECEIVED
    }

    private final EventType eventType;

    public JCEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
