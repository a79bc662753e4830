/*
 * Holds the criteria of an operator search as a plain bean: a user, a broker, sets of user groups
 * and user statuses, a list of operator groups, a creation period, keywords and two boolean
 * switches. Each field is paired with a public static property constant that gives the field's
 * name as a string and its value type. Each getter and setter reads or writes only its own field,
 * with no checks and no copies.
 */
package org.alnovel.model.users.operators;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching operator.
 */
public class OperatorQuery extends QueryParameters {

    /**
     * Fixed serialization version that Java compares when reading a serialized object back, so it
     * should change when the field layout changes in a way older serialized forms cannot match.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The string in each constant equals the name of its field and accessor pair below, for
     * example "user" for user, getUser and setUser, so a renamed field needs the same change in
     * its constant.
     */
    public static final Property<UserVO, OperatorQuery> USER = new Property<>(OperatorQuery.class, "user", UserVO.class);
    public static final Property<UserVO, OperatorQuery> BROKER = new Property<>(OperatorQuery.class, "broker", UserVO.class);
    /**
     * Set properties describe the two fields declared as Set, and operator groups use a list
     * property because that field is a List.
     */
    public static final SetProperty<BasicGroupVO, OperatorQuery> USER_GROUPS = new SetProperty<>(OperatorQuery.class, "userGroups", BasicGroupVO.class);
    public static final SetProperty<UserStatus, OperatorQuery> USER_STATUS = new SetProperty<>(OperatorQuery.class, "userStatus", UserStatus.class);
    /**
     * Typed Boolean here while both fields are primitive boolean, so an unset value reads as false
     * rather than null.
     */
    public static final Property<Boolean, OperatorQuery> IGNORE_PROFILE_FIELDS_IN_LIST = new Property<>(OperatorQuery.class, "ignoreProfileFieldsInList", Boolean.class);
    public static final Property<Boolean, OperatorQuery> RETURN_USER = new Property<>(OperatorQuery.class, "returnUser", Boolean.class);
    public static final Property<String, OperatorQuery> KEYWORDS = new Property<>(OperatorQuery.class, "keywords", String.class);
    public static final ListProperty<OperatorGroupVO, OperatorQuery> OPERATOR_GROUPS = new ListProperty<>(OperatorQuery.class, "operatorGroups", OperatorGroupVO.class);
    public static final Property<DatePeriodDTO, OperatorQuery> CREATED = new Property<>(OperatorQuery.class, "created", DatePeriodDTO.class);

    private UserVO user;
    private UserVO broker;
    /**
     * Collections start as null, and setters store the caller's reference unchanged, so later
     * changes to a passed set show through this query.
     */
    private Set<BasicGroupVO> userGroups;
    private Set<UserStatus> userStatus;
    private boolean ignoreProfileFieldsInList;
    private boolean returnUser;
    private String keywords;
    /**
     * Unlike the two sets above, a List keeps its order and can hold the same operator group
     * twice.
     */
    private List<OperatorGroupVO> operatorGroups;
    private DatePeriodDTO created;

    public UserVO getBroker() {
        return broker;
    }

    public DatePeriodDTO getCreated() {
        return created;
    }

    public String getKeywords() {
        return keywords;
    }

    public List<OperatorGroupVO> getOperatorGroups() {
        return operatorGroups;
    }

    public UserVO getUser() {
        return user;
    }

    public Set<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    public Set<UserStatus> getUserStatus() {
        return userStatus;
    }

    public boolean isIgnoreProfileFieldsInList() {
        return ignoreProfileFieldsInList;
    }

    public boolean isReturnUser() {
        return returnUser;
    }

    public void setBroker(final UserVO broker) {
        this.broker = broker;
    }

    public void setCreated(final DatePeriodDTO created) {
        this.created = created;
    }

    public void setIgnoreProfileFieldsInList(final boolean ignoreProfileFieldsInList) {
        this.ignoreProfileFieldsInList = ignoreProfileFieldsInList;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setOperatorGroups(final List<OperatorGroupVO> operatorGroups) {
        this.operatorGroups = operatorGroups;
    }

    public void setReturnUser(final boolean returnUser) {
        this.returnUser = returnUser;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUserGroups(final Set<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }

    public void setUserStatus(final Set<UserStatus> userStatus) {
        this.userStatus = userStatus;
    }
}
