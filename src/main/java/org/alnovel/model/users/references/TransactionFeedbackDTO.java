/*
 * Extends ReferenceDTO with the parts specific to feedback on a transaction: the giving and
 * receiving users, a reply, an admin comment with its own date, a flag about notification, and a
 * date. Each static descriptor names one of the seven added fields with its value class. The class
 * only stores and returns values; nothing here checks that from and to differ, or that admin
 * comments and their date are set together.
 */
package org.alnovel.model.users.references;

import java.util.Date;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object of a transaction feedback.
 */
public class TransactionFeedbackDTO extends ReferenceDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, TransactionFeedbackDTO> FROM = new Property<>(TransactionFeedbackDTO.class, "from", UserVO.class);
    public static final Property<UserVO, TransactionFeedbackDTO> TO = new Property<>(TransactionFeedbackDTO.class, "to", UserVO.class);
    public static final Property<String, TransactionFeedbackDTO> REPLY_COMMENTS = new Property<>(TransactionFeedbackDTO.class, "replyComments", String.class);
    /**
     * Declared with Boolean although the field is a primitive boolean, so the getter returns false
     * rather than null when nothing was set.
     */
    public static final Property<Boolean, TransactionFeedbackDTO> NOT_SEND_NOTIFICATION = new Property<>(TransactionFeedbackDTO.class, "notSendNotification", Boolean.class);
    public static final Property<String, TransactionFeedbackDTO> ADMIN_COMMENTS = new Property<>(TransactionFeedbackDTO.class, "adminComments", String.class);
    /**
     * The admin comments date uses java.util.Date while the main date uses the project's DateTime
     * type, so the two values are not interchangeable.
     */
    public static final Property<Date, TransactionFeedbackDTO> ADMIN_COMMENTS_DATE = new Property<>(TransactionFeedbackDTO.class, "adminCommentsDate", Date.class);
    public static final Property<DateTime, TransactionFeedbackDTO> DATE = new Property<>(TransactionFeedbackDTO.class, "date", DateTime.class);

    private UserVO from;
    private UserVO to;
    private String replyComments;
    /**
     * Defaults to false until setNotSendNotification(true) is called.
     */
    private boolean notSendNotification;
    private String adminComments;
    private Date adminCommentsDate;
    private DateTime date;

    public String getAdminComments() {
        return adminComments;
    }

    public Date getAdminCommentsDate() {
        return adminCommentsDate;
    }

    public DateTime getDate() {
        return date;
    }

    public UserVO getFrom() {
        return from;
    }

    public String getReplyComments() {
        return replyComments;
    }

    public UserVO getTo() {
        return to;
    }

    public boolean isNotSendNotification() {
        return notSendNotification;
    }

    public void setAdminComments(final String adminComments) {
        this.adminComments = adminComments;
    }

    public void setAdminCommentsDate(final Date adminCommentsDate) {
        this.adminCommentsDate = adminCommentsDate;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setFrom(final UserVO from) {
        this.from = from;
    }

    public void setNotSendNotification(final boolean notSendNotification) {
        this.notSendNotification = notSendNotification;
    }

    public void setReplyComments(final String replyComments) {
        this.replyComments = replyComments;
    }

    public void setTo(final UserVO to) {
        this.to = to;
    }
}
