/*
 * Converts between user DTOs, lookup results and BasicUser entities: fill prepares BasicUser
 * entities from DTOs, and instantiate decides which entity a source stands for. For BasicUserDTO
 * sources, fill appends the custom values name to the property list given to the base fill and
 * then applies the DTO's custom values through the custom field handler, using the enabled,
 * editable and, for users, privacy-managed custom fields. instantiate unwraps entities and account
 * owner or user lookup results. Otherwise it builds a locator from a locator VO, an entity id or a
 * principal string and resolves it. Only when no valid locator results does it fall back to the
 * base converter, stamping the session network on transient results.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.IEntity;
import org.alnovel.model.Property;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.users.BasicUserDTO;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BasicUserConverter extends BaseEntityConverter<BasicUser> {

    @Autowired
    private UserLocatorHandler           userLocatorHandler;
    @Autowired
    private CustomFieldValueHandler      customFieldValueHandler;

    public BasicUserConverter() {
        super(BasicUser.class);
    }

    @Override
    protected void fill(final Object dto, final BasicUser entity, final Object[] properties, final InvocationContext.ConversionContext context) {
        // Only BasicUserDTO sources get custom field handling; any other DTO goes straight to the
        // base fill with the caller's properties unchanged.
        if (dto instanceof BasicUserDTO) {
            final BasicUser basicUser = entity;
            final List<Object> list = new ArrayList<Object>();
            // A null property array leaves the list empty, so the base fill then receives an array
            // holding only the custom values name.
            if (properties != null) {
                CollectionUtils.addAll(list, properties);
            }
            // Always appended, so the base fill treats custom values like the caller's listed
            // properties; the values themselves are applied below through the custom field
            // handler.
            list.add(UserDTO.CUSTOM_VALUES.getName());
            super.fill(dto, basicUser, list.toArray(), context);
            // Two separate lists go to the handler: the custom fields of enabled profile fields,
            // and those the basic user may edit.
            final List customFields = profileFieldHandler.getCustomFields(profileFieldHandler.getEnabledProfileFields(basicUser));
            final List editableCustomFields = profileFieldHandler.getCustomFields(profileFieldHandler.getFieldsByAction(basicUser, ProfileFieldAction.EDIT));

            // UserDTO is tested first, and only users pass a privacy-managed field list; a
            // BasicUserDTO that is neither a UserDTO nor an OperatorDTO gets no custom values
            // applied.
            if (dto instanceof UserDTO) {
                final List managePrivacyFields = profileFieldHandler.getCustomFields(profileFieldHandler.getFieldsByAction(basicUser, ProfileFieldAction.MANAGE_PRIVACY));

                final UserDTO userDTO = (UserDTO) dto;
                customFieldValueHandler.setCustomValues(basicUser, customFields, editableCustomFields, managePrivacyFields, userDTO.getCustomValues());
            } else if (dto instanceof OperatorDTO) {
                final OperatorDTO operatorDTO = (OperatorDTO) dto;
                customFieldValueHandler.setCustomValues(basicUser, customFields, editableCustomFields, operatorDTO.getCustomValues());
            }
        } else {
            super.fill(dto, entity, properties, context);
        }
    }

    @Override
    protected BasicUser instantiate(final Class<BasicUser> entityType, final Object source, final InvocationContext.ConversionContext context) {
        // An entity source is returned as is, except that requesting Operator for a non-operator
        // fails as not found, and requesting User yields getUser() of the basic user.
        if (source instanceof BasicUser) {
            final BasicUser basicUser = (BasicUser) source;
            if (entityType.equals(Operator.class) && !(basicUser instanceof Operator)) {
                throw new EntityNotFoundException(entityType);
            }
            if (entityType.equals(User.class)) {
                return basicUser.getUser();
            }
            return basicUser;
        } else if (source instanceof LocateAccountOwnerResult) {
            final BasicUser basicUser = ((LocateAccountOwnerResult) source).getBasicUser();
            // No basic user -> it's a system account
            if (basicUser == null) {
                throw new EntityNotFoundException(entityType);
            }
            // Recursing applies the same Operator and User type checks to the located basic user.
            return instantiate(entityType, basicUser, context);
        } else if (source instanceof LocateUserResult) {
            final LocateUserResult result = (LocateUserResult) source;
            return instantiate(entityType, result.getBasicUser(), context);
        } else {
            // Try to locate
            UserLocatorVO locatorVO = null;
            // Sources that are neither a locator VO, an entity nor a string leave the locator null
            // and drop to the base instantiate below.
            if (source instanceof UserLocatorVO) {
                locatorVO = (UserLocatorVO) source;
            } else if (source instanceof IEntity) {
                // We assume it's the id
                final IEntity entity = (IEntity) source;
                locatorVO = new UserLocatorVO();
                locatorVO.setId(entity.getId());
            } else if (source instanceof CharSequence) {
                // We assume it's the principal
                locatorVO = new UserLocatorVO((Property) UserLocatorVO.PRINCIPAL, source.toString());
            }
            if (ModelHelper.isValid(locatorVO)) {
                BasicUser basicUser = userLocatorHandler.locate(locatorVO).getBasicUser();
                if (entityType.equals(User.class)) {
                    basicUser = basicUser.getUser();
                } else if (entityType.equals(Operator.class) && !(basicUser instanceof Operator)) {
                    // The error identifier is the principal, falling back to the trimmed id when
                    // no principal was given.
                    String identifier = ObjectHelper.defaultValue(locatorVO.getPrincipal(), StringHelper.trimToNull(locatorVO.getId()));
                    throw new EntityNotFoundException(Operator.class, identifier);
                }
                return basicUser;
            } else {
                // Newly created transient users take the network of the current session; persisted
                // ones are returned untouched.
                final BasicUser basicUser = super.instantiate(entityType, source, context);
                if (basicUser != null && basicUser.isTransient()) {
                    basicUser.setNetwork(context.getSessionData().getNetwork());
                }
                return basicUser;
            }
        }
    }
}
