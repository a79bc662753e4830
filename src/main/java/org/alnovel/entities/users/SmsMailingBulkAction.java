/*
 * Persists a bulk action of the SMS mailing kind, marked by the SMS_MAILING discriminator value,
 * whose only own state is the text to send.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.users.bulkactions.BulkActionNature;

/**
 * Bulk action to perform an sms mailing
 */
@Entity
@DiscriminatorValue("SMS_MAILING")
public class SmsMailingBulkAction extends BulkAction {

    static final long serialVersionUID = -8580308831369282248L;

    /**
     * The column holds up to 1000 characters, and the setter stores the text without checking its
     * length.
     */
    @Basic
    @Column(name = "sms_message", length = 1000)
    private String smsMessage;

    /**
     * The nature is fixed and matches the discriminator value above.
     */
    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.SMS_MAILING;
    }

    public String getSmsMessage() {
        return smsMessage;
    }

    public void setSmsMessage(final String smsMessage) {
        this.smsMessage = smsMessage;
    }

}
