/*
 * Holds the values sent to change a transaction feedback: comments, a reply, an admin comment, a
 * ReferenceLevel and a version number. Unlike TransactionFeedbackDTO, it extends Bean directly and
 * has no from, to or date fields. All five fields are objects, so each reads null until its setter
 * is called.
 */
package org.alnovel.model.users.references;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object of a transaction feedback update.
 */
public class TransactionFeedbackUpdateDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TransactionFeedbackUpdateDTO> ADMIN_COMMENTS = new Property<>(TransactionFeedbackUpdateDTO.class, "adminComments", String.class);
    public static final Property<String, TransactionFeedbackUpdateDTO> COMMENTS = new Property<>(TransactionFeedbackUpdateDTO.class, "comments", String.class);
    public static final Property<ReferenceLevel, TransactionFeedbackUpdateDTO> LEVEL = new Property<>(TransactionFeedbackUpdateDTO.class, "level", ReferenceLevel.class);
    public static final Property<String, TransactionFeedbackUpdateDTO> REPLY_COMMENTS = new Property<>(TransactionFeedbackUpdateDTO.class, "replyComments", String.class);
    public static final Property<Integer, TransactionFeedbackUpdateDTO> VERSION = new Property<>(TransactionFeedbackUpdateDTO.class, "version", Integer.class);

    private String adminComments;
    private String comments;
    /**
     * Null until set, so an update that carries no level can be told apart from one that names a
     * level.
     */
    private ReferenceLevel level;
    private String replyComments;
    /**
     * Boxed Integer, so a version that was never set reads null rather than 0, and the two are
     * distinct values.
     */
    private Integer version;

    public String getAdminComments() {
        return adminComments;
    }

    public String getComments() {
        return comments;
    }

    public ReferenceLevel getLevel() {
        return level;
    }

    public String getReplyComments() {
        return replyComments;
    }

    public Integer getVersion() {
        return version;
    }

    public void setAdminComments(final String adminComments) {
        this.adminComments = adminComments;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public void setLevel(final ReferenceLevel level) {
        this.level = level;
    }

    public void setReplyComments(final String replyComments) {
        this.replyComments = replyComments;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
