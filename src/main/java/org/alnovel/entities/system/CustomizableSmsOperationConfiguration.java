package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Configuration of an SMS operation whose behavior is defined by the administrator
 */
@Entity
public abstract class CustomizableSmsOperationConfiguration extends SmsOperationConfiguration {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "is_log_plain_sms")
    private boolean isLogPlainSms;

    public boolean isLogPlainSms() {
        return isLogPlainSms;
    }

    public void setLogPlainSms(final boolean isLogPlainSms) {
        this.isLogPlainSms = isLogPlainSms;
    }

}
