/*
 * Holds a login session's source, PIN and trusted device, either in its own fields or, once a
 * Session is attached, by reading and writing that Session directly. While a Session is set, every
 * getter and setter goes to it and the local fields are ignored.
 */
package org.alnovel.entities.access;

import org.alnovel.server.model.access.login.SessionSource;

public class SessionProperties {
    private SessionSource source;
    private Pin pin;
    private TrustedDevice trustedDevice;
    private Session session;

    public SessionProperties() {
    }

    /**
     * Starts bound, so getters and setters use the given session as long as it is not null.
     */
    public SessionProperties(Session session) {
        this.session = session;
    }

    public Pin getPin() {
        if (session != null) {
            return session.getPin();
        }
        return pin;
    }

    public SessionSource getSource() {
        if (session != null) {
            return session.getSource();
        }
        return source;
    }

    public TrustedDevice getTrustedDevice() {
        if (session != null) {
            return session.getTrustedDevice();
        }
        return trustedDevice;
    }

    public void setPin(Pin pin) {
        if (session != null) {
            session.setPin(pin);
        } else {
            this.pin = pin;
        }
    }

    public void setSource(SessionSource source) {
        if (session != null) {
            session.setSource(source);
        } else {
            this.source = source;
        }
    }

    public void setTrustedDevice(TrustedDevice trustedDevice) {
        if (session != null) {
            session.setTrustedDevice(trustedDevice);
        } else {
            this.trustedDevice = trustedDevice;
        }
    }

    /**
     * This package-private method does not copy values set before binding into the session, so
     * afterwards the getters return the session's values and any earlier local values are no
     * longer visible.
     */
    void bindTo(Session session) {
        this.session = session;
    }
}
