/*
 * Carries the inputs for applying a configuration's e-mail template to one message, as a mutable
 * bean filled through setters and read back through getters. It holds no logic or checks, and
 * since no field has an initial value, every field stays null until it is set.
 */
package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.messaging.notificationsettings.EmailUnsubscribeType;

/**
 * Parameters to apply the e-mail template of a configuration to a message: the template, the
 * subject and message put in it, the recipient and the kind of unsubscribe link it offers
 */
public class ApplyMailTemplateParams {

    /**
     * The configuration the template belongs to, stored as given without any check.
     */
    private ConfigurationAccessor configuration;
    private String template;
    private String subject;
    private String message;
    /**
     * The recipient address is a separate field from the recipient user below, and nothing here
     * keeps the two consistent.
     */
    private String email;
    private BasicUser to;
    /**
     * Selects the kind of unsubscribe link the message offers; null when unset.
     */
    private EmailUnsubscribeType unsubscribeType;

    public ConfigurationAccessor getConfiguration() {
        return configuration;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public String getTemplate() {
        return template;
    }

    public BasicUser getTo() {
        return to;
    }

    public EmailUnsubscribeType getUnsubscribeType() {
        return unsubscribeType;
    }

    public void setConfiguration(final ConfigurationAccessor configuration) {
        this.configuration = configuration;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setTemplate(final String template) {
        this.template = template;
    }

    public void setTo(final BasicUser to) {
        this.to = to;
    }

    public void setUnsubscribeType(final EmailUnsubscribeType unsubscribeType) {
        this.unsubscribeType = unsubscribeType;
    }
}
