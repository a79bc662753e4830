/*
 * Holds the values for viewing one operator's profile: an id, a display string, a status, a
 * creation date, a group, a relationship, a user, a list of enabled profile fields, an actions
 * object, and flags for editing, managing, own operator and physical removal. It extends
 * AbstractViewProfileData and, like the other classes here, pairs each field with a property
 * constant that gives its name and value type. The accessors only store and return values, so
 * every flag and the id hold whatever the producer set.
 */
package org.alnovel.model.users.operators;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.operatorgroups.OperatorGroupVO;
import org.alnovel.model.users.users.AbstractViewProfileData;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserRelationship;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Data for a view operator profile.
 */
public class ViewOperatorProfileData extends AbstractViewProfileData {

    private static final long serialVersionUID = 1L;

    /**
     * Four flag constants are typed Boolean for primitive boolean fields, which read false until
     * they are set.
     */
    public static final Property<Boolean, ViewOperatorProfileData> CAN_EDIT_PROFILE = new Property<>(ViewOperatorProfileData.class, "canEditProfile", Boolean.class);
    public static final Property<String, ViewOperatorProfileData> DISPLAY = new Property<>(ViewOperatorProfileData.class, "display", String.class);
    public static final Property<Boolean, ViewOperatorProfileData> CAN_MANAGE = new Property<>(ViewOperatorProfileData.class, "canManage", Boolean.class);
    public static final Property<UserVO, ViewOperatorProfileData> USER = new Property<>(ViewOperatorProfileData.class, "user", UserVO.class);
    public static final Property<Boolean, ViewOperatorProfileData> OWN_OPERATOR = new Property<>(ViewOperatorProfileData.class, "ownOperator", Boolean.class);
    public static final Property<OperatorGroupVO, ViewOperatorProfileData> GROUP = new Property<>(ViewOperatorProfileData.class, "group", OperatorGroupVO.class);
    public static final ListProperty<ProfileField, ViewOperatorProfileData> ENABLED_PROFILE_FIELDS = new ListProperty<>(ViewOperatorProfileData.class, "enabledProfileFields", ProfileField.class);
    public static final Property<UserRelationship, ViewOperatorProfileData> RELATIONSHIP = new Property<>(ViewOperatorProfileData.class, "relationship", UserRelationship.class);
    /**
     * Describes the id field declared in this class, a boxed Long that can be null, unlike the
     * primitive flags.
     */
    public static final Property<Long, ViewOperatorProfileData> ID = new Property<>(ViewOperatorProfileData.class, "id", Long.class);
    public static final Property<UserStatus, ViewOperatorProfileData> STATUS = new Property<>(ViewOperatorProfileData.class, "status", UserStatus.class);
    /**
     * Nests an OperatorProfileActionsData object, which is replaced as a whole through setActions.
     */
    public static final Property<OperatorProfileActionsData, ViewOperatorProfileData> ACTIONS = new Property<>(ViewOperatorProfileData.class, "actions", OperatorProfileActionsData.class);
    /**
     * The DateTime type here comes from org.alnovel.utils, not from java.time.
     */
    public static final Property<DateTime, ViewOperatorProfileData> USER_CREATION_DATE = new Property<>(ViewOperatorProfileData.class, "userCreationDate", DateTime.class);
    public static final Property<Boolean, ViewOperatorProfileData> CAN_PHYSICALLY_REMOVE = new Property<>(ViewOperatorProfileData.class, "canPhysicallyRemove", Boolean.class);

    private boolean canEditProfile;
    private String display;
    private boolean canManage;
    /**
     * A UserVO reference kept as given; the relationship and status fields are stored separately
     * and are not derived from it.
     */
    private UserVO user;
    private boolean ownOperator;
    private OperatorGroupVO group;
    /**
     * Null until it is set, and setEnabledProfileFields keeps the caller's list, so later changes
     * to that list show here.
     */
    private List<ProfileField> enabledProfileFields;
    private UserRelationship relationship;
    /**
     * Stored in this class's own field and set only through setId, and nothing here links it to
     * the identifier of the user field.
     */
    private Long id;
    private UserStatus status;
    private OperatorProfileActionsData actions;
    private DateTime userCreationDate;
    /**
     * False by default, so isCanPhysicallyRemove returns false unless setCanPhysicallyRemove(true)
     * was called.
     */
    private boolean canPhysicallyRemove;

    public OperatorProfileActionsData getActions() {
        return actions;
    }

    public String getDisplay() {
        return display;
    }

    public List<ProfileField> getEnabledProfileFields() {
        return enabledProfileFields;
    }

    public OperatorGroupVO getGroup() {
        return group;
    }

    public Long getId() {
        return id;
    }

    public UserRelationship getRelationship() {
        return relationship;
    }

    public UserStatus getStatus() {
        return status;
    }

    public UserVO getUser() {
        return user;
    }

    public DateTime getUserCreationDate() {
        return userCreationDate;
    }

    public boolean isCanEditProfile() {
        return canEditProfile;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public boolean isCanPhysicallyRemove() {
        return canPhysicallyRemove;
    }

    public boolean isOwnOperator() {
        return ownOperator;
    }

    public void setActions(final OperatorProfileActionsData actions) {
        this.actions = actions;
    }

    public void setCanEditProfile(final boolean canEditProfile) {
        this.canEditProfile = canEditProfile;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setCanPhysicallyRemove(final boolean canPhysicallyRemove) {
        this.canPhysicallyRemove = canPhysicallyRemove;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setEnabledProfileFields(final List<ProfileField> enabledProfileFields) {
        this.enabledProfileFields = enabledProfileFields;
    }

    public void setGroup(final OperatorGroupVO group) {
        this.group = group;
    }

    /**
     * Replaces the id with any Long, including null.
     */
    public void setId(final Long id) {
        this.id = id;
    }

    public void setOwnOperator(final boolean ownOperator) {
        this.ownOperator = ownOperator;
    }

    public void setRelationship(final UserRelationship relationship) {
        this.relationship = relationship;
    }

    public void setStatus(final UserStatus status) {
        this.status = status;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setUserCreationDate(final DateTime userCreationDate) {
        this.userCreationDate = userCreationDate;
    }
}
