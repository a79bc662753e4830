/*
 * Writes record type changes to the entity log. resolveLogDescriptor lists the logged properties,
 * each with its label key: the common record type properties, plus the extra ones of system or
 * user record types. getValues turns the sort field into readable text, using a date-sort message
 * when no field is set, and leaves every other property to the base handler. getEntityToViewLog
 * returns a record type only when the current user may read it.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.recordtypes.RecordTypeDTO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeDTO;
import org.alnovel.model.users.recordtypes.UserRecordTypeDTO;
import org.alnovel.security.users.RecordTypeServiceSecurity;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class RecordTypeEntityLogHandlerImpl
        extends BaseEntityLogHandlerImpl<RecordType, RecordTypeDTO> {

    @Override
    public Class<RecordType> getEntityClass() {
        return RecordType.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.RECORD_TYPE;
    }

    @Override
    public Pair<Object, Object> getValues(
            final RecordType entity,
            final RecordType oldEntity,
            final PropertyLogDescriptor<RecordTypeDTO> descriptor) {

        // Both values start as null; the old value stays null when there is no previous state, as
        // on creation.
        Pair<Object, Object> values = new Pair<>(null, null);

        // The sort field is matched by property name, and only that property is formatted here.
        if (descriptor.getAccess().getPropertyName()
                .equals(RecordTypeDTO.SORT_FIELD.getName())) {

            RecordCustomField sortField = entity.getSortField();

            FormatterImpl formatter = getFormatter();
            // A null sort field is logged as the date-sort message instead of an empty value; any
            // other field goes through the formatter.
            values.setFirst(sortField == null
                    ? message(UsersKeys.RecordTypes.SORT_FIELD_DATE)
                    : formatter.format(sortField));

            // The old value is filled only when a previous state exists.
            if (oldEntity != null) {
                sortField = oldEntity.getSortField();
                values.setSecond(sortField == null
                        ? message(UsersKeys.RecordTypes.SORT_FIELD_DATE)
                        : formatter.format(sortField));
            }

        } else {
            // Every other property uses the base handler's formatting.
            values = super.getValues(entity, oldEntity, descriptor);
        }

        return values;
    }

    @Override
    public EntityLogDescriptor<? extends RecordTypeDTO> resolveLogDescriptor(
            final RecordType type) {

        // The DTO class follows the entity's subtype. These properties are logged for every record
        // type, and each is paired with the key of the label shown in the log.
        EntityLogDescriptor<? extends RecordTypeDTO> descriptor = new EntityLogDescriptor<>(
                resolveDtoType(type))
                        .property(RecordTypeDTO.NAME,
                                GeneralKeys.Ui.NAME)
                        .property(RecordTypeDTO.DESCRIPTION,
                                GeneralKeys.Ui.DESCRIPTION)
                        .property(RecordTypeDTO.INTERNAL_NAME,
                                GeneralKeys.Ui.INTERNAL_NAME)
                        .property(RecordTypeDTO.DISPLAY_TEMPLATE,
                                UsersKeys.RecordTypes.DISPLAY_TEMPLATE)
                        .property(RecordTypeDTO.FIELD_COLUMNS,
                                UsersKeys.RecordTypes.FIELD_COLUMNS)
                        .property(RecordTypeDTO.HIDE_DATE_ON_LIST,
                                UsersKeys.RecordTypes.HIDE_DATE_ON_LIST)
                        .property(RecordTypeDTO.INFORMATION_TEXT,
                                UsersKeys.RecordTypes.INFORMATION_TEXT)
                        .property(RecordTypeDTO.NOWRAP_LABELS,
                                UsersKeys.RecordTypes.NOWRAP_LABELS)
                        .property(RecordTypeDTO.PLURAL_NAME,
                                UsersKeys.RecordTypes.PLURAL_NAME)
                        .property(RecordTypeDTO.RESULTS_LAYOUT,
                                UsersKeys.RecordTypes.RESULTS_LAYOUT)
                        .property(RecordTypeDTO.SORT_FIELD,
                                UsersKeys.RecordTypes.SORT_FIELD)
                        .property(RecordTypeDTO.USE_VIEW_PAGE,
                                UsersKeys.RecordTypes.USE_VIEW_PAGE)
                        .property(RecordTypeDTO.REQUIRE_CONFIRMATION_FOR_MANAGE,
                                UsersKeys.RecordTypes.REQUIRE_CONFIRMATION_FOR_MANAGE)
                        .property(RecordTypeDTO.SVG_ICON,
                                GeneralKeys.Ui.SVG_ICON)
                        .property(RecordTypeDTO.ICON,
                                UsersKeys.RecordTypes.MOBILE_ICON);

        // cast() narrows the descriptor so that properties of the subtype's DTO can be added.
        if (type instanceof SystemRecordType) {
            descriptor.cast()
                    .property(SystemRecordTypeDTO.ADMIN_MENU,
                            UsersKeys.RecordTypes.MENU);

        } else if (type instanceof UserRecordType) {
            descriptor.cast()
                    .property(UserRecordTypeDTO.GENERAL_SEARCH,
                            UsersKeys.RecordTypes.GENERAL_SEARCH)
                    .property(UserRecordTypeDTO.SORT_BY_OWNER,
                            UsersKeys.RecordTypes.SORT_BY_OWNER)
                    .property(UserRecordTypeDTO.HIDE_KEYWORDS_SEARCH,
                            UsersKeys.RecordTypes.HIDE_KEYWORDS_SEARCH)
                    .property(UserRecordTypeDTO.PROFILE_SECTION,
                            UsersKeys.RecordTypes.PROFILE_SECTION)
                    .property(UserRecordTypeDTO.PURGE_RECORDS,
                            UsersKeys.RecordTypes.PURGE_RECORDS)
                    .property(UserRecordTypeDTO.SHOW_UPDATE_TO_USERS,
                            UsersKeys.RecordTypes.SHOW_UPDATE_TO_USERS)
                    .property(UserRecordTypeDTO.USER_MENU,
                            UsersKeys.RecordTypes.MENU);
        }

        return descriptor;
    }

    /**
     * Injected as a lazy proxy, so the security bean is resolved at first use rather than when
     * this handler is created.
     */
    @Autowired
    @Lazy
    private RecordTypeServiceSecurity recordTypeServiceSecurity;

    @Override
    protected RecordType getEntityToViewLog(final long entityId) {
        // The record type whose log is requested is loaded by id.
        RecordType entity = find(RecordType.class, entityId);
        RecordTypeServiceSecurity entityServiceSecurity = recordTypeServiceSecurity;
        // A null result means the caller may not read this record type, so its log is not shown.
        if (entityServiceSecurity.canPerformOperation(entity,
                CRUDOperation.READ)) {
            return entity;
        }
        return null;
    }

    /**
     * Maps the entity subtype to its DTO class. For example, a UserRecordType gives
     * UserRecordTypeDTO; a type that is neither subtype gives null.
     */
    private Class<? extends RecordTypeDTO> resolveDtoType(
            final RecordType entity) {
        if (entity instanceof SystemRecordType) {
            return SystemRecordTypeDTO.class;
        }
        if (entity instanceof UserRecordType) {
            return UserRecordTypeDTO.class;
        }
        return null;
    }
}
