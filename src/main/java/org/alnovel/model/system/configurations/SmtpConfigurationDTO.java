/*
 * Holds the SMTP connection settings as a bean with one Property descriptor per field: host, port,
 * security mode, user and password, sender address and recipient limit. The class only stores
 * values. It applies no defaults, such as a port picked from the security mode, and checks
 * nothing.
 */
package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object for smtp configuration.
 */
public class SmtpConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, SmtpConfigurationDTO> FROM_ADDRESS = new Property<>(SmtpConfigurationDTO.class, "fromAddress", String.class);
    public static final Property<String, SmtpConfigurationDTO> HOST = new Property<>(SmtpConfigurationDTO.class, "host", String.class);
    /**
     * maxRecipients and port are Integer, so an unset value stays null rather than 0.
     */
    public static final Property<Integer, SmtpConfigurationDTO> MAX_RECIPIENTS = new Property<>(SmtpConfigurationDTO.class, "maxRecipients", Integer.class);
    public static final Property<String, SmtpConfigurationDTO> PASSWORD = new Property<>(SmtpConfigurationDTO.class, "password", String.class);
    public static final Property<Boolean, SmtpConfigurationDTO> PASSWORD_SET = new Property<>(SmtpConfigurationDTO.class, "passwordSet", Boolean.class);
    public static final Property<Integer, SmtpConfigurationDTO> PORT = new Property<>(SmtpConfigurationDTO.class, "port", Integer.class);
    /**
     * security takes one of SmtpSecurity's NONE, SSL or STARTTLS, or null when unset.
     */
    public static final Property<SmtpSecurity, SmtpConfigurationDTO> SECURITY = new Property<>(SmtpConfigurationDTO.class, "security", SmtpSecurity.class);
    public static final Property<String, SmtpConfigurationDTO> USER = new Property<>(SmtpConfigurationDTO.class, "user", String.class);

    private String fromAddress;
    private String host;
    private Integer maxRecipients;
    /**
     * password and passwordSet are independent: each setter writes only its own field, so the flag
     * does not follow the password's value by itself.
     */
    private String password;
    /**
     * A primitive boolean that starts false, though its descriptor is typed Boolean.
     */
    private boolean passwordSet;
    private Integer port;
    private SmtpSecurity security;
    private String user;

    public String getFromAddress() {
        return fromAddress;
    }

    public String getHost() {
        return host;
    }

    public Integer getMaxRecipients() {
        return maxRecipients;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns null when no port has been set; no default port is filled in.
     */
    public Integer getPort() {
        return port;
    }

    public SmtpSecurity getSecurity() {
        return security;
    }

    public String getUser() {
        return user;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public void setFromAddress(final String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setMaxRecipients(final Integer maxRecipients) {
        this.maxRecipients = maxRecipients;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPasswordSet(final boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setPort(final Integer port) {
        this.port = port;
    }

    public void setSecurity(final SmtpSecurity security) {
        this.security = security;
    }

    public void setUser(final String user) {
        this.user = user;
    }
}
