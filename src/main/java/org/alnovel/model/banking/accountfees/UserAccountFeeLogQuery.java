/*
 * Filter for the per-user entries of an account fee log, selecting by log id, user, groups and
 * charge statuses. Collection filters use SetProperty and single values use Property, and the
 * setters keep the references they are given.
 */
package org.alnovel.model.banking.accountfees;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for user account fee log.
 */
public class UserAccountFeeLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * The field is a Long rather than a long, so an unset id is null instead of 0.
     */
    public static final Property<Long, UserAccountFeeLogQuery> ACCOUNT_FEE_LOG_ID = new Property<>(UserAccountFeeLogQuery.class, "accountFeeLogId", Long.class);
    public static final SetProperty<BasicGroupVO, UserAccountFeeLogQuery> GROUPS = new SetProperty<>(UserAccountFeeLogQuery.class, "groups", BasicGroupVO.class);
    /**
     * Statuses come from UserAccountFeeStatus. For example, the set {FAILED, PENDING} holds only
     * statuses whose isFinished returns false, while {CHARGED, SKIPPED} holds only statuses whose
     * isFinished returns true.
     */
    public static final SetProperty<UserAccountFeeStatus, UserAccountFeeLogQuery> STATUSES = new SetProperty<>(UserAccountFeeLogQuery.class, "statuses", UserAccountFeeStatus.class);
    public static final Property<UserVO, UserAccountFeeLogQuery> USER = new Property<>(UserAccountFeeLogQuery.class, "user", UserVO.class);

    private Long accountFeeLogId;
    private Set<BasicGroupVO> groups;
    private Set<UserAccountFeeStatus> statuses;
    private UserVO user;

    public Long getAccountFeeLogId() {
        return accountFeeLogId;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public Set<UserAccountFeeStatus> getStatuses() {
        return statuses;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAccountFeeLogId(final Long accountFeeLogId) {
        this.accountFeeLogId = accountFeeLogId;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    /**
     * The set is stored as given, so an empty set and null stay distinct values for whoever reads
     * getStatuses.
     */
    public void setStatuses(final Set<UserAccountFeeStatus> statuses) {
        this.statuses = statuses;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
