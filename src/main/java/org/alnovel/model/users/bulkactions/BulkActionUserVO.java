/*
 * Records how one user fared in a bulk action: the user, that user's BulkActionUserStatus, a
 * process date and a message. The id constructor sets only the inherited id, leaving the other
 * fields null.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object of a bulk action user.
 */
public class BulkActionUserVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private UserVO user;
    /**
     * Holds PENDING, SUCCESS, SKIPPED, ERROR or CANCELED, or null before it is set.
     */
    private BulkActionUserStatus status;
    private DateTime processDate;
    private String message;

    public BulkActionUserVO() {
    }

    public BulkActionUserVO(final Long id) {
        setId(id);
    }

    public String getMessage() {
        return message;
    }

    public DateTime getProcessDate() {
        return processDate;
    }

    public BulkActionUserStatus getStatus() {
        return status;
    }

    public UserVO getUser() {
        return user;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setProcessDate(final DateTime processDate) {
        this.processDate = processDate;
    }

    public void setStatus(final BulkActionUserStatus status) {
        this.status = status;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
