/*
 * Declares the notifications about payment feedbacks and general references, each method bound by
 * its annotation to one notification type. Created and changed events pass the feedback or
 * reference and the user it comes from, the reply passes the user to notify, and the expiration,
 * optional and required ones pass the payment, its recipient and an expiration date.
 */
package org.alnovel.impl.utils.notifications;

import java.util.Date;

import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.GeneralReference;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.model.messaging.notifications.FeedbackAndReferenceNotificationType;

/**
 * Definition of the notifications about payment feedbacks and general references. The parameters
 * on each method determine which params are available
 */
public interface FeedbackAndReferenceNotificationsHandler {

    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.FEEDBACK_CHANGED)
    void feedbackChanged(TransactionFeedback feedback, BasicUser from);

    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.FEEDBACK_CREATED)
    void feedbackCreated(TransactionFeedback feedback, BasicUser from);

    /**
     * The expiration date is marked with the DATE_DIFF notification format, as in the optional and
     * required variants, so each of these three methods shows it in that format.
     */
    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.FEEDBACK_EXPIRATION_REMINDER)
    void feedbackExpirationReminder(Transaction payment, BasicUser to, @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate);

    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.FEEDBACK_OPTIONAL)
    void feedbackOptional(Transaction payment, BasicUser to, @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate);

    /**
     * The reply takes its user as to rather than from, unlike the created and changed variants.
     */
    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.FEEDBACK_REPLY_CREATED)
    void feedbackReplyCreated(TransactionFeedback feedback, BasicUser to);

    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.FEEDBACK_REQUIRED)
    void feedbackRequired(Transaction payment, BasicUser to, @DateFormat(NotificationDateFormat.DATE_DIFF) Date expirationDate);

    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.REFERENCE_CHANGED)
    void referenceChanged(GeneralReference reference, BasicUser from);

    @FeedbackAndReferenceNotification(FeedbackAndReferenceNotificationType.REFERENCE_CREATED)
    void referenceCreated(GeneralReference reference, BasicUser from);
}
