/*
 * Stores an e-mail mailing as a kind of bulk action. It holds the subject and body text, and
 * reports its nature as EMAIL_MAILING so that shared bulk action code can tell it apart.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Lob;

import org.alnovel.model.users.bulkactions.BulkActionNature;

@Entity
@DiscriminatorValue("EMAIL_MAILING")
public class EmailMailingBulkAction extends BulkAction {
    static final long serialVersionUID = 1581762263428436584L;

    @Basic
    @Column(name="email_subject", length=1000)
    private String emailSubject;

    /**
     * The body is a large object column with no length limit set here, unlike the subject, which
     * is capped at 1000 characters.
     */
    @Basic
    @Column(name="email_body")
    @Lob
    private String emailBody;

    public String getEmailBody() {
        return emailBody;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.EMAIL_MAILING;
    }

    public void setEmailBody(final String emailBody) {
        this.emailBody = emailBody;
    }

    public void setEmailSubject(final String emailSubject) {
        this.emailSubject = emailSubject;
    }
}
