/*
 * Extends AbstractUserQuery with filters and options for a user search: brokered users to exclude,
 * the result order, and a contacts owner with flags to exclude contacts or keep only contacts. It
 * also holds switches for global users, the map directory, menu origin, enabled messages and
 * locating the first match. Each option is a field with a getter, a setter and a static Property
 * descriptor whose string matches the field name. The class only stores these values, so a query
 * can carry excludeContacts and onlyContacts both set to true.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Property;

/**
 * Query parameters for searching user.
 */
public class UserQuery extends AbstractUserQuery {

    private static final long serialVersionUID = 1L;

    /**
     * Typed as UserVO, unlike CONTACTS_OWNER below, which uses the locator type.
     */
    public static final Property<UserVO, UserQuery> EXCLUDE_BROKERED_BY = new Property<>(UserQuery.class, "excludeBrokeredBy", UserVO.class);
    /**
     * Uses the UserOrderBy enum class as its value type, so its values are limited to that enum's
     * constants.
     */
    public static final Property<UserOrderBy, UserQuery> ORDER_BY = new Property<>(UserQuery.class, "orderBy", UserOrderBy.class);
    public static final Property<UserLocatorVO, UserQuery> CONTACTS_OWNER = new Property<>(UserQuery.class, "contactsOwner", UserLocatorVO.class);
    public static final Property<Boolean, UserQuery> EXCLUDE_CONTACTS = new Property<>(UserQuery.class, "excludeContacts", Boolean.class);
    public static final Property<Boolean, UserQuery> ONLY_CONTACTS = new Property<>(UserQuery.class, "onlyContacts", Boolean.class);
    public static final Property<Boolean, UserQuery> INCLUDE_GLOBAL = new Property<>(UserQuery.class, "includeGlobal", Boolean.class);
    public static final Property<Boolean, UserQuery> MAP_DIRECTORY = new Property<>(UserQuery.class, "mapDirectory", Boolean.class);
    public static final Property<Boolean, UserQuery> FROM_MENU = new Property<>(UserQuery.class, "fromMenu", Boolean.class);
    public static final Property<Boolean, UserQuery> MESSAGES_ENABLED = new Property<>(UserQuery.class, "messagesEnabled", Boolean.class);
    public static final Property<Boolean, UserQuery> LOCATE_FIRST = new Property<>(UserQuery.class, "locateFirst", Boolean.class);

    private UserVO excludeBrokeredBy;
    /**
     * Null until set, because this class assigns no default UserOrderBy.
     */
    private UserOrderBy orderBy;
    /**
     * Typed as UserLocatorVO, so the owner can be identified by id or by a principal string and
     * type, using that class's constructors, instead of a full user object.
     */
    private UserLocatorVO contactsOwner;
    /**
     * These seven flags are primitive booleans, so each one reads false on a new query. Their
     * descriptors still declare Boolean.class.
     */
    private boolean excludeContacts;
    private boolean onlyContacts;
    private boolean includeGlobal;
    private boolean mapDirectory;
    private boolean fromMenu;
    private boolean messagesEnabled;
    private boolean locateFirst;

    public UserLocatorVO getContactsOwner() {
        return contactsOwner;
    }

    public UserVO getExcludeBrokeredBy() {
        return excludeBrokeredBy;
    }

    public UserOrderBy getOrderBy() {
        return orderBy;
    }

    public boolean isExcludeContacts() {
        return excludeContacts;
    }

    public boolean isFromMenu() {
        return fromMenu;
    }

    public boolean isIncludeGlobal() {
        return includeGlobal;
    }

    public boolean isLocateFirst() {
        return locateFirst;
    }

    public boolean isMapDirectory() {
        return mapDirectory;
    }

    public boolean isMessagesEnabled() {
        return messagesEnabled;
    }

    public boolean isOnlyContacts() {
        return onlyContacts;
    }

    public void setContactsOwner(final UserLocatorVO contactsOwner) {
        this.contactsOwner = contactsOwner;
    }

    public void setExcludeBrokeredBy(final UserVO excludeBrokeredBy) {
        this.excludeBrokeredBy = excludeBrokeredBy;
    }

    public void setExcludeContacts(final boolean excludeContacts) {
        this.excludeContacts = excludeContacts;
    }

    public void setFromMenu(final boolean fromMenu) {
        this.fromMenu = fromMenu;
    }

    public void setIncludeGlobal(final boolean includeGlobal) {
        this.includeGlobal = includeGlobal;
    }

    public void setLocateFirst(final boolean locateFirst) {
        this.locateFirst = locateFirst;
    }

    public void setMapDirectory(final boolean mapDirectory) {
        this.mapDirectory = mapDirectory;
    }

    public void setMessagesEnabled(final boolean messagesEnabled) {
        this.messagesEnabled = messagesEnabled;
    }

    public void setOnlyContacts(final boolean onlyContacts) {
        this.onlyContacts = onlyContacts;
    }

    public void setOrderBy(final UserOrderBy orderBy) {
        this.orderBy = orderBy;
    }
}
