/*
 * Extends the record search filters with user filters: a single user, a set of brokers, groups,
 * user profile field values and user statuses, plus a flag and a set of record types for shared
 * field searches. The inherited keywords, type, custom values, creator and period still apply, so
 * one query object combines both kinds of filter. Collections start null and the flag starts false
 * until set.
 */
package org.alnovel.model.users.records;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;

/**
 * Query parameters for searching user record.
 */
public class UserRecordQuery extends RecordQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserRecordQuery> USER = new Property<>(UserRecordQuery.class, "user", UserVO.class);
    /**
     * Being a set, a broker given twice is kept once; equality comes from UserVO's own equals.
     */
    public static final SetProperty<UserVO, UserRecordQuery> BROKERS = new SetProperty<>(UserRecordQuery.class, "brokers", UserVO.class);
    /**
     * Descriptor typed with the boxed Boolean for a primitive field that is never null.
     */
    public static final Property<Boolean, UserRecordQuery> SHARED_RECORD_FIELD_SEARCH = new Property<>(UserRecordQuery.class, "sharedRecordFieldSearch", Boolean.class);
    public static final SetProperty<RecordTypeVO, UserRecordQuery> SHARED_RECORD_TYPES = new SetProperty<>(UserRecordQuery.class, "sharedRecordTypes", RecordTypeVO.class);
    public static final SetProperty<BaseValueForSearchDTO, UserRecordQuery> USER_PROFILE_FIELDS = new SetProperty<>(UserRecordQuery.class, "userProfileFields", BaseValueForSearchDTO.class);
    public static final SetProperty<BasicGroupVO, UserRecordQuery> GROUPS = new SetProperty<>(UserRecordQuery.class, "groups", BasicGroupVO.class);
    /**
     * Statuses are a list while brokers, groups and shared types are sets, so repeated statuses
     * are kept.
     */
    public static final ListProperty<UserStatus, UserRecordQuery> USER_STATUSES = new ListProperty<>(UserRecordQuery.class, "userStatuses", UserStatus.class);

    private UserVO user;
    private Set<UserVO> brokers;
    /**
     * Primitive, so a new query is not a shared record field search until
     * setSharedRecordFieldSearch(true) is called.
     */
    private boolean sharedRecordFieldSearch;
    /**
     * Kept apart from the inherited single type filter: a query may hold one type and several
     * shared types at once.
     */
    private Set<RecordTypeVO> sharedRecordTypes;
    private Set<BaseValueForSearchDTO> userProfileFields;
    private Set<BasicGroupVO> groups;
    private List<UserStatus> userStatuses;

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public Set<RecordTypeVO> getSharedRecordTypes() {
        return sharedRecordTypes;
    }

    public UserVO getUser() {
        return user;
    }

    public Set<BaseValueForSearchDTO> getUserProfileFields() {
        return userProfileFields;
    }

    public List<UserStatus> getUserStatuses() {
        return userStatuses;
    }

    public boolean isSharedRecordFieldSearch() {
        return sharedRecordFieldSearch;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setSharedRecordFieldSearch(final boolean sharedRecordFieldSearch) {
        this.sharedRecordFieldSearch = sharedRecordFieldSearch;
    }

    public void setSharedRecordTypes(final Set<RecordTypeVO> sharedRecordTypes) {
        this.sharedRecordTypes = sharedRecordTypes;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUserProfileFields(final Set<BaseValueForSearchDTO> userProfileFields) {
        this.userProfileFields = userProfileFields;
    }

    public void setUserStatuses(final List<UserStatus> userStatuses) {
        this.userStatuses = userStatuses;
    }
}
