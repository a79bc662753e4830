package org.alnovel.model.messaging.mailinglists;

/**
 * The possible mailing list type values.
 */
public enum MailingListType {

    EMAIL,
    SMS;
}
