package org.alnovel.model.utils;

import java.io.Serializable;

/**
 * An event pushed to the connected clients: its type and data.
 *
 * @param <T> The type of the data
 */
public class PushNotificationEvent<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private PushNotificationEventType<T> type;
    private T data;

    public PushNotificationEvent() {
    }

    public PushNotificationEvent(final PushNotificationEventType<T> type, final T data) {
        this.type = type;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public PushNotificationEventType<T> getType() {
        return type;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public void setType(final PushNotificationEventType<T> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + (data == null ? "" : ": " + data);
    }
}
