/*
 * Adds session-aware helpers to the server component base: injected handlers for persistence,
 * products, groups, users, conversion, custom fields, auth, bean mapping and validation. Role and
 * login queries, configuration and products are all read from the current invocation's session
 * data, so their answers depend on who is calling. Permission checks and builders go to
 * authHandler, translations to the translation handlers, date conversion to conversionHandler and
 * validation to validationHandler. The injected EntityManagerHandler is returned as the base
 * entity manager handler, so every persistence helper inherited from the base class works through
 * it.
 */
package org.alnovel.impl;

import com.querydsl.core.types.dsl.StringPath;

import java.util.Date;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.AuthHandler;
import org.alnovel.impl.access.PermissionCheck;
import org.alnovel.impl.access.UserPermissionCheck;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProductsHandler;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.utils.RestBeanPropertyMapping;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.impl.utils.validation.ValidationHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base class for all network aware server components
 */
public class AbstractNetworkedServerComponent extends AbstractServerComponent {

    /**
     * Subclasses can use this handler directly or through the inherited helpers; both reach the
     * same injected instance.
     */
    @Autowired
    protected EntityManagerHandler entityManagerHandler;
    @Autowired
    protected ProductsHandler productsHandler;
    @Autowired
    protected GroupsHandler groupsHandler;
    @Autowired
    protected UserLocatorHandler userLocatorHandler;
    @Autowired
    protected ConversionHandler conversionHandler;
    @Autowired
    protected CustomFieldValueHandler customFieldValueHandler;
    /**
     * Value checks and the permission builders go to this handler, while role queries go straight
     * to the session data.
     */
    @Autowired
    protected AuthHandler authHandler;
    @Autowired
    protected RestBeanPropertyMapping restBeanPropertyMapping;
    @Autowired
    protected ValidationHandler validationHandler;

    /**
     * Throws PermissionDeniedException whenever hasValue is false for the given permission and
     * values, so callers can use it as a guard.
     */
    protected void checkValue(Permission permission, Object... values) throws PermissionDeniedException {
        // The permission and the values array are passed on to authHandler unchanged, including an
        // empty array when no values are given.
        if (!hasValue(permission, values)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Every persistence helper inherited from AbstractServerComponent (find, persist, from,
     * update, delete, batching) runs through the handler returned here.
     */
    @Override
    protected EntityManagerHandler getBaseEntityManagerHandler() {
        return entityManagerHandler;
    }

    /**
     * Reads the configuration of the current invocation's session, not that of any user being
     * acted on.
     */
    protected ConfigurationAccessor getConfiguration() {
        return getSessionData().getConfiguration();
    }

    protected BasicUser getLoggedBasicUser() {
        return getSessionData().getLoggedBasicUser();
    }

    /**
     * Returns null when no basic user is logged in, so callers must handle null rather than assume
     * a user.
     */
    protected User getLoggedUser() {
        // Resolves in two steps, first the session's basic user and then its user, stopping early
        // when the first step gives null.
        BasicUser basicUser = getLoggedBasicUser();
        if (basicUser == null) {
            return null;
        }
        return basicUser.getUser();
    }

    protected ProductsAccessor getProducts() {
        return getSessionData().getProducts();
    }

    protected String getTranslatedName(NamedEntity entity) {
        return dataTranslationHandler.getName(entity);
    }

    protected String getTranslatedValue(BaseEntity entity, StringPath value) {
        return dataTranslationHandler.getValue(entity, value);
    }

    /**
     * The permissions are forwarded as given; whether the session needs any or all of them is
     * decided by the session data.
     */
    protected boolean hasPermission(Permission... permissions) {
        return getSessionData().hasPermission(permissions);
    }

    /**
     * Unlike hasPermission, this asks authHandler rather than the session data, and checkValue
     * turns a false result into an exception.
     */
    protected boolean hasValue(Permission permission, Object... values) {
        return authHandler.hasValue(permission, values);
    }

    /**
     * This and each role query below forward to the current invocation's session data, so the
     * answer describes the caller, never a user passed elsewhere.
     */
    protected boolean isAdmin() {
        return getSessionData().isAdmin();
    }

    protected boolean isBroker() {
        return getSessionData().isBroker();
    }

    protected boolean isGlobalAdmin() {
        return getSessionData().isGlobalAdmin();
    }

    protected boolean isGlobalAdminInNetwork() {
        return getSessionData().isGlobalAdminInNetwork();
    }

    protected boolean isGuest() {
        return getSessionData().isGuest();
    }

    protected boolean isLoggedIn() {
        return getSessionData().isLoggedIn();
    }

    /**
     * The given user is the one being managed; the manager side is always the session's caller.
     */
    protected boolean isManagerOf(BasicUser user) {
        return getSessionData().isManagerOf(user);
    }

    protected boolean isMember() {
        return getSessionData().isMember();
    }

    protected boolean isMemberOnly() {
        return getSessionData().isMemberOnly();
    }

    protected boolean isNetworkAdmin() {
        return getSessionData().isNetworkAdmin();
    }

    protected boolean isOperator() {
        return getSessionData().isOperator();
    }

    protected boolean isSystem() {
        return getSessionData().isSystem();
    }

    protected boolean isUserManager() {
        return getSessionData().isUserManager();
    }

    /**
     * Unlike the base class overloads, no Language is passed here, so translationHandler picks the
     * language itself.
     */
    protected String message(MessageFormat format, MessageKey key, Object... params) {
        return translationHandler.message(format, key, params);
    }

    /**
     * Defaults to NEW_LINE_TO_BR, so line breaks become HTML breaks; use the overload taking a
     * MessageFormat when another output format is needed.
     */
    protected String message(MessageKey key, Object... params) {
        return translationHandler.message(MessageFormat.NEW_LINE_TO_BR, key, params);
    }

    /**
     * The overloads choose the check type: an owner or user gives a UserPermissionCheck, a
     * Permission gives a PermissionCheck.
     */
    protected UserPermissionCheck permission(BasicUser owner) {
        return authHandler.permission(owner);
    }

    protected PermissionCheck permission(Permission permission) {
        return authHandler.permission(permission);
    }

    protected PermissionCheck permissionOptionalValue(Permission permission) {
        return authHandler.permissionOptionalValue(permission);
    }

    protected UserPermissionCheck permissionOptionalValue(User user) {
        return authHandler.permissionOptionalValue(user);
    }

    /**
     * Both directions of Date and DateTime conversion go through conversionHandler.
     */
    protected Date toDate(DateTime dateTime) {
        return conversionHandler.toDate(dateTime);
    }

    protected DateTime toDateTime(Date date) {
        return conversionHandler.toDateTime(date);
    }

    /**
     * Same as calling the three-argument form with a null prefix.
     */
    protected void validate(final Validator validator, final Object object) {
        validate(validator, object, null);
    }

    /**
     * The prefix reaches validationHandler unchanged along with the validator and object.
     */
    protected void validate(Validator validator, Object object, String prefix) {
        validationHandler.validate(validator, object, prefix);
    }

}
