package org.alnovel.impl.users;

import javax.validation.constraints.NotNull;
import org.alnovel.entities.users.BulkAction;
import org.alnovel.entities.users.BulkActionUser;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.bulkactions.AppMailingBulkActionDTO;
import org.alnovel.model.users.bulkactions.BulkActionDTO;
import org.alnovel.model.users.bulkactions.BulkActionData;
import org.alnovel.model.users.bulkactions.BulkActionDataParams;
import org.alnovel.model.users.bulkactions.BulkActionUsage;
import org.alnovel.model.users.bulkactions.BulkActionsSearchData;
import org.alnovel.model.users.bulkactions.EmailMailingBulkActionDTO;
import org.alnovel.model.users.bulkactions.MailingListPreviewData;
import org.alnovel.model.users.bulkactions.SendSMSResult;
import org.alnovel.model.users.bulkactions.SmsMailingBulkActionDTO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.services.users.BulkActionService;
import org.springframework.transaction.TransactionStatus;
import org.alnovel.model.users.users.AbstractUserQuery;

/**
 * Local interface for {@link BulkActionService}.
 */
public interface BulkActionServiceLocal extends BulkActionService, CRUDServiceLocal<BulkAction, BulkActionDTO, BulkActionData, BulkActionDataParams> {

    long archive(long id);

    BulkActionsSearchData getSearchData(BulkActionUsage usage) throws FrameworkException;

    void markFinished(BulkAction bulkAction);

    MailingListPreviewData previewMailingList(BulkActionDTO dto, UserVO previewUserVO) throws FrameworkException;

    BulkActionUserResult process(TransactionStatus status, BulkActionUser bulkActionUser);

    boolean processNext(Long bulkActionId);

    boolean sendTestApp(AppMailingBulkActionDTO dto, UserVO previewUser, UserVO recipient) throws FrameworkException;

    boolean sendTestEmail(EmailMailingBulkActionDTO dto, UserVO userVO, String email);

    SendSMSResult sendTestSms(SmsMailingBulkActionDTO dto, UserVO userVO, String phoneNumber);

    /**
     * The name of the attribute of user queries which marks that only users with an e-mail are
     * searched
     */
    String EMAIL_REQUIRED = "emailRequired";

    /**
     * Returns whether the given query searches only users with an e-mail, or null when it searches
     * users with or without one
     */
    static Boolean getEmailRequired(final AbstractUserQuery query) {
        return (Boolean) query.getAttribute(EMAIL_REQUIRED);
    }

    /**
     * Marks the given query to search only users with an e-mail
     */
    static void setEmailRequired(final AbstractUserQuery query) {
        query.setAttribute(EMAIL_REQUIRED, Boolean.TRUE);
    }
}
