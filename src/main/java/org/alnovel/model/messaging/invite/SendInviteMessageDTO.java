/*
 * Invite send request holding the target email addresses and a broker-assignment flag.
 */
package org.alnovel.model.messaging.invite;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;

/**
 * Data used to create or edit send invite message.
 */
public class SendInviteMessageDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Typed handle for the toEmails field that declares the element type String; its name string
     * repeats the field name and is not checked by the compiler.
     */
    public static final ListProperty<String, SendInviteMessageDTO> TO_EMAILS = new ListProperty<>(SendInviteMessageDTO.class, "toEmails", String.class);

    /**
     * Primitive, so it defaults to false when never set.
     */
    private boolean assignBroker;
    private List<String> toEmails;

    public List<String> getToEmails() {
        return toEmails;
    }

    public boolean isAssignBroker() {
        return assignBroker;
    }

    public void setAssignBroker(final boolean assignBroker) {
        this.assignBroker = assignBroker;
    }

    public void setToEmails(final List<String> toEmails) {
        this.toEmails = toEmails;
    }
}
