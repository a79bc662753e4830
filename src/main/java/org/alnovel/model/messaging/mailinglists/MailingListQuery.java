/*
 * Search filter for mailing lists by group, period, type and user, all held as nullable references
 * that the setters store without checks.
 */
package org.alnovel.model.messaging.mailinglists;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching mailing list.
 */
public class MailingListQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private BasicGroupVO group;
    /**
     * The period is a DatePeriodDTO reference, so a shared instance that is changed later changes
     * this query too.
     */
    private DatePeriodDTO period;
    /**
     * Enum with the values EMAIL and SMS; null leaves the type unset.
     */
    private MailingListType type;
    /**
     * Typed as UserVO here, whereas the group filter uses BasicGroupVO.
     */
    private UserVO user;

    public BasicGroupVO getGroup() {
        return group;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public MailingListType getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public void setGroup(final BasicGroupVO group) {
        this.group = group;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setType(final MailingListType type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
