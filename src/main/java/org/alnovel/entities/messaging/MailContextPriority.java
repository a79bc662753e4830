package org.alnovel.entities.messaging;

/**
 * Scheduling classes that MailContext assigns to each kind of mail.
 */
public enum MailContextPriority {
    SAME_TRANSACTION,
    CONCURRENT,
    BACKGROUND,
    IMMEDIATE
}
