/*
 * Backs a dynamic proxy that turns each annotated interface method call into a notification for
 * one fixed receiving user. `invoke` reads the notification type mapped to the method, answers
 * `toString`, `hashCode`, `equals` and accessor-declared methods itself, and otherwise requires an
 * entity as first argument. Under the receiver's session it rewrites annotated parameters into
 * formatted text and splits off the subject entity. It then derives a target URL and a related
 * user from the type and subject, and passes everything to the notification handler.
 */
package org.alnovel.impl.utils.notifications;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Date;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.banking.Installment;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.entities.marketplace.AdQuestion;
import org.alnovel.entities.marketplace.Advertisement;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.Order;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.GeneralReference;
import org.alnovel.entities.users.Reference;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.formatting.FormattedDate;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.notifications.BrokeringNotificationType;
import org.alnovel.model.messaging.notifications.FeedbackAndReferenceNotificationType;
import org.alnovel.model.messaging.notifications.MarketplaceBuyerNotificationType;
import org.alnovel.model.messaging.notifications.MarketplaceSellerNotificationType;
import org.alnovel.model.messaging.notifications.PersonalNotificationType;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.utils.Location;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;

public class NotificationsHandlerAccessorInvocationHandlerImpl implements InvocationHandler {

    /**
     * The receiver of every notification sent through this proxy; its session also runs the
     * argument processing.
     */
    private BasicUser user;
    private TranslationHandler translationHandler;
    private InvokerHandler invokerHandler;
    private NotificationHandlerImplementor notificationHandler;

    public NotificationsHandlerAccessorInvocationHandlerImpl(BasicUser user, NotificationHandlerImpl notificationHandler, TranslationHandler translationHandler, InvokerHandler invokerHandler) {
        this.user = user;
        this.notificationHandler = notificationHandler;
        this.translationHandler = translationHandler;
        this.invokerHandler = invokerHandler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A null type means `UserNotificationMapping` found no notification type for this method.
        UserNotificationType type = UserNotificationMapping.getAnnotatedType(method);
        if (type == null) {
            if (method.getName().equals("toString") && (args == null || args.length == 0)) {
                return "NotificationsHandlerProxy";
            } else if (method.getName().equals("hashCode") && (args == null || args.length == 0)) {
                return System.identityHashCode(proxy);
            } else if (method.getName().equals("equals") && args.length == 1) {
                // Identity comparison, consistent with the identity hash code returned above.
                return (proxy == args[0]);
            } else if (method.getDeclaringClass().equals(UserNotificationsHandlerAccessor.class)) {
                // Methods declared on the accessor return the proxy itself
                return proxy;
            } else {
                throw new IllegalStateException("Invoking a method in NotificationHandlerProxy without a proper notification type annotation");
            }
        } else if (CollectionHelper.isEmpty(args) || !(args[0] instanceof SimpleEntity)) {
            // The subject must be the first argument; for example, a call with no arguments or
            // with a String first is rejected here.
            throw new IllegalStateException("Invoking a method in NotificationHandlerProxy without an entity as the first argument for notification type " + type);
        }
        // Processing and delivery run as the receiving user. The proxied method always returns
        // null, so notification methods yield no value.
        invokerHandler.runAs(SessionDataFactory.user(user), () -> {
            Pair<SimpleEntity, Object[]> pair = processArguments(method, args);
            notify(type, pair.getFirst(), pair.getSecond());
            return null;
        });
        return null;
    }

    /**
     * Finds the other party involved: the first candidate that is a `User` and differs from the
     * receiver's own user. Non-matching entity types give null.
     */
    private User getRelatedUser(UserNotificationType type, SimpleEntity entity, Object[] args) {
        if (ObjectHelper.isOneOf(type,
                PersonalNotificationType.BROKER_ASSIGNED,
                PersonalNotificationType.BROKER_UNASSIGNED,
                BrokeringNotificationType.MEMBER_ASSIGNED,
                BrokeringNotificationType.MEMBER_UNASSIGNED
        )) {
            // A non-null result for the entity proves it is a `User` other than the receiver, so
            // the cast holds. Otherwise the remaining arguments are scanned as candidates.
            return relatedUser(entity) != null ? (User) entity : relatedUser(args);
        }
        if (entity instanceof BasicAd) {
            BasicAd ad = (BasicAd) entity;
            return relatedUser(ad.getOwner());
        }
        if (entity instanceof AdQuestion) {
            AdQuestion question = (AdQuestion) entity;
            // The asker is checked first, so when the receiver asked the question, the ad owner is
            // returned instead.
            return relatedUser(question.getOwner(), question.getAd().getOwner());
        } else if (entity instanceof Order) {
            Order order = (Order) entity;
            return relatedUser(order.getBuyer(), order.getSeller());
        } else if (entity instanceof Reference) {
            Reference ref = (Reference) entity;
            return relatedUser(ref.getFrom(), ref.getTo());
        } else if (entity instanceof Transaction || entity instanceof Installment) {
            Transaction transaction;
            if (entity instanceof Transaction) {
                transaction = (Transaction) entity;
            } else {
                // Installments use the parties of their parent transaction.
                transaction = ((Installment) entity).getTransaction();
            }
            return relatedUser(transaction.getFromUser(), transaction.getToUser());
        } else if (entity instanceof Transfer) {
            final Transfer transfer = (Transfer) entity;
            return relatedUser(transfer.getFromOwner(), transfer.getToOwner());
        }
        return null;
    }

    /**
     * Chooses the page the notification links to from the subject's class and the notification
     * type. Branches are checked in order, and the first match wins.
     */
    private NotificationURL getURL(UserNotificationType type, SimpleEntity entity) {
        Location location = null;
        Long transactionId = null;
        if (entity instanceof User) {
            if (type == PersonalNotificationType.MAX_SMS_PER_MONTH_REACHED) {
                location = Location.NOTIFICATION_SETTING;
            } else {
                location = Location.USER_PROFILE;
            }
        } else if (entity instanceof BasicUser) {
            location = Location.USER_PROFILE;
        } else if (entity instanceof BasicAd) {
            if (type == MarketplaceBuyerNotificationType.AD_QUESTION_ANSWERED) {
                location = Location.AD_QUESTION_ANSWERED;
            } else if (type == MarketplaceSellerNotificationType.ARTICLE_OUT_OF_STOCK || type == MarketplaceSellerNotificationType.LOW_STOCK_QUANTITY) {
                location = Location.ORDER_STOCK;
            } else {
                // In all other cases the ad is shown
                location = Location.ADVERTISEMENT;
            }
        } else if (type == MarketplaceSellerNotificationType.AD_QUESTION_CREATED) {
            AdQuestion question = (AdQuestion) entity;
            location = question.getAd() instanceof Advertisement ? Location.UNANSWERED_AD_QUESTION : Location.UNANSWERED_WEB_SHOP_QUESTION;
        } else if (entity instanceof Order) {
            location = Location.ORDER;
        } else if (entity instanceof Transfer) {
            location = Location.TRANSFER;
        } else if (entity instanceof Transaction) {
            // Feedback-related types link to the feedback page for the transaction; other types
            // use the transaction's own location.
            if (type instanceof FeedbackAndReferenceNotificationType) {
                location = Location.NEW_TRANSACTION_FEEDBACK;
            } else {
                Transaction transaction = (Transaction) entity;
                location = transaction.getLocation();
            }
        } else if (entity instanceof Installment) {
            Transaction transaction = ((Installment) entity).getTransaction();
            location = transaction.getLocation();
            // The URL then refers to the parent transaction rather than the installment.
            entity = transaction;
        } else if (entity instanceof Voucher) {
            location = Location.VOUCHER;
        } else if (entity instanceof VoucherTransaction) {
            location = Location.VOUCHER_TRANSACTION;
        } else if (entity instanceof TransactionFeedback) {
            location = Location.FEEDBACK;
            // Only feedback URLs carry a transaction id, which selects the three-argument
            // `NotificationURL` constructor below.
            transactionId = ((TransactionFeedback) entity).getTransaction().getId();
        } else if (entity instanceof GeneralReference) {
            location = Location.REFERENCE;
        } else if (entity instanceof PasswordType) {
            location = Location.PASSWORD;
        } else if (entity instanceof Token) {
            location = Location.TOKEN;
        } else if (entity instanceof UserAccount) {
            location = Location.ACCOUNT_HISTORY;
        }


        // Subjects matching no branch, for example a plain `SimpleEntity`, give no URL, and null
        // is passed on to the handler.
        if (location == null) {
            return null;
        } else {
            return transactionId == null ? new NotificationURL(location, entity) :
                    new NotificationURL(location, entity, transactionId);
        }
    }

    private void notify(UserNotificationType type, SimpleEntity subject, Object[] args) {
        NotificationURL url = getURL(type, subject);
        User relatedUser = getRelatedUser(type, subject, args);
        // `args` here no longer contains the subject; these are the remaining message arguments.
        notificationHandler.notify(user, type, url, subject, relatedUser, args);
    }

    /**
     * Rewrites `args` in place, with index i matching parameter i, then splits off the subject.
     * Annotation checks are not exclusive, so a parameter with several annotations is transformed
     * by each in turn.
     */
    private Pair<SimpleEntity, Object[]> processArguments(Method method, Object[] args) {
        Parameter[] params = method.getParameters();
        // Process some parameters
        for (int i = 0; i < params.length; i++) {
            Parameter param = params[i];
            // Format dates annotated with DateFormat
            if (param.isAnnotationPresent(DateFormat.class)) {
                NotificationDateFormat format = param.getAnnotation(DateFormat.class).value();
                // The argument must be a `Date` for this cast to succeed.
                args[i] = new FormattedDate((Date) args[i], format);
            }
            if (param.isAnnotationPresent(TransactionNumber.class)) {
                // Blank values become "" so the phrase disappears from the message; otherwise the
                // value is wrapped in a translated phrase. For example, an `OfAmount` value
                // "10.00" becomes the `OF_AMOUNT` message with "10.00" as its argument.
                args[i] = StringHelper.isBlank(args[i]) ? "" : translationHandler.message(MessagingKeys.Notifications.TRANSACTION_NUMBER, args[i]);
            }
            if (param.isAnnotationPresent(WithDescription.class)) {
                args[i] = StringHelper.isBlank(args[i]) ? "" : translationHandler.message(MessagingKeys.Notifications.WITH_DESCRIPTION, args[i]);
            }
            if (param.isAnnotationPresent(OfAmount.class)) {
                args[i] = StringHelper.isBlank(args[i]) ? "" : translationHandler.message(MessagingKeys.Notifications.OF_AMOUNT, args[i]);
            }
        }
        // The subject is read after processing, so it is whatever the first parameter holds once
        // any annotations on it have been applied.
        SimpleEntity subject = (SimpleEntity) args[0];

        // For example, three arguments give a two-element array holding `args[1]` and `args[2]`.
        Object[] remainingArgs = new Object[args.length - 1];
        System.arraycopy(args, 1, remainingArgs, 0, remainingArgs.length);

        return Pair.create(subject, remainingArgs);
    }

    /**
     * Returns the first candidate that is a `User` not equal to the receiver's user; nulls and
     * non-`User` objects are skipped, and a null array gives null.
     */
    private User relatedUser(Object... users) {
        if (users == null) {
            return null;
        }
        for (Object entity : users) {
            if (entity instanceof User && !entity.equals(user.getUser())) {
                return (User) entity;
            }
        }
        return null;
    }
}
