package org.alnovel.impl.utils.notifications;

/**
 * The outcome of sending a custom notification, by channel
 */
public class CustomNotificationResult {

    /**
     * The outcome of sending through a channel
     */
    public enum SendStatus {
        /** The channel was not requested */
        SKIPPED,
        /** The user cannot be reached through the channel, for instance has no e-mail */
        UNAVAILABLE,
        /** Sent */
        SUCCESS,
        /** Sending failed */
        ERROR
    }

    private SendStatus email = SendStatus.SKIPPED;
    private SendStatus sms = SendStatus.SKIPPED;
    private SendStatus app = SendStatus.SKIPPED;

    public SendStatus getApp() {
        return app;
    }

    public SendStatus getEmail() {
        return email;
    }

    public SendStatus getSms() {
        return sms;
    }

    public void setApp(final SendStatus app) {
        this.app = app;
    }

    public void setEmail(final SendStatus email) {
        this.email = email;
    }

    public void setSms(final SendStatus sms) {
        this.sms = sms;
    }

    @Override
    public String toString() {
        return "CustomNotificationResult [email=" + email + ", sms=" + sms + ", app=" + app + "]";
    }

}
