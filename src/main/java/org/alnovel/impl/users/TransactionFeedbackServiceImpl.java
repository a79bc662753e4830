/*
 * Manages the feedback a paying user gives on a user-to-user payment whose transfer type requires
 * feedback, and the reply the receiving user may add to it. canComment and canReply work out the
 * time windows from the payment's process date and the feedback dates. comment, reply, getData and
 * setFeedbackData all go through these two checks. Each new feedback entity is persisted and then
 * attached to its payment. Removal, cancelAll and createExpiredFeedback rewrite or create feedback
 * as CANCELED or DEFAULT, and search and statistics queries can filter canceled rows out.
 * Notifications go to the payee when comment text changes and to the payer when a reply is
 * written.
 */
package org.alnovel.impl.users;

import com.mysema.commons.lang.CloseableIterator;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAccount;
import org.alnovel.entities.banking.QBasePayment;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QUserAccount;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.QReference;
import org.alnovel.entities.users.QTransactionFeedback;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.postgresql.PostgresqlTransactionSearchHandlerImpl;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.tasks.RecurringTaskHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.transactions.BasePaymentData;
import org.alnovel.model.banking.transactions.TransactionAuthorizationStatus;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.references.ReferenceDTO;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceType;
import org.alnovel.model.users.references.TransactionFeedbackDTO;
import org.alnovel.model.users.references.TransactionFeedbackData;
import org.alnovel.model.users.references.TransactionFeedbackEntryVO;
import org.alnovel.model.users.references.TransactionFeedbackQuery;
import org.alnovel.model.users.references.TransactionFeedbackSearchData;
import org.alnovel.model.users.references.TransactionFeedbackSetting;
import org.alnovel.model.users.references.TransactionFeedbackStatus;
import org.alnovel.model.users.references.TransactionFeedbackUpdateDTO;
import org.alnovel.model.users.references.TransactionFeedbackVO;
import org.alnovel.model.users.references.TransactionsAwaitingFeedbackQuery;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.CloseableIteratorHelper;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Generic base service for references, bound here to the TransactionFeedback entity, its query
 * path, DTO, search entry, query and data types. TransactionVO is the key that newEntity receives
 * to build an entity.
 */
@Service
public class TransactionFeedbackServiceImpl extends BaseReferenceServiceImpl<TransactionFeedback, QTransactionFeedback, TransactionFeedbackDTO, TransactionFeedbackEntryVO, TransactionFeedbackQuery, TransactionFeedbackData, TransactionVO> implements TransactionFeedbackServiceLocal {

    /**
     * Used only by notifyTransactionFeedback to wake the reminder recurring task.
     */
    @Autowired
    private RecurringTaskHandler recurringTaskHandler;
    /**
     * Runs payment conversion under system session data in readPaymentAsSystemAndGetFeedback.
     */
    @Autowired
    private InvokerHandler invokerHandler;
    /**
     * Supplies the permission predicate that searchTransactionsAwaitingFeedback applies to the
     * payee.
     */
    @Autowired
    private ProductServiceLocal productService;

    /**
     * Passes the entity class, its query path and that path's reference supertype, plus the DTO
     * and entry VO classes, so the base service can query and convert generically.
     */
    public TransactionFeedbackServiceImpl() {
        super(TransactionFeedback.class, QTransactionFeedback.transactionFeedback, QTransactionFeedback.transactionFeedback._super, TransactionFeedbackDTO.class, TransactionFeedbackEntryVO.class);
    }

    /**
     * Closes the feedback cycle for an account. It walks every payment from or to the account that
     * requires feedback and has none, and stores a CANCELED feedback with level NA and the
     * localized canceled comment. Both the date and the expiration date are set to the moment of
     * cancellation. No initial date is set, so canComment returns false for these payments from
     * then on: their comments are not blank, and its initial-date branch needs a value.
     */
    @Override
    public void cancelAll(final UserAccount account) throws FrameworkException {
        processBatch(iterateTransactionsAwaitingFeedback(account), payment -> {
            TransactionFeedbackStatus status = TransactionFeedbackStatus.CANCELED;
            ReferenceLevel level = ReferenceLevel.NA;
            String comments = message(UsersKeys.References.CANCELED_COMMENT);
            Date date = DateHelper.now();

            TransactionFeedback feedback = new TransactionFeedback();
            feedback.setDate(date);
            feedback.setExpirationDate(date);
            feedback.setFrom(payment.getFromUser());
            feedback.setTo(payment.getToUser());
            feedback.setTransaction(payment);
            feedback.setLevel(level);
            feedback.setStatus(status);
            feedback.setComments(comments);

            // The entity is persisted before being set on the payment, so the payment points to a
            // managed feedback.
            persist(feedback);
            payment.setFeedback(feedback);
        });
    }

    /**
     * True only for the logged payer, on an authorized, feedback-enabled payment that has no reply
     * yet. With no comments yet, the deadline is the process date plus feedbackExpirationDays; for
     * example, a payment processed on day 0 with 10 days can be commented until just before day
     * 10. Once comments exist, the deadline is the initial date plus maxDaysToChangeFeedback.
     * Feedback without an initial date, such as DEFAULT or CANCELED rows, can't be changed.
     */
    public boolean canComment(final BasePayment payment) {

        if (!isFeedbackEnabled(payment)) {
            return false;
        }

        final PaymentTransferType paymentType = payment.getPaymentType();
        TransactionFeedback feedback = payment.getFeedback();
        String comments = null;
        String replyComments = null;

        Date feedbackInitialDate = null;

        if (feedback != null) {
            comments = feedback.getComments();
            feedbackInitialDate = feedback.getInitialDate();
            replyComments = feedback.getReplyComments();
        }

        Date now = DateHelper.now();

        // A double negative: the reply must be blank or null. Once the payee replies, the payer
        // can no longer edit.
        if (payment.isAuthorized() && payment.getFromUser().equals(getLoggedUser()) && !StringHelper.isNotBlank(replyComments)) {
            if (StringHelper.isBlank(comments)) {
                return now.before(DateHelper.add(payment.getProcessDate(), TimeField.DAYS, paymentType.getFeedbackExpirationDays()));
            } else {
                if (feedbackInitialDate != null) {
                    return now.before(DateHelper.add(feedbackInitialDate, TimeField.DAYS, paymentType.getMaxDaysToChangeFeedback()));
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * True only for the logged payee, when feedback exists, has comments, has no reply yet and the
     * payer can no longer comment. This makes commenting and replying mutually exclusive at any
     * moment.
     */
    public boolean canReply(final BasePayment payment) {

        if (!isFeedbackEnabled(payment)) {
            return false;
        }

        final TransactionFeedback feedback = payment.getFeedback();

        if (feedback == null || canComment(payment)) {
            return false;
        }

        // The reply window starts at the feedback's initial date, or at its expiration date for
        // DEFAULT or CANCELED feedback, which has no initial date. A null day count means there is
        // no reply deadline.
        if (payment.getToUser().equals(getLoggedUser()) && !StringHelper.isNotBlank(feedback.getReplyComments()) && !StringHelper.isBlank(feedback.getComments())) {
            Integer feedbackReplyExpirationDays = payment.getPaymentType().getFeedbackReplyExpirationDays();
            if (feedbackReplyExpirationDays != null) {
                Date replyExpirationDate = DateHelper.add(ObjectHelper.defaultValue(feedback.getInitialDate(), feedback.getExpirationDate()), TimeField.DAYS, feedbackReplyExpirationDays);
                return DateHelper.now().before(replyExpirationDate);
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates or edits the payer's feedback and returns its id. The initial date is only set on
     * creation, so later edits don't extend the change window anchored there. The previous
     * comments are captured before they are overwritten, so the notification can tell creation
     * from change.
     */
    public Long comment(TransactionVO vo, ReferenceLevel level, String comments) throws FrameworkException, IllegalActionException {
        BasePayment payment = conversionHandler.convert(BasePayment.class, vo);
        if (!canComment(payment)) {
            throw new IllegalActionException("Feedback cannot receive comments");
        }

        TransactionFeedback feedback = payment.getFeedback();
        String previousComments = null;
        Date now = DateHelper.now();
        if (feedback == null) {
            feedback = new TransactionFeedback();
            feedback.setTransaction(payment);
            feedback.setStatus(TransactionFeedbackStatus.GIVEN);
            feedback.setInitialDate(now);
            feedback.setFrom(payment.getFromUser());
            feedback.setTo(payment.getToUser());
        } else {
            previousComments = feedback.getComments();
        }

        feedback.setLevel(level);
        feedback.setDate(now);
        feedback.setComments(comments);

        Validator validator = new Validator();
        validator.property(ReferenceDTO.COMMENTS, UsersKeys.References.COMMENTS).required();
        validator.property(ReferenceDTO.LEVEL, UsersKeys.References.LEVEL).required().anyOf(getReferenceLevels());
        // Validation runs after the fields are set, because the validator reads them from the
        // entity.
        validate(validator, feedback, "comment");

        // Only a new entity is persisted and linked to the payment; an existing one is modified in
        // place.
        if (feedback.isTransient()) {
            persist(feedback);
            payment.setFeedback(feedback);
        }

        sendFeedbackGivenNotification(feedback, previousComments);

        return feedback.getId();
    }

    /**
     * Produces the feedback stored when a payment's feedback period runs out. It is DEFAULT, with
     * the type's default level and translated default comment, only when three conditions all
     * hold; otherwise it is CANCELED with level NA. Like cancelAll, it sets the date and
     * expiration date to now and leaves the initial date null.
     */
    @Override
    public TransactionFeedback createExpiredFeedback(BasePayment payment) throws FrameworkException {
        PaymentTransferType type = (PaymentTransferType) payment.getType();
        User from = payment.getFromUser();
        User to = payment.getToUser();

        // We'll give a feedback by default if:
        // - The feedback setting is not Optional
        // - The from user has the permission to give transaction feedbacks
        // - The from user does not ignore the to user
        ProductsAccessor accessor = productsHandler.getAccessor(from);
        TransactionFeedbackStatus status;
        ReferenceLevel level;
        String comments;
        if (type.getFeedbackSetting() != TransactionFeedbackSetting.OPTIONAL && accessor.product().hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE) && !from.getIgnoreFeedback().contains(to)) {
            status = TransactionFeedbackStatus.DEFAULT;
            level = type.getDefaultFeedbackLevel();
            comments = getTranslatedValue(type, QPaymentTransferType.paymentTransferType.defaultFeedbackComments);
        } else {
            status = TransactionFeedbackStatus.CANCELED;
            level = ReferenceLevel.NA;
            comments = message(UsersKeys.References.CANCELED_COMMENT);
        }

        // Create the feedback entity
        Date now = DateHelper.now();
        TransactionFeedback feedback = new TransactionFeedback();
        feedback.setDate(now);
        feedback.setExpirationDate(now);
        feedback.setFrom(from);
        feedback.setTo(to);
        feedback.setTransaction(payment);
        feedback.setLevel(level);
        feedback.setStatus(status);
        feedback.setComments(comments);

        // Persist and attach to the payment
        persist(feedback);
        payment.setFeedback(feedback);

        return feedback;
    }

    /**
     * Looks up the payment without the caller's session, then builds form data; throws
     * EntityNotFoundException when the payment has no feedback.
     */
    public TransactionFeedbackData getDataFromTransaction(TransactionVO vo) {
        TransactionFeedback feedback = readPaymentAsSystemAndGetFeedback(vo);
        return getData(feedback);
    }

    /**
     * Only the payment's from owner may open the give form, and only on a feedback-enabled
     * payment.
     */
    public TransactionFeedbackData getGiveData(TransactionVO vo) {
        BasePayment payment = conversionHandler.convert(BasePayment.class, vo);
        if (!payment.getFromOwner().equals(getLoggedUser()) || !isFeedbackEnabled(payment)) {
            throw new IllegalActionException();
        }
        return getDataForNew(vo);
    }

    /**
     * Requires existing feedback and the logged user being the payment's to owner.
     */
    public TransactionFeedbackData getReplyData(TransactionVO vo) {
        BasePayment payment = conversionHandler.convert(BasePayment.class, vo);
        if (payment.getFeedback() == null || !payment.getToOwner().equals(getLoggedUser()) || !isFeedbackEnabled(payment)) {
            throw new IllegalActionException();
        }
        return getData(payment.getFeedback());
    }

    /**
     * Resolves the locator to a user, or to the current user when none is given. The prepared
     * query targets that user and is marked active, which makes createSearchQuery exclude CANCELED
     * rows.
     */
    public TransactionFeedbackSearchData getSearchData(UserLocatorVO locator) throws FrameworkException {
        User user = userLocatorHandler.toUserOrCurrent(locator);
        TransactionFeedbackSearchData data = new TransactionFeedbackSearchData();
        data.setOwner(conversionHandler.convert(UserVO.class, user));
        data.setReferenceLevels(getReferenceLevels());

        TransactionFeedbackQuery query = QueryHelper.newQuery(TransactionFeedbackQuery.class);
        query.setOwner(new UserLocatorVO(user.getId()));
        query.setActive(true);
        data.setQuery(query);
        return data;
    }

    public TransactionFeedbackVO getTransactionFeedback(TransactionVO vo) throws FrameworkException {
        BasePayment payment = conversionHandler.convert(BasePayment.class, vo);
        if (!isFeedbackEnabled(payment)) {
            throw new IllegalActionException();
        }
        return conversionHandler.convert(TransactionFeedbackVO.class, payment.getFeedback());
    }

    /**
     * Checks existence only, through hasResults on the same search query used for listings.
     */
    public boolean hasTransactionFeedbacks(User user) {
        TransactionFeedbackQuery query = new TransactionFeedbackQuery();
        query.setOwner(new UserLocatorVO(user.getId()));
        return createSearchQuery(query).hasResults();
    }

    /**
     * Both conditions are needed: a user-to-user direction and a transfer type that requires
     * feedback.
     */
    public boolean isFeedbackEnabled(BasePayment payment) {
        PaymentTransferType paymentType = payment.getPaymentType();
        return paymentType.getDirection() == TransferTypeDirection.USER_TO_USER && paymentType.isRequiresFeedback();
    }

    /**
     * Returns an empty list when there is no logged user. Otherwise it joins the user's
     * ignoreFeedback collection under aliases o and u and orders the ignored users by name.
     */
    public List<UserVO> listIgnoredUsers() throws FrameworkException {
        User loggedUser = getLoggedUser();
        if (loggedUser == null) {
            return Collections.emptyList();
        }
        QUser owner = new QUser("o");
        QUser ignoredUser = new QUser("u");
        return from(owner).innerJoin(owner.ignoreFeedback, ignoredUser).
                where(owner.id.eq(loggedUser.getId())).
                orderBy(ignoredUser.name.asc()).
                list(UserVO.class, ignoredUser);

    }

    /**
     * Adds or removes a user from the logged user's ignore list and returns the collection's add
     * or remove result, false when nothing changed. Marking oneself is rejected.
     */
    public boolean markAsIgnored(UserLocatorVO toMarkVO, boolean ignore) throws FrameworkException {
        User loggedUser = getLoggedUser();
        User toMark = userLocatorHandler.locate(toMarkVO).getUser();
        if (toMark.equals(loggedUser)) {
            throw new IllegalActionException();
        }
        if (ignore) {
            return loggedUser.getIgnoreFeedback().add(toMark);
        } else {
            return loggedUser.getIgnoreFeedback().remove(toMark);
        }
    }

    /**
     * Returns the payment's existing feedback when there is one, so opening a new form edits it.
     * Otherwise it returns an unsaved feedback from the logged user to the payee with level
     * NEUTRAL.
     */
    @Override
    public TransactionFeedback newEntity(TransactionVO vo) {
        BasePayment payment = conversionHandler.convert(BasePayment.class, vo);
        if (!payment.getFromOwner().equals(getLoggedUser()) || !isFeedbackEnabled(payment)) {
            throw new IllegalActionException();
        }
        if (payment.getFeedback() != null) {
            return payment.getFeedback();
        }
        TransactionFeedback feedback = new TransactionFeedback();
        feedback.setTransaction(payment);
        feedback.setFrom(getLoggedUser());
        feedback.setTo(payment.getToUser());
        feedback.setLevel(ReferenceLevel.NEUTRAL);
        return feedback;
    }

    @Override
    public void notifyTransactionFeedback(PaymentTransferType type) {
        // Wakes the reminder task only for types that require feedback and whose reminder day
        // count is zero.
        if (type.isRequiresFeedback() && type.getFeedbackReminderDays() == 0) {
            recurringTaskHandler.scheduleAwake(TransactionFeedbackReminderRecurringTask.class);
        }
    }

    /**
     * Converts the payment under system session data, so the lookup doesn't depend on the current
     * session. A payment without feedback raises EntityNotFoundException.
     */
    public TransactionFeedback readPaymentAsSystemAndGetFeedback(TransactionVO vo) throws EntityNotFoundException {
        BasePayment payment = invokerHandler.runAs(SessionDataFactory.system(), () -> {
            return conversionHandler.convert(BasePayment.class, vo);
        });
        if (payment.getFeedback() == null) {
            throw new EntityNotFoundException(TransactionFeedback.class);
        }
        return payment.getFeedback();
    }

    /**
     * Removal goes by id through the base service, starting from a system-read payment.
     */
    public void removeFromTransaction(TransactionVO vo) {
        TransactionFeedback feedback = readPaymentAsSystemAndGetFeedback(vo);
        remove(feedback.getId());
    }

    /**
     * Stores the payee's reply on the existing feedback and returns its id. canReply guarantees
     * the feedback exists, so nothing is persisted here. The reply date is stamped before
     * validation, and the payer is notified, with the payee passed as the other party.
     */
    public Long reply(TransactionVO vo, String comments) throws FrameworkException, IllegalActionException {
        BasePayment payment = conversionHandler.convert(BasePayment.class, vo);
        if (!canReply(payment)) {
            throw new IllegalActionException("Feedback cannot be replied");
        }
        TransactionFeedback feedback = payment.getFeedback();
        Date now = DateHelper.now();

        feedback.setReplyCommentsDate(now);
        feedback.setReplyComments(comments);

        Validator validator = new Validator();
        validator.property(TransactionFeedbackDTO.REPLY_COMMENTS, UsersKeys.References.REPLY_COMMENTS).required();
        validate(validator, feedback, "reply");

        notificationHandler.user(feedback.getFrom()).feedbackAndReference().feedbackReplyCreated(feedback, feedback.getTo());

        return feedback.getId();
    }

    /**
     * Pages payments by the given payer, or the logged user when none is given, that have no
     * feedback yet. An optional payee narrows the search. Each row is converted through the
     * transaction search result mapper, seen from the payer.
     */
    @Override
    public Page<TransactionResultVO> searchTransactionsAwaitingFeedback(TransactionsAwaitingFeedbackQuery query) {
        User from = query.getFrom() == null ? getLoggedUser() : conversionHandler.convert(User.class, query.getFrom());
        User to = conversionHandler.convert(User.class, query.getTo());
        QBasePayment basePayment = QBasePayment.basePayment;
        QAccount account = QAccount.account;
        QAccount toAccount = new QAccount("to");
        QUser toUser = new QUser("toUser");
        QPaymentTransferType transferType = QPaymentTransferType.paymentTransferType;
        QTransactionFeedback feedback = QTransactionFeedback.transactionFeedback;
        // When a filter is absent, basePayment.id.isNotNull() stands in as a condition that every
        // row meets. For the ignore list this also avoids a notIn over an empty collection.
        return PageImpl.transformed(from(basePayment)
                .leftJoin(basePayment.type(), transferType._super)
                .leftJoin(basePayment.from(), account)
                .leftJoin(basePayment.to(), toAccount)
                .leftJoin(toAccount.user(), toUser)
                .leftJoin(basePayment.feedbacks, feedback)
                .where(
                        feedback.id.isNull(),
                        account.user().eq(from),
                        to == null ? basePayment.id.isNotNull() : toAccount.user().eq(to),
                        // Transfer type requires feedback
                        transferType.requiresFeedback.isTrue(),
                        // Authorized or not needed at all
                        basePayment.authorizationStatus.in(TransactionAuthorizationStatus.NA, TransactionAuthorizationStatus.AUTHORIZED),
                        // Don't ignore the to user
                        from.getIgnoreFeedback().isEmpty() ? basePayment.id.isNotNull() : toAccount.user().notIn(from.getIgnoreFeedback()),
                        // Check the permissions of the to user
                        productService.permissionQuery(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE).apply(toUser)
                ).
                orderBy(basePayment.date.desc()).
                page(query, basePayment),
                payment -> PostgresqlTransactionSearchHandlerImpl.toResult(getSessionData(), from, payment, conversionHandler, dataTranslationHandler, null, null));
    }

    /**
     * Fills the payment data with the converted feedback and three flags. The view flag only needs
     * a feedback-enabled payment; the give and reply flags reuse canComment and canReply.
     */
    @Override
    public void setFeedbackData(BasePayment payment, BasePaymentData data) {
        data.setFeedback(conversionHandler.convert(TransactionFeedbackVO.class, payment.getFeedback()));
        data.setCanViewFeedback(this.isFeedbackEnabled(payment));
        data.setCanGiveFeedback(this.canComment(payment));
        data.setCanReplyFeedback(this.canReply(payment));
    }

    /**
     * notSendNotification is read fresh from the database: it is true when the payer currently
     * ignores the payee. Admin comments and their date are cleared unless the logged user is a
     * user manager.
     */
    @Override
    public TransactionFeedbackDTO toDTO(TransactionFeedback from) {
        TransactionFeedbackDTO dto = super.toDTO(from);
        QUser q = QUser.user;
        dto.setNotSendNotification(from(q).where(q.id.eq(from.getFrom().getId()).and(q.ignoreFeedback.contains(from.getTo()))).hasResults());

        // When the current user is not an admin, clear admin comments info
        if (!getLoggedUser().isUserManager()) {
            dto.setAdminComments(null);
            dto.setAdminCommentsDate(null);
        }

        return dto;
    }

    /**
     * Loads the stored DTO and overwrites only the editable fields: admin comments, comments,
     * level and reply. The caller's version is also copied in before saving.
     */
    public void updateFeedbackFromTransaction(TransactionVO vo, TransactionFeedbackUpdateDTO dto) throws FrameworkException {
        TransactionFeedback feedback = readPaymentAsSystemAndGetFeedback(vo);
        TransactionFeedbackDTO current = load(feedback.getId());
        current.setAdminComments(dto.getAdminComments());
        current.setComments(dto.getComments());
        current.setLevel(dto.getLevel());
        current.setReplyComments(dto.getReplyComments());
        current.setVersion(dto.getVersion());
        save(current);
    }

    /**
     * Statistics never count CANCELED feedback, whatever the base query selects.
     */
    @Override
    protected DBQuery<?> crateStatisticsQuery(User from, ReferenceType type, DatePeriod period) {
        return super.crateStatisticsQuery(from, type, period).where(QTransactionFeedback.transactionFeedback.status.ne(TransactionFeedbackStatus.CANCELED));
    }

    /**
     * Refines the base search in place: active drops CANCELED rows, and noReplied keeps only
     * feedback whose reply is null.
     */
    @Override
    protected DBQuery<?> createSearchQuery(TransactionFeedbackQuery params) {
        DBQuery searchQuery = super.createSearchQuery(params);
        if (params.isActive()) {
            searchQuery.where(QTransactionFeedback.transactionFeedback.status.ne(TransactionFeedbackStatus.CANCELED));
        }
        if (params.isNoReplied()) {
            searchQuery.where(QTransactionFeedback.transactionFeedback.replyComments.isNull());
        }
        return searchQuery;
    }

    /**
     * Does not delete the row. It rewrites the feedback as CANCELED with level NA and the
     * localized canceled comment, and flushes only when the caller asks for the referenced entry
     * to be updated.
     */
    @Override
    protected void doRemove(TransactionFeedback feedback, boolean updateReferencedEntry) {
        feedback.setLevel(ReferenceLevel.NA);
        feedback.setComments(message(UsersKeys.References.CANCELED_COMMENT));
        feedback.setStatus(TransactionFeedbackStatus.CANCELED);
        if (updateReferencedEntry) {
            flush();
        }
    }

    /**
     * Builds the form data from the DTO, the comment and reply permissions, the transaction and
     * the allowed levels. canComment and canReply are never both true, so at most one of the two
     * fill steps sets the date limit.
     */
    @Override
    protected TransactionFeedbackData getData(TransactionFeedback feedback) {
        TransactionFeedbackData data = new TransactionFeedbackData();
        data.setDto(toDTO(feedback));
        fillForComment(feedback, data);
        fillForReply(feedback, data);
        data.setTransaction(conversionHandler.convert(TransactionVO.class, feedback.getTransaction()));
        data.setTransactionId(feedback.getTransaction().getId());
        data.setReferenceLevels(getReferenceLevels());
        return data;
    }

    /**
     * The stored copy's comments act as the previous value. Unchanged comments send nothing;
     * otherwise the payee gets a created or a changed notification, depending on whether the
     * stored comments were blank.
     */
    @Override
    protected void onAfterSave(TransactionFeedback entity, TransactionFeedback persisted, Object context) {
        sendFeedbackGivenNotification(entity, persisted.getComments());
    }

    /**
     * Saving is only for updates, so a missing stored copy is rejected. The admin comments date is
     * stamped on every save, whether or not the admin comments changed.
     */
    @Override
    protected Object onBeforeSave(TransactionFeedback entity, TransactionFeedback persisted) {
        if (persisted == null) {
            throw new IllegalActionException("This method is intended for update. Current copy can't be null");
        }
        entity.setAdminCommentsDate(DateHelper.now());
        return null;
    }

    /**
     * Gives the base service the reference supertype path of the feedback entity.
     */
    @Override
    protected QReference ref() {
        return QTransactionFeedback.transactionFeedback._super;
    }

    /**
     * Used for DTO saves. Comments are required and limited to 2048 characters, the level must be
     * one of the reference levels, and both parties are required. comment and reply build their
     * own validators instead.
     */
    @Override
    protected Validator resolveValidator(TransactionFeedbackDTO dto) {
        Validator validator = new Validator();
        validator.property(TransactionFeedbackDTO.COMMENTS, UsersKeys.References.COMMENTS).required().maxLength(2048);
        validator.property(TransactionFeedbackDTO.LEVEL, UsersKeys.References.LEVEL).required().anyOf(getReferenceLevels());
        validator.property(TransactionFeedbackDTO.FROM, UsersKeys.References.FROM).required();
        validator.property(TransactionFeedbackDTO.TO, UsersKeys.References.TO).required();
        return validator;
    }

    /**
     * Copies the transaction id from the converted transaction onto the entry.
     */
    @Override
    protected TransactionFeedbackEntryVO toSearchResultEntry(TransactionFeedback entity) {
        TransactionFeedbackEntryVO vo = super.toSearchResultEntry(entity);
        vo.setTransactionId(vo.getTransaction().getId());
        return vo;
    }

    /**
     * Sets canComment and, when allowed, the deadline the form shows. Blank comments give the
     * process date plus feedbackExpirationDays; existing comments give the initial date plus
     * maxDaysToChangeFeedback, matching the two branches of canComment.
     */
    private void fillForComment(TransactionFeedback feedback, TransactionFeedbackData data) {
        BasePayment transaction = feedback.getTransaction();
        if (!canComment(transaction)) {
            data.setCanComment(false);
            return;
        }
        data.setCanComment(true);
        PaymentTransferType paymentType = transaction.getPaymentType();
        if (StringHelper.isBlank(feedback.getComments())) {
            Date date = DateHelper.add(transaction.getProcessDate(), TimeField.DAYS, paymentType.getFeedbackExpirationDays());
            data.setDateLimit(toDateTime(date));
            if (!DateHelper.now().before(date) && feedback.getExpirationDate() == null) {
                TransactionFeedbackDTO dto = data.getDto();
                dto.setDate(data.getDateLimit());
                dto.setComments(getTranslatedValue(paymentType, QPaymentTransferType.paymentTransferType.defaultFeedbackComments));
                dto.setLevel(paymentType.getDefaultFeedbackLevel());
            }
        } else {
            data.setDateLimit(toDateTime(DateHelper.add(feedback.getInitialDate(), TimeField.DAYS, paymentType.getMaxDaysToChangeFeedback())));
        }
    }

    /**
     * Sets canReply and, only when the type sets a reply day count, the deadline. It is computed
     * from the initial date, falling back to the expiration date, exactly as canReply does.
     */
    private void fillForReply(TransactionFeedback feedback, TransactionFeedbackData data) {
        BasePayment transaction = feedback.getTransaction();
        if (!canReply(transaction)) {
            data.setCanReply(false);
            return;
        }
        data.setCanReply(true);
        Integer feedbackReplyExpirationDays = transaction.getPaymentType().getFeedbackReplyExpirationDays();

        if (feedbackReplyExpirationDays != null) {
            data.setDateLimit(toDateTime(DateHelper.add(ObjectHelper.defaultValue(feedback.getInitialDate(), feedback.getExpirationDate()), TimeField.DAYS, feedbackReplyExpirationDays)));
        }
    }

    /**
     * An unsaved account can't have payments, so it yields an empty iterator without querying.
     * Otherwise it iterates payments from or to the account whose type requires feedback and that
     * have no feedback row, tested with a NOT EXISTS subquery. The payer side is inner joined as a
     * user account.
     */
    private CloseableIterator<BasePayment> iterateTransactionsAwaitingFeedback(final UserAccount account) {
        if (account.isTransient()) {
            return CloseableIteratorHelper.empty();
        }
        QBasePayment transaction = QBasePayment.basePayment;
        QUserAccount from = QUserAccount.userAccount;
        QPaymentTransferType transferType = QPaymentTransferType.paymentTransferType;
        QTransactionFeedback transactionFeedback = QTransactionFeedback.transactionFeedback;
        return from(transaction)
                .innerJoin(transaction.type(), transferType._super)
                .innerJoin(transaction.from(), from._super)
                .where(
                        subQuery(transactionFeedback).where(transactionFeedback.transaction().eq(transaction)).notExists(),
                        transferType.requiresFeedback.isTrue(),
                        transaction.from().eq(account).or(transaction.to().eq(account))
                )
                .iterate(transaction);
    }

    /**
     * Objects.equals also treats two nulls as unchanged, so nothing is sent. Blank previous
     * comments mean a first comment and trigger feedbackCreated; otherwise feedbackChanged is sent
     * to the payee, with the payer passed as the other party.
     */
    private void sendFeedbackGivenNotification(final TransactionFeedback feedback, final String previousComments) {
        // Don't send notifications if not modified
        if (Objects.equals(feedback.getComments(), previousComments)) {
            return;
        }
        // Send feedback changed or created notification
        if (StringHelper.isBlank(previousComments)) {
            notificationHandler.user(feedback.getTo()).feedbackAndReference().feedbackCreated(feedback, feedback.getFrom());
        } else {
            notificationHandler.user(feedback.getTo()).feedbackAndReference().feedbackChanged(feedback, feedback.getFrom());
        }
    }
}
