/*
 * Holds the SMTP server settings used to send e-mail as an embeddable value, so its fields become
 * smtp_-prefixed columns in the table of whichever entity embeds it. Apart from the security
 * getter and the password check, its accessors read and write the fields directly.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.system.configurations.SmtpSecurity;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

/**
 * The SMTP configuration used to send e-mails
 */
@Embeddable
public class SmtpConfiguration implements Cloneable {

    static final long serialVersionUID = 5094615329543553897L;

    @Basic
    @Column(name = "smtp_host")
    private String host;
    /**
     * Integer rather than int, so an unset port can be stored and read back as null.
     */
    @Basic
    @Column(name = "smtp_port")
    private Integer port;

    @Basic
    @Column(name = "smtp_user")
    private String user;
    @Basic
    @Column(name = "smtp_password")
    private String password;

    /**
     * Persisted as the enum constant name, so renaming a SmtpSecurity constant leaves existing
     * rows unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "smtp_security")
    private SmtpSecurity security;

    @Basic
    @Column(name = "smtp_from_address")
    private String fromAddress;

    /**
     * Also nullable, and nothing in this class limits its range.
     */
    @Basic
    @Column(name = "smtp_max_recipients")
    private Integer maxRecipients;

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

    public Integer getPort() {
        return port;
    }

    /**
     * A null stored value is passed to ObjectHelper.defaultValue with NONE as the fallback, so
     * callers get NONE when no security mode was saved.
     */
    public SmtpSecurity getSecurity() {
        return ObjectHelper.defaultValue(security, SmtpSecurity.NONE);
    }

    public String getUser() {
        return user;
    }

    /**
     * Checks with StringHelper.isNotBlank, so callers learn whether a password is stored without
     * reading it.
     */
    public boolean isPasswordSet() {
        return StringHelper.isNotBlank(password);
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
