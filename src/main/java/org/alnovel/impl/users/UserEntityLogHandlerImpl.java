/*
 * Builds the audit-log view of a user entity for the current viewer. doApplyLogFilters narrows a
 * log query to what that viewer may see, based on which profile fields of the user are viewable
 * and whether the viewer holds the hidden-fields permission. It returns whether user actions stay
 * included and which of the ADDRESS/PHONE log types remain. resolveLogDescriptor picks a DTO class
 * from the user's registration state and lists which properties are shown, ignored or added as
 * custom fields. The small overrides identify the entity class, log type, display name, related
 * user and whether the viewer acts as a manager.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.QEntityLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.QPhone;
import org.alnovel.entities.users.QUserAddress;
import org.alnovel.entities.users.User;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.EntityLogServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.EntityPropertyAccess;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityLogTypeFilter;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.AbstractSimpleUserRegistrationDTO;
import org.alnovel.model.users.users.AbstractUserRegistrationDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.PublicRegistrationDTO;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserRegistrationByMemberDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UserEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<User, UserDTO> {

    @Lazy
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;

    @Override
    public Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long entityId,
                                                               final EntityPropertyLogQuery logQuery) {
        // Field visibility below is evaluated against this user, so the same viewer may see
        // different logs for different users.
        final User user = find(User.class, entityId);
        // If there are specific logs to filter, use it as initial value for these
        // types. Otherwise, initialize with them all
        // The non custom field requires special handling
        final Set<EntityLogType> nonCustomFieldTypes = CollectionHelper.isEmpty(logQuery.getTypeFilters()) ? EnumSet.of(
                EntityLogType.ADDRESS, EntityLogType.PHONE) :
                logQuery.getTypeFilters().stream().map(f -> f.getEntityLogType())
                        .filter(t -> t == EntityLogType.ADDRESS || t == EntityLogType.PHONE).collect(Collectors.toSet());

        // Get all visible profile fields
        // The following checks must be performed:
        // 1. Find visible basic user fields (see if they should be queried as
        // custom fields with ids or as properties)
        // 2. Find visible custom fields (those with all the visible fields and
        // those that were added to the basic fields check)
        final Collection<Long> customFieldIds = new ArrayList<>();
        // A field missing from this list is treated as not viewable: basic ones stay in
        // hiddenFields, custom ones never reach customFieldIds.
        final List<ProfileField> visible = profileFieldHandler.getFieldsByAction(user, ProfileFieldAction.VIEW);
        // Every basic field starts as hidden and is removed once found visible, so what remains is
        // exactly the basic fields the viewer cannot see.
        final Set<BasicProfileField> hiddenFields = new HashSet<>(Arrays.asList(BasicProfileField.values()));
        for (final ProfileField f : visible) {
            if (f instanceof BasicProfileField) {
                hiddenFields.remove(f);
            } else {
                // Any non-basic profile field is cast to BaseEntity for its id, so every custom
                // field implementation must be an entity.
                customFieldIds.add(((BaseEntity) f).getId());
            }
        }
        // This second pass decides which hidden basic fields are filtered by property name; only
        // FULL_NAME, EMAIL and LOGIN_NAME can stay in hiddenFields afterwards.
        for (final BasicProfileField bpf : BasicProfileField.values()) {
            switch (bpf) {
                case FULL_NAME:
                case EMAIL:
                case LOGIN_NAME:
                    // Hidden ones are filtered by property name
                    break;
                // Account number and image are never filtered by property name, even when not
                // viewable.
                case ACCOUNT_NUMBER:
                case IMAGE:
                    hiddenFields.remove(bpf);
                    break;
                case ADDRESS:
                case PHONE:
                    // Address and phone are separate log types rather than user properties, so
                    // hiding them drops the type instead; e.g. if PHONE is not viewable,
                    // nonCustomFieldTypes goes from {ADDRESS, PHONE} to {ADDRESS}.
                    if (hiddenFields.contains(bpf)) {
                        nonCustomFieldTypes.remove(bpf == BasicProfileField.ADDRESS ? EntityLogType.ADDRESS : EntityLogType.PHONE);
                    }
                    hiddenFields.remove(bpf);
                    break;
                default:
                    // A constant later added to BasicProfileField fails here until it is given a
                    // case.
                    throw new IllegalArgumentException("Unknown basic profile field: " + bpf);
            }
        }
        // Rows that are not of type USER, or have no custom field id, pass unchanged; USER rows
        // tied to a custom field pass only if that field is visible.
        query.where(el.type.ne(EntityLogType.USER).or($.customFieldId.isNull())
                .or($.customFieldId.in(customFieldIds)));
        // Check the hidden basic fields
        if (CollectionHelper.isNotEmpty(hiddenFields)) {
            // For example, with EMAIL hidden, USER rows whose property name is the EMAIL
            // property's name are removed, while rows with a null property name are kept.
            query.where(el.type.ne(EntityLogType.USER).or(
                    $.propertyName.notIn(CollectionUtils.collect(hiddenFields,
                            f -> f.property().getName())))
                    .or($.propertyName.isNull()));
        }

        // If the logged user has no permission to view hidden fields, hidden phones, addresses and private entities are removed
        if (!getSessionData().hasPermission(Permission.USERS_VIEW_HIDDEN_FIELDS)) {
            // Each subquery is correlated on the log's entity id, so only the specific hidden
            // phone or address is excluded, not every phone or address log.
            QPhone q = QPhone.phone;
            DBQuery<?> sq = subQuery(q);
            sq.where(q.hidden.isTrue().and(q.id.eq(el.entityId)));
            query.where(el.type.ne(EntityLogType.PHONE)
                    .or(el.type.eq(EntityLogType.PHONE).and(sq.notExists())));
            QUserAddress address = QUserAddress.userAddress;
            DBQuery<?> sa = subQuery(address);
            sa.where(address.hidden.isTrue().and(address.id.eq(el.entityId)));
            query.where(el.type.ne(EntityLogType.ADDRESS)
                    .or(el.type.eq(EntityLogType.ADDRESS).and(sa.notExists())));
            // A separate alias keeps this subquery's rows distinct from the outer query's rows on
            // the same table.
            QEntityLog e2 = new QEntityLog("el2");
            DBQuery<?> sl = subQuery(e2);
            sl.where(e2.privateEntity.isTrue().and(e2.entityId.eq(el.entityId)));
            // Unlike the two conditions above, this one applies to logs of every type whose entity
            // has any private log entry.
            query.where(sl.notExists());
        }

        // Called after the visibility conditions so the action filters from the log query are
        // added on top of them.
        EntityLogServiceLocal.applyUserActionsFilters(logQuery, query);
        // If there are no type filters or if user actions or user fields are selected, consider to show the user actions
        final boolean includeUserActions = CollectionHelper.isEmpty(logQuery.getTypeFilters()) ||
                logQuery.getTypeFilters().contains(EntityLogTypeFilter.USER_ACTIONS) ||
                logQuery.getTypeFilters().contains(EntityLogTypeFilter.USER_FIELDS);
        // The caller gets the user-actions flag first, then the ADDRESS/PHONE types still allowed
        // after the visibility checks.
        return new Pair<Boolean, Set<EntityLogType>>(includeUserActions, nonCustomFieldTypes);
    }

    @Override
    public Class<User> getEntityClass() {
        return User.class;
    }

    @Override
    public String getEntityLogName(final User original, final User snapshot, final EntityLogEvent event) {
        // The snapshot is preferred and the original is passed as its default, so the name
        // reflects the latest state available.
        return getFormatter().format((BasicUser) ObjectHelper.defaultValue(snapshot, original));
    }

    @Override
    public BasicUser getRelatedUser(final User entity) {
        return entity;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.USER;
    }

    @Override
    public boolean isAsManager(final User entity) {
        // Viewing any user other than oneself counts as acting as a manager.
        return !entity.equals(getLoggedUser());
    }

    @Override
    public EntityLogDescriptor<? extends UserDTO> resolveLogDescriptor(final User entityToView) {

        // Determine the DTO type according to the user registration
        final Class<? extends UserDTO> dtoType = resolveDTOType(entityToView);

        // Determine the enabled fields
        final List<ProfileField> visibleFields = profileFieldHandler.getEnabledProfileFields(entityToView);

        // Raw constructor, so the descriptor's generic type is unchecked against dtoType.
        final EntityLogDescriptor<? extends UserDTO> descriptor = new EntityLogDescriptor(dtoType);
        // Name, username, email and the hide-email flag are shown only when their basic field is
        // enabled; group and creation date are always shown; custom values are ignored here
        // because custom fields are added separately at the end.
        descriptor.propertyOrIgnore(UserDTO.NAME, UsersKeys.Users.NAME, visibleFields.contains(BasicProfileField.FULL_NAME))
                .propertyOrIgnore(UserDTO.USERNAME, UsersKeys.Users.USERNAME, visibleFields.contains(BasicProfileField.LOGIN_NAME))
                .propertyOrIgnore(UserDTO.EMAIL, UsersKeys.Users.EMAIL, visibleFields.contains(BasicProfileField.EMAIL))
                .propertyOrIgnore(UserDTO.HIDE_EMAIL, UsersKeys.Users.HIDDEN_EMAIL,
                        visibleFields.contains(BasicProfileField.EMAIL))
                .property(UserDTO.GROUP, UsersKeys.Users.GROUP)
                .property(new EntityPropertyAccess(QBasicUser.basicUser.creationDate), UsersKeys.Users.CREATION_DATE)
                .ignore(UserDTO.CUSTOM_VALUES);
        // The nested checks follow the DTO hierarchy, so a PublicRegistrationDTO or
        // UserRegistrationDTO also gets the outer ignores if it is assignable to both outer types.
        if (AbstractSimpleUserRegistrationDTO.class.isAssignableFrom(dtoType)) {
            descriptor.cast()
                    .ignore(AbstractSimpleUserRegistrationDTO.ADDRESSES)
                    .ignore(AbstractSimpleUserRegistrationDTO.CONTACT_INFOS)
                    .ignore(AbstractSimpleUserRegistrationDTO.LAND_LINE_PHONES)
                    .ignore(AbstractSimpleUserRegistrationDTO.MOBILE_PHONES)
                    .ignore(AbstractSimpleUserRegistrationDTO.NFC_TOKEN)
                    .ignore(AbstractSimpleUserRegistrationDTO.UPLOADED_IMAGES);
            if (AbstractUserRegistrationDTO.class.isAssignableFrom(dtoType)) {
                descriptor.cast()
                        .ignore(AbstractUserRegistrationDTO.PASSWORDS)
                        .ignore(AbstractUserRegistrationDTO.SECURITY_ANSWER)
                        .ignore(AbstractUserRegistrationDTO.SECURITY_QUESTION);
                if (PublicRegistrationDTO.class.isAssignableFrom(dtoType)) {
                    descriptor.cast()
                            .ignore(PublicRegistrationDTO.AGREEMENT)
                            .ignore(PublicRegistrationDTO.CAPTCHA_RESPONSE)
                            .ignore(PublicRegistrationDTO.SECURITY_QUESTION)
                            .ignore(PublicRegistrationDTO.SECURITY_ANSWER);
                } else if (UserRegistrationDTO.class.isAssignableFrom(dtoType)) {
                    descriptor.cast()
                            .ignore(UserRegistrationDTO.ACCOUNT_CONFIGURATIONS)
                            .ignore(UserRegistrationDTO.SKIP_ACTIVATION_EMAIL)
                            .ignore(UserRegistrationDTO.BROKER);
                }
            }
        }
        // Only custom fields among the enabled profile fields are added, matching the visibility
        // used for the basic properties.
        descriptor.customFields(profileFieldHandler.getCustomFields(visibleFields), customFieldValueHandler);
        return descriptor;
    }

    @Override
    protected User getEntityToViewLog(final long entityId) {
        return find(User.class, entityId);
    }

    /**
     * Determine the DTO type according to the user registration
     */
    private Class<? extends UserDTO> resolveDTOType(final User u) {
        // A transient user gets a registration DTO chosen by registration type, while any other
        // user gets plain UserDTO; a null registration type fails in the switch with a
        // NullPointerException.
        if (u.isTransient()) {
            switch (u.getRegistrationType()) {
                case POPULATOR:
                case ADMIN:
                case BROKER:
                    return UserRegistrationDTO.class;
                case MEMBER:
                    return UserRegistrationByMemberDTO.class;
                case PUBLIC:
                    return PublicRegistrationDTO.class;
                default:
                    throw new IllegalArgumentException(
                            "Invalid user registration when resolving UserDTO subclass: " + u.getRegistrationType());
            }
        } else {
            return UserDTO.class;
        }
    }
}
