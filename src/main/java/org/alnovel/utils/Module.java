package org.alnovel.utils;

/**
 * The modules in which the translation messages are grouped. The full key of each message starts
 * with the name of its module.
 */
public enum Module {
    ACCESS,
    APP,
    BANKING,
    CONTENT_MANAGEMENT,
    GENERAL,
    MARKETPLACE,
    MESSAGING,
    MOBILE,
    SYSTEM,
    USERS
}
