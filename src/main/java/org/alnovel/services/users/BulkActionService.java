/*
 * Declares bulk actions over users on CRUDWithConfirmationPasswordService with BulkActionDTO,
 * BulkActionData and BulkActionDataParams. A bulk action is addressed by a Long id for cancel and
 * getStatus. Its per-user rows are paged through searchUsers, and the error trace of a single row
 * is read by that row's own id.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.bulkactions.BulkActionDTO;
import org.alnovel.model.users.bulkactions.BulkActionData;
import org.alnovel.model.users.bulkactions.BulkActionDataParams;
import org.alnovel.model.users.bulkactions.BulkActionQuery;
import org.alnovel.model.users.bulkactions.BulkActionSearchUsersData;
import org.alnovel.model.users.bulkactions.BulkActionStatusVO;
import org.alnovel.model.users.bulkactions.BulkActionUserQuery;
import org.alnovel.model.users.bulkactions.BulkActionUserVO;
import org.alnovel.model.users.bulkactions.BulkActionVO;
import org.alnovel.model.users.bulkactions.BulkActionsSearchData;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for bulk actions over users.
 */
public interface BulkActionService extends CRUDWithConfirmationPasswordService<BulkActionDTO, BulkActionData, BulkActionDataParams> {

    /**
     * Cancels the bulk action with the given id and returns an int.
     */
    int cancel(Long bulkActionId) throws FrameworkException;

    /**
     * Takes the id of one user row of a bulk action, not the bulk action id.
     */
    String getErrorStackTrace(Long bulkActionUserId) throws FrameworkException;

    BulkActionsSearchData getSearchData() throws FrameworkException;

    /**
     * Builds the data for searching users from the same BulkActionDataParams type used as the CRUD
     * parameter type.
     */
    BulkActionSearchUsersData getSearchUsersData(BulkActionDataParams params) throws FrameworkException;

    BulkActionStatusVO getStatus(Long id) throws FrameworkException;

    Page<BulkActionVO> search(BulkActionQuery params) throws FrameworkException;

    /**
     * Returns one Page of BulkActionUserVO rows for the query.
     */
    Page<BulkActionUserVO> searchUsers(BulkActionUserQuery query) throws FrameworkException;

}
