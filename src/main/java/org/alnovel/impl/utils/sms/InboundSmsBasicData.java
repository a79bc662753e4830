package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The data of an inbound SMS as read from the request: the sender number, the message and its words
 */
public class InboundSmsBasicData {

    protected static final String MASK = "****";

    private String phoneNumber;
    private String message;
    private List<String> messageParts = new ArrayList<>();

    /**
     * The message with every word but the first masked, as the other words may hold passwords
     */
    public String getMaskedMessage() {
        List<String> parts = messageParts;
        if (parts == null || parts.isEmpty()) {
            return message == null ? null : StringUtils.substringBefore(message.trim(), " ")
                    + (message.trim().contains(" ") ? " " + MASK : "");
        }
        StringBuilder masked = new StringBuilder(parts.get(0));
        for (int i = 1; i < parts.size(); i++) {
            masked.append(' ').append(MASK);
        }
        return masked.toString();
    }

    public String getMessage() {
        return message;
    }

    public List<String> getMessageParts() {
        return messageParts;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setMessageParts(final List<String> messageParts) {
        this.messageParts = messageParts;
    }

    public void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [phoneNumber=" + phoneNumber + ", message=" + getMaskedMessage() + "]";
    }

}
