package org.alnovel.impl.utils;

/**
 * Kinds of generated link, named after the LinkGeneratorHandler methods that produce most of them.
 */
public enum LinkType {
    LOGIN, REGISTRATION_VALIDATION, EMAIL_CHANGE, FORGOT_PASSWORD, NOTIFICATION, MOBILE_REDIRECT, MOBILE, EXTERNAL_REDIRECT, WIZARD_EXTERNAL_REDIRECT, TICKET, EASY_INVOICE, IDENTITY_PROVIDER_CALLBACK
}
