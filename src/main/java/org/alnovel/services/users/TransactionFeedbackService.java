/*
 * Declares feedback operations keyed by transactions: CRUD from the confirmation-password base
 * with TransactionVO as its data parameter, plus commenting, replying, statistics, searches and
 * ignoring users. Feedback-level methods take a TransactionVO and user-level ones take a
 * UserLocatorVO. Results come back as value objects, a list or Page instances.
 */
package org.alnovel.services.users;

import java.util.List;

import javax.validation.constraints.NotNull;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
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
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for feedbacks given on payments.
 */
public interface TransactionFeedbackService extends CRUDWithConfirmationPasswordService<TransactionFeedbackDTO, TransactionFeedbackData, TransactionVO> {

    /**
     * Takes a ReferenceLevel and free text for the transaction, and declares
     * IllegalActionException as well as FrameworkException, so callers can handle each apart.
     */
    Long comment(TransactionVO transaction, ReferenceLevel level, String comment) throws FrameworkException, IllegalActionException;

    TransactionFeedbackData getReplyData(TransactionVO transaction);

    TransactionFeedbackSearchData getSearchData(UserLocatorVO locator) throws FrameworkException;

    ReferenceStatisticsVO getStatistics(ReferenceStatisticsParams params) throws FrameworkException;

    TransactionFeedbackVO getTransactionFeedback(TransactionVO transaction) throws FrameworkException;

    List<UserVO> listIgnoredUsers();

    /**
     * Sets the flag to the given value instead of toggling it, and returns a boolean.
     */
    boolean markAsIgnored(UserLocatorVO userLocator, boolean ignored);

    /**
     * Unlike comment, takes only text and no ReferenceLevel, while declaring the same two
     * exceptions.
     */
    Long reply(TransactionVO transaction, String replyComments) throws FrameworkException, IllegalActionException;

    Page<TransactionFeedbackEntryVO> search(TransactionFeedbackQuery query);

    /**
     * Returns transactions rather than feedback entries, wrapped in a Page like search.
     */
    Page<TransactionResultVO> searchTransactionsAwaitingFeedback(TransactionsAwaitingFeedbackQuery query);

    /**
     * Returns nothing, so callers get no result to check.
     */
    void updateFeedbackFromTransaction(TransactionVO vo, TransactionFeedbackUpdateDTO update);

}
