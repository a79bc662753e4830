/*
 * Wraps the local transaction feedback service with access checks: each public operation first
 * resolves the payment, user or feedback it touches, checks permissions against the logged user,
 * and only then delegates to the injected local service. Giving feedback is checked against the
 * payment's sender and replying against its receiver. Viewing depends on whether the logged user
 * is one of the parties, a member who manages neither party, or a manager. Results from the local
 * service are then post-processed: flags on data objects are narrowed by the current permissions,
 * and linked transactions are blanked when they can no longer be converted.
 */
package org.alnovel.security.users;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.users.TransactionFeedback;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.TransactionFeedbackServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.transactions.BasePaymentData;
import org.alnovel.model.banking.transactions.TransactionResultVO;
import org.alnovel.model.banking.transactions.TransactionVO;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceStatisticsParams;
import org.alnovel.model.users.references.ReferenceStatisticsVO;
import org.alnovel.model.users.references.TransactionFeedbackDTO;
import org.alnovel.model.users.references.TransactionFeedbackData;
import org.alnovel.model.users.references.TransactionFeedbackEntryVO;
import org.alnovel.model.users.references.TransactionFeedbackQuery;
import org.alnovel.model.users.references.TransactionFeedbackSearchData;
import org.alnovel.model.users.references.TransactionFeedbackUpdateDTO;
import org.alnovel.model.users.references.TransactionFeedbackVO;
import org.alnovel.model.users.references.TransactionsAwaitingFeedbackQuery;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.TransactionFeedbackService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security aware implementation for {@link TransactionFeedbackService}
 * 
 */
@Security
public class TransactionFeedbackServiceSecurity
        extends
        CRUDServiceSecurity<TransactionFeedbackDTO, TransactionFeedback, TransactionFeedbackData, TransactionVO>
        implements TransactionFeedbackService {

    /**
     * Receives every delegated call and is also handed to the generic base class by
     * getImplementation.
     */
    @Autowired
    private TransactionFeedbackServiceLocal transactionFeedbackService;
    /**
     * Used in customizeData to load the from and to users directly by id.
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    /**
     * Used only in getSearchData, to test whether the located profile may be viewed.
     */
    @Autowired
    private UserServiceLocal userService;

    /**
     * Passes the entity class to the generic CRUD security base.
     */
    public TransactionFeedbackServiceSecurity() {
        super(TransactionFeedback.class);
    }

    /**
     * Payments where either side is the system are rejected with IllegalActionException. Otherwise
     * the give permission is checked relative to the payment's sender before the comment is
     * delegated.
     */
    @Override
    public Long comment(final TransactionVO transaction, final ReferenceLevel level, final String comment) throws FrameworkException, IllegalActionException {
        // The VO is converted to the payment entity before any check, so a transaction that cannot
        // be converted fails here.
        final BasePayment payment = conversionHandler.convert(BasePayment.class, transaction);
        if (payment.isFromSystem() || payment.isToSystem()) {
            throw new IllegalActionException();
        } else {
            final User fromUser = payment.getFromUser();
            permission(fromUser).my(Permission.MY_TRANSACTION_FEEDBACKS_GIVE).check();
            return transactionFeedbackService.comment(transaction, level, comment);
        }
    }

    /**
     * Manage rights follow the feedback's giver only: the user-level manage permission must be
     * granted over entity.getFrom(), and the receiver is not considered.
     */
    @Override
    public boolean doHasManageAccess(final TransactionFeedback entity) {
        return permission(entity.getFrom()).user(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE).granted();
    }

    /**
     * Picks one of three permission rules, then also requires that the logged user be related to
     * either party. For example, a member who is neither party and manages neither party needs
     * only the view permission, while a manager of the receiver needs the manage permission.
     */
    @Override
    public boolean doHasViewAccess(final TransactionFeedback entity) {
        boolean hasView = false;
        // True when the logged user manages either side of the feedback.
        final boolean canManage = canManage(entity.getFrom()) || canManage(entity.getTo());
        final boolean isOwner = entity.getFrom().equals(getLoggedUser()) || entity.getTo().equals(getLoggedUser());
        if (isOwner) {
            hasView = hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE, Permission.MY_TRANSACTION_FEEDBACKS_GIVE);
        } else if (isMember() && !canManage) {
            hasView = hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_VIEW);
        } else {
            hasView = hasPermission(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE) && canManage;
        }
        // The relation test is applied on top of every branch, so even a granted permission yields
        // false for an unrelated user.
        return (isRelatedToUser(entity.getTo()) || isRelatedToUser(entity.getFrom())) && hasView;
    }

    /**
     * Finds the feedback through the payment read as system, then builds the data through the
     * id-based getData of this class rather than from the entity directly.
     */
    public TransactionFeedbackData getDataFromTransaction(final TransactionVO vo) {
        final TransactionFeedback feedback = transactionFeedbackService.readPaymentAsSystemAndGetFeedback(vo);
        return getData(feedback.getId());
    }

    /**
     * Builds data for a new feedback about the transaction; checkCreateNew in this class holds the
     * sender-side give check for new feedbacks.
     */
    public TransactionFeedbackData getGiveData(final TransactionVO transaction) {
        return getDataForNew(transaction);
    }

    /**
     * Replies are checked on the receiving side: the receive permission is evaluated for the
     * payment's toUser before the local service builds the reply data.
     */
    @Override
    public TransactionFeedbackData getReplyData(final TransactionVO transaction) {
        final BasePayment payment = conversionHandler.convert(BasePayment.class, transaction);
        final User toUser = payment.getToUser();
        permission(toUser).my(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE).check();
        return transactionFeedbackService.getReplyData(transaction);
    }

    /**
     * Fails with PermissionDeniedException when the locator converts to null or the profile cannot
     * be viewed. It then sets editable from the manage permission over that user, and canComment
     * only when the user is not removed and the logged user may give feedback.
     */
    @Override
    public TransactionFeedbackSearchData getSearchData(final UserLocatorVO locator) throws FrameworkException {
        final User user = conversionHandler.convert(User.class, locator);
        if (user == null || !userService.canViewProfile(user)) {
            throw new PermissionDeniedException();
        }
        final TransactionFeedbackSearchData data = transactionFeedbackService.getSearchData(locator);
        data.setEditable(permission(user).user(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE).granted());
        data.setCanComment(!user.isRemoved() && hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE));
        return data;
    }

    /**
     * checkView throws when the owner in the params is not visible, so statistics are only
     * computed for visible owners.
     */
    @Override
    public ReferenceStatisticsVO getStatistics(@NotNull final ReferenceStatisticsParams params) throws FrameworkException {
        checkView(params.getOwner());
        return transactionFeedbackService.getStatistics(params);
    }

    /**
     * Uses the same guards as comment: system payments are rejected with IllegalActionException,
     * and the give permission is checked on the payer.
     */
    @Override
    public TransactionFeedbackVO getTransactionFeedback(final TransactionVO transaction) throws FrameworkException {
        final BasePayment payment = conversionHandler.convert(BasePayment.class, transaction);
        if (payment.isFromSystem() || payment.isToSystem()) {
            throw new IllegalActionException();
        }
        final User fromUser = payment.getFromUser();
        permission(fromUser).my(Permission.MY_TRANSACTION_FEEDBACKS_GIVE).check();
        return transactionFeedbackService.getTransactionFeedback(transaction);
    }

    @Override
    public boolean isAccessible(final SessionData sessionData, final TransactionFeedback entity) {
        // Not needed because do{View|Manage}Access is overridden
        return false;
    }

    /**
     * Needs only the give permission of the logged user; no per-user check is involved.
     */
    @Override
    public List<UserVO> listIgnoredUsers() {
        checkPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE);
        return transactionFeedbackService.listIgnoredUsers();
    }

    /**
     * Requires the give permission and checkRelatesToUser on the locator before the local service
     * sets or clears the ignore flag.
     */
    @Override
    public boolean markAsIgnored(final UserLocatorVO userLocator, final boolean ignored) {
        checkPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE);
        checkRelatesToUser(userLocator);
        return transactionFeedbackService.markAsIgnored(userLocator, ignored);
    }

    /**
     * Finds the feedback behind the transaction as system and removes it through the inherited
     * id-based remove.
     */
    public void removeFromTransaction(final TransactionVO vo) {
        final TransactionFeedback feedback = transactionFeedbackService.readPaymentAsSystemAndGetFeedback(vo);
        remove(feedback.getId());
    }

    /**
     * Throws EntityNotFoundException when the payment has no feedback yet, so a reply needs an
     * existing comment. After that, the receive permission is checked on the payment's receiver.
     */
    @Override
    public Long reply(final TransactionVO transaction, final String replyComments) throws FrameworkException, IllegalActionException {
        final BasePayment payment = conversionHandler.convert(BasePayment.class, transaction);
        if (payment.getFeedback() == null) {
            throw new EntityNotFoundException();
        }
        final User toUser = payment.getToUser();
        permission(toUser).my(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE).check();
        return transactionFeedbackService.reply(transaction, replyComments);
    }

    /**
     * Checks that the query owner is visible, then replaces each entry's transaction with null
     * when it cannot be converted in the current context. Inaccessible transactions are blanked
     * rather than filtered out, so the page size is unchanged.
     */
    @Override
    public Page<TransactionFeedbackEntryVO> search(final TransactionFeedbackQuery query) {
        checkView(query.getOwner());
        final Page<TransactionFeedbackEntryVO> page = transactionFeedbackService.search(query);
        page.stream().forEach(vo -> {
            vo.setTransaction(getTransactionIfAccessible(vo.getTransaction()));
        });
        return page;
    }

    @Override
    public Page<TransactionResultVO> searchTransactionsAwaitingFeedback(final TransactionsAwaitingFeedbackQuery query) {
        // Without a from locator, the logged user is the subject of the check.
        final User user = query.getFrom() == null ? getLoggedUser() : conversionHandler.convert(User.class, query.getFrom());
        // The permission builder receives both the own give permission and the user manage
        // permission for that user.
        permission(user).my(Permission.MY_TRANSACTION_FEEDBACKS_GIVE).user(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE).check();
        return transactionFeedbackService.searchTransactionsAwaitingFeedback(query);
    }

    /**
     * Each flag can only be narrowed: it stays true only if it was already true and the session
     * holds the matching permission. Viewing uses the manage permission for user managers and the
     * plain view permission for everyone else.
     */
    public void setFeedbackActions(final BasePaymentData data) {
        final SessionData sessionData = getSessionData();
        data.setCanViewFeedback(data.isCanViewFeedback() && sessionData.hasPermission(isUserManager() ? Permission.USER_TRANSACTION_FEEDBACKS_MANAGE : Permission.MY_TRANSACTION_FEEDBACKS_VIEW));
        data.setCanGiveFeedback(data.isCanGiveFeedback() && sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE));
        data.setCanReplyFeedback(data.isCanReplyFeedback() && sessionData.hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE));
    }

    /**
     * Reads the feedback as system and requires manage access to it before the update is
     * delegated.
     */
    @Override
    public void updateFeedbackFromTransaction(final TransactionVO vo, final TransactionFeedbackUpdateDTO update) {
        final TransactionFeedback feedback = transactionFeedbackService.readPaymentAsSystemAndGetFeedback(vo);
        checkManageAccess(feedback);
        transactionFeedbackService.updateFeedbackFromTransaction(vo, update);
    }

    /**
     * A new feedback is allowed when the give permission holds relative to the payment's sender.
     */
    @Override
    protected void checkCreateNew(final TransactionVO transaction) {
        final BasePayment payment = conversionHandler.convert(BasePayment.class, transaction);
        permission(payment.getFromUser()).my(Permission.MY_TRANSACTION_FEEDBACKS_GIVE).check();
    }

    /**
     * Loads both parties by id, then narrows the flags on the data. Editable needs a known giver
     * and the manage permission over it. canComment needs the give permission, a visible receiver
     * and no removed party. canReply needs the receive permission and no removed party. Finally
     * the linked transaction is blanked when it is inaccessible.
     */
    @Override
    protected void customizeData(final TransactionFeedbackData data) {
        final Long fromId = EntityVO.getId(data.getDto().getFrom());
        // A missing from id leaves from null, which makes editable false below.
        final User from = fromId != null ? rawEntityManagerHandler.find(User.class, fromId) : null;
        final Long toId = EntityVO.getId(data.getDto().getTo());
        final User to = toId != null ? rawEntityManagerHandler.find(User.class, toId) : null;

        // An unknown receiver counts as not visible, so commenting is denied.
        final boolean toVisible = to != null && isRelatedToUser(to);
        boolean isRemoved = isFromOrToRemoved(from, to);
        // A referenced user without id is treated as removed
        if (data.getDto().getFrom() != null && data.getDto().getFrom().getId() == null ||
                data.getDto().getTo() != null && data.getDto().getTo().getId() == null) {
            isRemoved = true;
        }
        data.setEditable(from != null
                && permission(from).user(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE).granted());
        data.setCanComment(data.isCanComment()
                && hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_GIVE)
                && toVisible
                && !isRemoved);
        data.setCanReply(data.isCanReply() && hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE) && !isRemoved);
        data.setTransaction(getTransactionIfAccessible(data.getTransaction()));
    }

    @Override
    protected TransactionFeedbackServiceLocal getImplementation() {
        return transactionFeedbackService;
    }

    /**
     * Returns the user in the given locator if he's accessible on the current context
     */
    private User checkView(final UserLocatorVO userLocator) {
        // Resolves the locator with userLocatorHandler, then applies the same three-way rule as
        // doHasViewAccess, but without the relation test.
        final User user = userLocatorHandler.toUserOrCurrent(userLocator);
        boolean hasView = false;
        final boolean canManage = canManage(user);
        final boolean isOwner = user.equals(getLoggedUser());
        if (isOwner) {
            hasView = hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_RECEIVE, Permission.MY_TRANSACTION_FEEDBACKS_GIVE);
        } else if (isMember() && !canManage) {
            hasView = hasPermission(Permission.MY_TRANSACTION_FEEDBACKS_VIEW);
        } else {
            hasView = hasPermission(Permission.USER_TRANSACTION_FEEDBACKS_MANAGE) && canManage;
        }
        // Unlike doHasViewAccess, which returns false, this throws, so callers stop before
        // reaching the local service.
        if (!hasView) {
            throw new PermissionDeniedException();
        }
        return user;
    }

    /**
     * Returns the given transaction if it can be fetched in the current context, or null otherwise.
     */
    private TransactionVO getTransactionIfAccessible(TransactionVO vo) {
        // A null input stays null and skips conversion.
        if (vo == null) {
            return null;
        }
        // Conversion serves only as an access probe: its result is discarded, and the original VO
        // is returned when conversion succeeds.
        try {
            conversionHandler.convert(BasePayment.class, vo);
        } catch (EntityNotFoundException e) {
            // No access, so nullify
            vo = null;
        }
        return vo;
    }

    /**
     * Returns true if from or to is removed.
     */
    private boolean isFromOrToRemoved(final User from, final User to) {
        // Null users are ignored; only a non-null user whose status is removed counts.
        return (from != null && from.getStatus().isRemoved()) ||
                (to != null && to.getStatus().isRemoved());
    }

}
