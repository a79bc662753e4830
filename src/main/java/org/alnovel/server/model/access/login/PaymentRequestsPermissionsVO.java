/*
 * Holds eight independent boolean flags for actions on payment requests: accept, cancel, change
 * expiration, reject, reschedule, send to system, send to user and view. Each flag has an
 * is-getter and a setter, and no method reads or changes more than one field.
 */
package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over payment requests of the logged user.
 */
public class PaymentRequestsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Every flag starts false, so a new instance reads false for all eight until setters are
     * called.
     */
    private boolean accept;
    private boolean cancel;
    private boolean changeExpiration;
    /**
     * The two send flags are separate: setSendToSystem(true) leaves sendToUser false.
     */
    private boolean sendToSystem;
    private boolean sendToUser;
    private boolean view;
    /**
     * Nothing links view to the action flags, so an instance may have accept or reject true while
     * view is false.
     */
    private boolean reject;
    private boolean reschedule;

    public boolean isAccept() {
        return accept;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isChangeExpiration() {
        return changeExpiration;
    }

    public boolean isReject() {
        return reject;
    }

    public boolean isReschedule() {
        return reschedule;
    }

    public boolean isSendToSystem() {
        return sendToSystem;
    }

    public boolean isSendToUser() {
        return sendToUser;
    }

    public boolean isView() {
        return view;
    }

    public void setAccept(final boolean accept) {
        this.accept = accept;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setChangeExpiration(final boolean changeExpiration) {
        this.changeExpiration = changeExpiration;
    }

    public void setReject(final boolean reject) {
        this.reject = reject;
    }

    public void setReschedule(final boolean reschedule) {
        this.reschedule = reschedule;
    }

    public void setSendToSystem(final boolean sendToSystem) {
        this.sendToSystem = sendToSystem;
    }

    public void setSendToUser(final boolean sendToUser) {
        this.sendToUser = sendToUser;
    }

    public void setView(final boolean view) {
        this.view = view;
    }

}
