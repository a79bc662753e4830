/*
 * Mailing list summary value object holding creation date, sender, subject and type, each with a
 * typed Property constant that names it.
 */
package org.alnovel.model.messaging.mailinglists;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for mailing list.
 */
public class MailingListVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant ties this class, a field name string and the value type together; the strings
     * repeat the field names exactly and the compiler does not check them, so renaming a field
     * leaves its string stale unless the string is edited too.
     */
    public static final Property<DateTime, MailingListVO> CREATION_DATE = new Property<>(MailingListVO.class, "creationDate", DateTime.class);
    public static final Property<UserVO, MailingListVO> SENT_BY = new Property<>(MailingListVO.class, "sentBy", UserVO.class);
    public static final Property<String, MailingListVO> SUBJECT = new Property<>(MailingListVO.class, "subject", String.class);
    public static final Property<MailingListType, MailingListVO> TYPE = new Property<>(MailingListVO.class, "type", MailingListType.class);

    private DateTime creationDate;
    private UserVO sentBy;
    private String subject;
    /**
     * EMAIL or SMS, or null when unset.
     */
    private MailingListType type;

    public MailingListVO() {
    }

    /**
     * Sets only the inherited id; the four fields here stay null.
     */
    public MailingListVO(final Long id) {
        setId(id);
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public UserVO getSentBy() {
        return sentBy;
    }

    public String getSubject() {
        return subject;
    }

    public MailingListType getType() {
        return type;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setSentBy(final UserVO sentBy) {
        this.sentBy = sentBy;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setType(final MailingListType type) {
        this.type = type;
    }
}
