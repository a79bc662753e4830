/*
 * Base message value object holding subject, body, category, date, and read and replied flags; the
 * detailed message classes extend it.
 */
package org.alnovel.model.messaging.messages;

import java.util.Date;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;

/**
 * Value object for message.
 */
public class MessageVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * Constants cover body, category, read, replied and subject, while date has none. Each pairs
     * this class with a field name string and a value type, and the compiler does not check the
     * string against the field.
     */
    public static final Property<String, MessageVO> BODY = new Property<>(MessageVO.class, "body", String.class);
    public static final Property<MessageCategoryVO, MessageVO> CATEGORY = new Property<>(MessageVO.class, "category", MessageCategoryVO.class);
    /**
     * Declared with Boolean.class although the read and replied fields are primitive boolean.
     */
    public static final Property<Boolean, MessageVO> READ = new Property<>(MessageVO.class, "read", Boolean.class);
    public static final Property<Boolean, MessageVO> REPLIED = new Property<>(MessageVO.class, "replied", Boolean.class);
    public static final Property<String, MessageVO> SUBJECT = new Property<>(MessageVO.class, "subject", String.class);

    private String body;
    private MessageCategoryVO category;
    /**
     * java.util.Date here, while the other messaging classes use DateTime.
     */
    private Date date;
    /**
     * Primitives, so both flags read false until set.
     */
    private boolean read;
    private boolean replied;
    private String subject;

    public MessageVO() {
    }

    /**
     * Sets only the inherited id; the remaining fields here stay null or false.
     */
    public MessageVO(final Long id) {
        setId(id);
    }

    public String getBody() {
        return body;
    }

    public MessageCategoryVO getCategory() {
        return category;
    }

    public Date getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setCategory(final MessageCategoryVO category) {
        this.category = category;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    public void setReplied(final boolean replied) {
        this.replied = replied;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }
}
