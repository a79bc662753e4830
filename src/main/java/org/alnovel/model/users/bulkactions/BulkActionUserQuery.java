/*
 * Filters the per-user records of one bulk action by the bulk action itself, a list of user
 * statuses, one user and a list of groups. The statuses are BulkActionUserStatus values, the same
 * type that BulkActionUserVO records per user and BulkActionStatusVO counts. All fields are null
 * until set.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for searching bulk action user.
 */
public class BulkActionUserQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs this class with a field name and its value or element type; the two list
     * fields use ListProperty.
     */
    public static final Property<BulkActionVO, BulkActionUserQuery> BULK_ACTION = new Property<>(BulkActionUserQuery.class, "bulkAction", BulkActionVO.class);
    public static final ListProperty<BulkActionUserStatus, BulkActionUserQuery> STATUSES = new ListProperty<>(BulkActionUserQuery.class, "statuses", BulkActionUserStatus.class);
    public static final Property<UserVO, BulkActionUserQuery> USER = new Property<>(BulkActionUserQuery.class, "user", UserVO.class);
    public static final ListProperty<BasicGroupVO, BulkActionUserQuery> GROUPS = new ListProperty<>(BulkActionUserQuery.class, "groups", BasicGroupVO.class);

    private BulkActionVO bulkAction;
    /**
     * These are lists, not sets, so duplicate statuses or groups are stored as given; the setters
     * keep the caller's list reference.
     */
    private List<BulkActionUserStatus> statuses;
    private UserVO user;
    private List<BasicGroupVO> groups;

    public BulkActionVO getBulkAction() {
        return bulkAction;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public List<BulkActionUserStatus> getStatuses() {
        return statuses;
    }

    public UserVO getUser() {
        return user;
    }

    public void setBulkAction(final BulkActionVO bulkAction) {
        this.bulkAction = bulkAction;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setStatuses(final List<BulkActionUserStatus> statuses) {
        this.statuses = statuses;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
