/*
 * Holds the filter criteria of a user search: sets of groups, statuses, roles, products, brokers
 * and agreements, users to include or exclude, free keywords, a distance, three date periods and
 * several flags. Subclasses inherit the fields, getters and setters, and each descriptor constant
 * names a field with its element type under this class as owner. Every setter stores the given
 * reference as is and every getter returns it, so nothing here checks or combines criteria, and a
 * reference criterion that was never set reads back as null.
 */
package org.alnovel.model.users.users;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.system.fields.BaseValueForSearchDTO;
import org.alnovel.model.users.addresses.UserAddressResult;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.DistanceDTO;

/**
 * Query parameters for searching abstract user.
 */
public abstract class AbstractUserQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * There are two kinds of descriptor: SetProperty for the collection criteria and Property for
     * single values, matching whether the field below is a Set or a single reference.
     */
    public static final SetProperty<BasicGroupVO, AbstractUserQuery> GROUPS = new SetProperty<>(AbstractUserQuery.class, "groups", BasicGroupVO.class);
    /**
     * Holds BaseValueForSearchDTO elements, the superclass of AddressFieldValueForSearchDTO, so
     * address field filters can sit in this set next to other profile field values.
     */
    public static final SetProperty<BaseValueForSearchDTO, AbstractUserQuery> PROFILE_FIELDS = new SetProperty<>(AbstractUserQuery.class, "profileFields", BaseValueForSearchDTO.class);
    public static final Property<UserAddressResult, AbstractUserQuery> ADDRESS_RESULT = new Property<>(AbstractUserQuery.class, "addressResult", UserAddressResult.class);
    public static final SetProperty<UserStatus, AbstractUserQuery> USER_STATUS = new SetProperty<>(AbstractUserQuery.class, "userStatus", UserStatus.class);
    /**
     * Described with Boolean.class although the field is a primitive boolean; the same holds for
     * the other flag descriptors except ONLY_BROKER_IS_MAIN and HAS_BROKER, whose fields are
     * boxed.
     */
    public static final Property<Boolean, AbstractUserQuery> IGNORE_PROFILE_FIELDS_IN_LIST = new Property<>(AbstractUserQuery.class, "ignoreProfileFieldsInList", Boolean.class);
    public static final SetProperty<UserVO, AbstractUserQuery> BROKERS = new SetProperty<>(AbstractUserQuery.class, "brokers", UserVO.class);
    public static final SetProperty<Role, AbstractUserQuery> ROLES = new SetProperty<>(AbstractUserQuery.class, "roles", Role.class);
    public static final SetProperty<ProductVO, AbstractUserQuery> PRODUCTS = new SetProperty<>(AbstractUserQuery.class, "products", ProductVO.class);
    public static final Property<String, AbstractUserQuery> KEYWORDS = new Property<>(AbstractUserQuery.class, "keywords", String.class);
    public static final Property<DistanceDTO, AbstractUserQuery> DISTANCE = new Property<>(AbstractUserQuery.class, "distance", DistanceDTO.class);
    /**
     * USERS_TO_EXCLUDE takes BasicUserVO while USERS_TO_INCLUDE takes UserVO, so the two sets have
     * different element types and cannot simply be swapped.
     */
    public static final SetProperty<BasicUserVO, AbstractUserQuery> USERS_TO_EXCLUDE = new SetProperty<>(AbstractUserQuery.class, "usersToExclude", BasicUserVO.class);
    public static final SetProperty<UserVO, AbstractUserQuery> USERS_TO_INCLUDE = new SetProperty<>(AbstractUserQuery.class, "usersToInclude", UserVO.class);
    /**
     * Accepted and not accepted agreements are independent sets of the same element type, filled
     * by separate setters.
     */
    public static final SetProperty<AgreementVO, AbstractUserQuery> ACCEPTED_AGREEMENTS = new SetProperty<>(AbstractUserQuery.class, "acceptedAgreements", AgreementVO.class);
    public static final SetProperty<AgreementVO, AbstractUserQuery> NOT_ACCEPTED_AGREEMENTS = new SetProperty<>(AbstractUserQuery.class, "notAcceptedAgreements", AgreementVO.class);
    /**
     * The three date criteria share DatePeriodDTO, so each is one period object rather than
     * separate start and end fields.
     */
    public static final Property<DatePeriodDTO, AbstractUserQuery> ACTIVATED = new Property<>(AbstractUserQuery.class, "activated", DatePeriodDTO.class);
    public static final Property<DatePeriodDTO, AbstractUserQuery> CREATED = new Property<>(AbstractUserQuery.class, "created", DatePeriodDTO.class);
    public static final Property<DatePeriodDTO, AbstractUserQuery> LAST_LOGIN = new Property<>(AbstractUserQuery.class, "lastLogin", DatePeriodDTO.class);
    public static final Property<Boolean, AbstractUserQuery> INCLUDE_MAIN_BROKER = new Property<>(AbstractUserQuery.class, "includeMainBroker", Boolean.class);
    public static final Property<Boolean, AbstractUserQuery> INCLUDE_GROUP = new Property<>(AbstractUserQuery.class, "includeGroup", Boolean.class);
    public static final Property<Boolean, AbstractUserQuery> INCLUDE_GROUP_SET = new Property<>(AbstractUserQuery.class, "includeGroupSet", Boolean.class);
    public static final Property<Boolean, AbstractUserQuery> ONLY_BROKER_IS_MAIN = new Property<>(AbstractUserQuery.class, "onlyBrokerIsMain", Boolean.class);
    public static final Property<Boolean, AbstractUserQuery> PRODUCTS_INDIVIDUALLY_ASSIGNED = new Property<>(AbstractUserQuery.class, "productsIndividuallyAssigned", Boolean.class);
    public static final Property<Boolean, AbstractUserQuery> HAS_BROKER = new Property<>(AbstractUserQuery.class, "hasBroker", Boolean.class);
    public static final Property<BasicUserVO, AbstractUserQuery> INVITED_BY = new Property<>(AbstractUserQuery.class, "invitedBy", BasicUserVO.class);

    /**
     * Collection and reference fields start null, so a criterion left unset reads back as null,
     * not as an empty set.
     */
    private Set<BasicGroupVO> groups;
    private Set<BaseValueForSearchDTO> profileFields;
    private UserAddressResult addressResult;
    private Set<UserStatus> userStatus;
    /**
     * Primitive flags default to false, so a query never reads them as unset:
     * isIgnoreProfileFieldsInList returns false until setIgnoreProfileFieldsInList(true) is
     * called.
     */
    private boolean ignoreProfileFieldsInList;
    private Set<UserVO> brokers;
    private Set<Role> roles;
    private Set<ProductVO> products;
    private String keywords;
    private DistanceDTO distance;
    private Set<BasicUserVO> usersToExclude;
    private Set<UserVO> usersToInclude;
    private Set<AgreementVO> acceptedAgreements;
    private Set<AgreementVO> notAcceptedAgreements;
    private DatePeriodDTO activated;
    private DatePeriodDTO created;
    private DatePeriodDTO lastLogin;
    private boolean includeMainBroker;
    private boolean includeGroup;
    private boolean includeGroupSet;
    /**
     * Unlike the primitive flags, onlyBrokerIsMain and hasBroker are Boolean and so have three
     * states: null, TRUE or FALSE. For example, a new query returns null from getHasBroker but
     * false from isIncludeGroup.
     */
    private Boolean onlyBrokerIsMain;
    private boolean productsIndividuallyAssigned;
    private Boolean hasBroker;
    private BasicUserVO invitedBy;

    /**
     * Returns the stored set itself, so changes made through it alter the query.
     */
    public Set<AgreementVO> getAcceptedAgreements() {
        return acceptedAgreements;
    }

    public DatePeriodDTO getActivated() {
        return activated;
    }

    public UserAddressResult getAddressResult() {
        return addressResult;
    }

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public DatePeriodDTO getCreated() {
        return created;
    }

    public DistanceDTO getDistance() {
        return distance;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    /**
     * Returns the boxed value, possibly null; unboxing it into a boolean without a check throws
     * NullPointerException on a new query.
     */
    public Boolean getHasBroker() {
        return hasBroker;
    }

    public BasicUserVO getInvitedBy() {
        return invitedBy;
    }

    public String getKeywords() {
        return keywords;
    }

    public DatePeriodDTO getLastLogin() {
        return lastLogin;
    }

    public Set<AgreementVO> getNotAcceptedAgreements() {
        return notAcceptedAgreements;
    }

    /**
     * Same three states as getHasBroker: null when never set or when set to null.
     */
    public Boolean getOnlyBrokerIsMain() {
        return onlyBrokerIsMain;
    }

    public Set<ProductVO> getProducts() {
        return products;
    }

    public Set<BaseValueForSearchDTO> getProfileFields() {
        return profileFields;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public Set<UserStatus> getUserStatus() {
        return userStatus;
    }

    public Set<BasicUserVO> getUsersToExclude() {
        return usersToExclude;
    }

    public Set<UserVO> getUsersToInclude() {
        return usersToInclude;
    }

    /**
     * The primitive flag getters use the is prefix and the boxed ones use get, following JavaBeans
     * naming.
     */
    public boolean isIgnoreProfileFieldsInList() {
        return ignoreProfileFieldsInList;
    }

    public boolean isIncludeGroup() {
        return includeGroup;
    }

    public boolean isIncludeGroupSet() {
        return includeGroupSet;
    }

    public boolean isIncludeMainBroker() {
        return includeMainBroker;
    }

    public boolean isProductsIndividuallyAssigned() {
        return productsIndividuallyAssigned;
    }

    /**
     * Stores the caller's set without copying, so the caller and the query share it afterward.
     */
    public void setAcceptedAgreements(final Set<AgreementVO> acceptedAgreements) {
        this.acceptedAgreements = acceptedAgreements;
    }

    public void setActivated(final DatePeriodDTO activated) {
        this.activated = activated;
    }

    public void setAddressResult(final UserAddressResult addressResult) {
        this.addressResult = addressResult;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setCreated(final DatePeriodDTO created) {
        this.created = created;
    }

    public void setDistance(final DistanceDTO distance) {
        this.distance = distance;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    /**
     * Accepts null, which puts the criterion back in its unset state.
     */
    public void setHasBroker(final Boolean hasBroker) {
        this.hasBroker = hasBroker;
    }

    public void setIgnoreProfileFieldsInList(final boolean ignoreProfileFieldsInList) {
        this.ignoreProfileFieldsInList = ignoreProfileFieldsInList;
    }

    public void setIncludeGroup(final boolean includeGroup) {
        this.includeGroup = includeGroup;
    }

    public void setIncludeGroupSet(final boolean includeGroupSet) {
        this.includeGroupSet = includeGroupSet;
    }

    public void setIncludeMainBroker(final boolean includeMainBroker) {
        this.includeMainBroker = includeMainBroker;
    }

    public void setInvitedBy(final BasicUserVO invitedBy) {
        this.invitedBy = invitedBy;
    }

    /**
     * Keywords are kept exactly as passed; no trimming or splitting happens here, and an empty
     * string stays distinct from null.
     */
    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setLastLogin(final DatePeriodDTO lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setNotAcceptedAgreements(final Set<AgreementVO> notAcceptedAgreements) {
        this.notAcceptedAgreements = notAcceptedAgreements;
    }

    /**
     * Like setHasBroker, passing null clears the value rather than setting it to false.
     */
    public void setOnlyBrokerIsMain(final Boolean onlyBrokerIsMain) {
        this.onlyBrokerIsMain = onlyBrokerIsMain;
    }

    public void setProducts(final Set<ProductVO> products) {
        this.products = products;
    }

    /**
     * The parameter is primitive, so this flag cannot be put back into an unset state, only set to
     * false.
     */
    public void setProductsIndividuallyAssigned(final boolean productsIndividuallyAssigned) {
        this.productsIndividuallyAssigned = productsIndividuallyAssigned;
    }

    public void setProfileFields(final Set<BaseValueForSearchDTO> profileFields) {
        this.profileFields = profileFields;
    }

    public void setRoles(final Set<Role> roles) {
        this.roles = roles;
    }

    public void setUserStatus(final Set<UserStatus> userStatus) {
        this.userStatus = userStatus;
    }

    public void setUsersToExclude(final Set<BasicUserVO> usersToExclude) {
        this.usersToExclude = usersToExclude;
    }

    public void setUsersToInclude(final Set<UserVO> usersToInclude) {
        this.usersToInclude = usersToInclude;
    }
}
