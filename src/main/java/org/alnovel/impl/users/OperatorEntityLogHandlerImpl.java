/*
 * Supports entity logs for operators. It decides who may see an operator's log, limits log queries
 * to the fields the viewer may view, and describes which OperatorDTO properties are logged. A log
 * is viewable only for an existing operator who is not the logged basic user. doApplyLogFilters
 * adds conditions on custom field ids and on basic property names. resolveLogDescriptor picks the
 * registration DTO for transient operators and includes or ignores properties according to the
 * operator's enabled profile fields.
 */
package org.alnovel.impl.users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QOperator;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.EntityPropertyAccess;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class OperatorEntityLogHandlerImpl extends
        BaseEntityLogHandlerImpl<Operator, OperatorDTO> {

    @Autowired
    @Lazy
    private CustomFieldValueHandler customFieldValueHandler;

    @Override
    public boolean canViewEntityLog(final long entityId) {
        return getEntityToViewLog(entityId) != null;
    }

    @SuppressWarnings("unchecked")
	@Override
    public Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long entityId, final EntityPropertyLogQuery lq) {
        // The operator found here is passed straight to the field lookup, so the id must refer to
        // an existing operator.
        Operator operator = find(Operator.class, entityId);

        // Store which changes are visible to operators, according to their configuration
        final Set<EntityLogType> visible = EnumSet.of(EntityLogType.PHONE);

        // Remove from the set the fields that will be shown
        final Collection<Long> customFieldIds = new ArrayList<Long>();
        final List<ProfileField> fields = profileFieldHandler.getFieldsByAction(operator, ProfileFieldAction.VIEW);
        // Begins with every basic field, then the loop removes the viewable ones, leaving the
        // hidden ones; each non-basic field is cast to BaseEntity so its id can be collected as a
        // custom field id.
        final Set<BasicProfileField> basicProfileFields = new HashSet<BasicProfileField>(Arrays.asList(BasicProfileField.values()));
        for (ProfileField field : fields) {
            if (field instanceof BasicProfileField) {
                basicProfileFields.remove(field);
            } else {
                customFieldIds.add(((BaseEntity) field).getId());
            }
        }

        // Create the list of basic profile fields that should be hidden
        for (final BasicProfileField field : BasicProfileField.values()) {
            // If only FULL_NAME and PHONE are viewable, the set enters as {LOGIN_NAME, EMAIL,
            // IMAGE, ACCOUNT_NUMBER, ADDRESS}, leaves as {LOGIN_NAME, EMAIL}, and PHONE stays
            // visible. Any basic field not listed here throws.
            switch (field) {
                case PHONE:
                    if (basicProfileFields.contains(field)) {
                        visible.remove(EntityLogType.PHONE);
                    }
                    basicProfileFields.remove(field);
                    break;
                case LOGIN_NAME:
                case EMAIL:
                case FULL_NAME:
                    // Hidden unless visible
                    break;
                case IMAGE:
                case ACCOUNT_NUMBER:
                case ADDRESS:
                    // Never filtered by property name
                    basicProfileFields.remove(field);
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unknown basic profile field: " + field);
            }
        }

        // If the user can view a field change, also make sure that it's a change for a field he can view
        query.where(el.type.ne(EntityLogType.OPERATOR).or($.customFieldId.isNull()).or($.customFieldId.in(customFieldIds)));
        // Entries that are not operator entries pass both filters. Operator entries are kept when
        // they concern no custom field or a viewable one, and when their property name is null or
        // is not a hidden basic field's property name. When nothing is hidden, the name filter is
        // skipped.
        if (CollectionHelper.isNotEmpty(basicProfileFields)) {
            query.where(el.type.ne(EntityLogType.OPERATOR).or($.propertyName.notIn(CollectionUtils.collect(basicProfileFields, f -> f.property().getName()))).or($.propertyName.isNull()));
        }

        // visible holds PHONE when the phone field is viewable and is empty otherwise.
        return new Pair<Boolean, Set<EntityLogType>>(true, visible);
    }

    @Override
    public Class<Operator> getEntityClass() {
        return Operator.class;
    }

    @Override
    public String getEntityLogName(final Operator entity, final Operator beforeEntity, final EntityLogEvent event) {
        // Uses the state before the change when there is one, so a rename is logged under the old
        // name; without a before entity, the current entity is used.
        return getFormatter().format((BasicUser) ObjectHelper.defaultValue(beforeEntity, entity));
    }

    @Override
    public BasicUser getRelatedUser(final Operator entity) {
        return entity;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.OPERATOR;
    }

    @Override
    public boolean isAsManager(final Operator logged) {
        // True when the operator belongs to a user other than the logged user.
        return !logged.getUser().equals(getLoggedUser());
    }

    @SuppressWarnings("unchecked")
    @Override
    public EntityLogDescriptor<? extends OperatorDTO> resolveLogDescriptor(final Operator entity) {
        // Transient operators that are not yet stored are described with the registration DTO,
        // which has extra properties.
        Class<? extends OperatorDTO> dtoClass = resolveDTOType(entity);
        List<ProfileField> profileFields = profileFieldHandler.getEnabledProfileFields(entity);
        // Name, username and email are logged only when the matching basic field is enabled, and
        // the group is read from the entity. Custom values are ignored as a plain property because
        // the customFields call below logs them per field.
        EntityLogDescriptor<? extends OperatorDTO> logDescriptor = new EntityLogDescriptor<OperatorDTO>(dtoClass)
                .propertyOrIgnore(OperatorDTO.NAME, UsersKeys.Users.NAME, profileFields.contains(BasicProfileField.FULL_NAME))
                .propertyOrIgnore(OperatorDTO.USERNAME, UsersKeys.Users.USERNAME, profileFields.contains(BasicProfileField.LOGIN_NAME))
                .propertyOrIgnore(OperatorDTO.EMAIL, UsersKeys.Users.EMAIL, profileFields.contains(BasicProfileField.EMAIL))
                .property(new EntityPropertyAccess(QOperator.operator.group()), UsersKeys.Operators.OPERATOR_GROUP)
                .ignore(OperatorDTO.CUSTOM_VALUES)
                .ignore(OperatorDTO.USER);
        // The raw cast lets registration-only properties be ignored on a descriptor typed to
        // OperatorDTO; phones, the skip-activation flag and passwords are never logged.
        if (OperatorRegistrationDTO.class.isAssignableFrom(dtoClass)) {
            @SuppressWarnings("rawtypes")
            EntityLogDescriptor descriptor = logDescriptor.cast();
            descriptor.ignore(OperatorRegistrationDTO.LAND_LINE_PHONES)
                    .ignore(OperatorRegistrationDTO.MOBILE_PHONES)
                    .ignore(OperatorRegistrationDTO.SKIP_ACTIVATION_EMAIL)
                    .ignore(OperatorRegistrationDTO.PASSWORDS);
        }
        logDescriptor.customFields(profileFieldHandler.getCustomFields(profileFields), customFieldValueHandler);
        return logDescriptor;
    }

    @Override
    protected Operator getEntityToViewLog(final long entityId) {
        // An operator cannot view its own log
        Operator element = find(Operator.class, entityId);
        // Null for an unknown id or for the logged operator, and canViewEntityLog depends on this.
        return element == null || element.equals(getLoggedBasicUser()) ? null : element;
    }

    @SuppressWarnings("unchecked")
    private Class<? extends OperatorDTO> resolveDTOType(final Operator entity) {
        return entity.isTransient() ? OperatorRegistrationDTO.class : OperatorDTO.class;
    }
}
