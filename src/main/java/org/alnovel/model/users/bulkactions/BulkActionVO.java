/*
 * Summarizes one bulk action as an entity: its nature, its overall status, the user in the by
 * field, and its creation and finish dates. The id constructor sets only the inherited id, leaving
 * the rest null.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object of a bulk action.
 */
public class BulkActionVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private BulkActionNature nature;
    /**
     * Holds RUNNING, FINISHED or CANCELED. Nothing here links finishDate to the status, so the
     * setters accept any pairing of the two.
     */
    private BulkActionStatus status;
    private UserVO by;
    private DateTime creationDate;
    private DateTime finishDate;

    public BulkActionVO() {
    }

    public BulkActionVO(final Long id) {
        setId(id);
    }

    public UserVO getBy() {
        return by;
    }

    public DateTime getCreationDate() {
        return creationDate;
    }

    public DateTime getFinishDate() {
        return finishDate;
    }

    public BulkActionNature getNature() {
        return nature;
    }

    public BulkActionStatus getStatus() {
        return status;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setCreationDate(final DateTime creationDate) {
        this.creationDate = creationDate;
    }

    public void setFinishDate(final DateTime finishDate) {
        this.finishDate = finishDate;
    }

    public void setNature(final BulkActionNature nature) {
        this.nature = nature;
    }

    public void setStatus(final BulkActionStatus status) {
        this.status = status;
    }
}
