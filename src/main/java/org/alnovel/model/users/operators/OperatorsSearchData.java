/*
 * Bundles the values that go with an operator search: a user and a removed flag, lists of operator
 * groups and user groups, a list of profile fields, an OperatorQuery, a create flag, and two
 * strings, an account number mask and a mobile phone example. It extends Bean and implements
 * DataWithBasicProfileFields. Each field has a property constant that gives its name and value
 * type, and the accessors only get or set that field.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.users.DataWithBasicProfileFields;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching operators.
 */
public class OperatorsSearchData extends Bean implements DataWithBasicProfileFields {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, OperatorsSearchData> REMOVED_USER = new Property<>(OperatorsSearchData.class, "removedUser", Boolean.class);
    /**
     * ProfileField values are held in a List, so their order is kept and repeated values are not
     * removed.
     */
    public static final ListProperty<ProfileField, OperatorsSearchData> PROFILE_FIELDS_IN_LIST = new ListProperty<>(OperatorsSearchData.class, "profileFieldsInList", ProfileField.class);
    public static final Property<UserVO, OperatorsSearchData> USER = new Property<>(OperatorsSearchData.class, "user", UserVO.class);
    public static final ListProperty<OperatorGroupVO, OperatorsSearchData> OPERATOR_GROUPS = new ListProperty<>(OperatorsSearchData.class, "operatorGroups", OperatorGroupVO.class);
    /**
     * A list property here, while OperatorQuery keeps user groups in a Set, so moving values
     * between the two needs a conversion, and a set would drop any duplicates from this list.
     */
    public static final ListProperty<BasicGroupVO, OperatorsSearchData> USER_GROUPS = new ListProperty<>(OperatorsSearchData.class, "userGroups", BasicGroupVO.class);
    /**
     * Nests a whole OperatorQuery, whose own property constants describe its fields.
     */
    public static final Property<OperatorQuery, OperatorsSearchData> QUERY = new Property<>(OperatorsSearchData.class, "query", OperatorQuery.class);
    public static final Property<Boolean, OperatorsSearchData> CAN_CREATE_NEW = new Property<>(OperatorsSearchData.class, "canCreateNew", Boolean.class);
    public static final Property<String, OperatorsSearchData> ACCOUNT_NUMBER_MASK = new Property<>(OperatorsSearchData.class, "accountNumberMask", String.class);
    public static final Property<String, OperatorsSearchData> MOBILE_PHONE_EXAMPLE = new Property<>(OperatorsSearchData.class, "mobilePhoneExample", String.class);

    /**
     * Primitive flags read false until they are set, even though their constants are typed
     * Boolean.
     */
    private boolean removedUser;
    private List<ProfileField> profileFieldsInList;
    private UserVO user;
    private List<OperatorGroupVO> operatorGroups;
    private List<BasicGroupVO> userGroups;
    /**
     * Null until setQuery is called; getQuery returns that same instance, so changes made through
     * it alter this object's query.
     */
    private OperatorQuery query;
    private boolean canCreateNew;
    /**
     * Stored and returned as given, and no method here applies the mask or checks the example
     * against it.
     */
    private String accountNumberMask;
    private String mobilePhoneExample;

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public String getMobilePhoneExample() {
        return mobilePhoneExample;
    }

    public List<OperatorGroupVO> getOperatorGroups() {
        return operatorGroups;
    }

    public List<ProfileField> getProfileFieldsInList() {
        return profileFieldsInList;
    }

    public OperatorQuery getQuery() {
        return query;
    }

    public UserVO getUser() {
        return user;
    }

    public List<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isRemovedUser() {
        return removedUser;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setMobilePhoneExample(final String mobilePhoneExample) {
        this.mobilePhoneExample = mobilePhoneExample;
    }

    public void setOperatorGroups(final List<OperatorGroupVO> operatorGroups) {
        this.operatorGroups = operatorGroups;
    }

    public void setProfileFieldsInList(final List<ProfileField> profileFieldsInList) {
        this.profileFieldsInList = profileFieldsInList;
    }

    public void setQuery(final OperatorQuery query) {
        this.query = query;
    }

    public void setRemovedUser(final boolean removedUser) {
        this.removedUser = removedUser;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUserGroups(final List<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }
}
