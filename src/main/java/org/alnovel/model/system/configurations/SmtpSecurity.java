package org.alnovel.model.system.configurations;

/**
 * The possible smtp security values.
 */
public enum SmtpSecurity {
    NONE,
    SSL,
    STARTTLS;

}
