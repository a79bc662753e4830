/*
 * Records one entry in an order's log: who acted, when, the status reached, free remarks and the
 * pendingByAdmin flag, each a plain field set and read on its own.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.EntityVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object for order log.
 */
public class OrderLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private UserVO by;
    private DateTime date;
    /**
     * Primitive, so it reads false until set and can never be null.
     */
    private boolean pendingByAdmin;
    private String remarks;
    private OrderStatus status;

    public OrderLogVO() {
    }

    /**
     * Builds an entry that carries only its id through EntityVO.setId; by, date, remarks and
     * status stay null and pendingByAdmin stays false.
     */
    public OrderLogVO(final Long id) {
        setId(id);
    }

    public UserVO getBy() {
        return by;
    }

    public DateTime getDate() {
        return date;
    }

    public String getRemarks() {
        return remarks;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public boolean isPendingByAdmin() {
        return pendingByAdmin;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setPendingByAdmin(final boolean pendingByAdmin) {
        this.pendingByAdmin = pendingByAdmin;
    }

    public void setRemarks(final String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(final OrderStatus status) {
        this.status = status;
    }
}
