/*
 * Editable mailing list send request holding subject, body and type, plus recipient groups and
 * users held as sets.
 */
package org.alnovel.model.messaging.mailinglists;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data used to create or edit send mailing list.
 */
public class SendMailingListDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Only body, subject and type get Property constants; the two recipient sets have none.
     */
    public static final Property<String, SendMailingListDTO> BODY = new Property<>(SendMailingListDTO.class, "body", String.class);
    public static final Property<String, SendMailingListDTO> SUBJECT = new Property<>(SendMailingListDTO.class, "subject", String.class);
    public static final Property<MailingListType, SendMailingListDTO> TYPE = new Property<>(SendMailingListDTO.class, "type", MailingListType.class);

    private String body;
    private String subject;
    /**
     * Set types, so a recipient is not held twice when it is equal, under the element type's
     * equals, to one already present.
     */
    private Set<BasicGroupVO> toGroups;
    private Set<UserVO> toUsers;
    /**
     * Null until set; no default type is chosen.
     */
    private MailingListType type;

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public Set<BasicGroupVO> getToGroups() {
        return toGroups;
    }

    public Set<UserVO> getToUsers() {
        return toUsers;
    }

    public MailingListType getType() {
        return type;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    /**
     * Stores the caller's set itself, not a copy, so later changes the caller makes show through
     * this DTO.
     */
    public void setToGroups(final Set<BasicGroupVO> toGroups) {
        this.toGroups = toGroups;
    }

    public void setToUsers(final Set<UserVO> toUsers) {
        this.toUsers = toUsers;
    }

    public void setType(final MailingListType type) {
        this.type = type;
    }
}
