/*
 * Converts a record DTO into a Record, filling its custom values only from fields the current
 * session may create or edit. The record type comes from the stored entity when it is persistent,
 * or from the DTO when it is new. System record types take their field permissions from the admin
 * products. User record types take them from the caller's own-record permissions when the record
 * belongs to the logged user, and from user management permissions otherwise. Custom values are
 * then set through CustomFieldValueHandler, and CUSTOM_VALUES is added to the properties before
 * the generic fill.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.UserRecordDTO;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Converter implementation for {@link RecordDTO}
 */
@Component
public class RecordConverter extends BaseEntityConverter<Record> {

    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    private RecordFieldHandler recordFieldHandler;

    public RecordConverter() {
        super(Record.class);
    }

    @Override
    protected void fill(final Object dto, final Record entity, Object[] properties, final InvocationContext.ConversionContext context) {
        if (dto instanceof RecordDTO) {
            RecordDTO vo = (RecordDTO) dto;
            final RecordType type;
            // A persistent record keeps its stored type, so a type sent in the DTO has no effect
            // on existing records.
            if (entity.isPersistent()) {
                type = entity.getType();
            } else {
                type = conversionHandler.convert(RecordType.class, vo.getType());
            }
            // With no type resolved, no custom values are set here and CUSTOM_VALUES is not added
            // to the properties.
            if (type != null) {
                SessionData sessionData = getSessionData();
                final BooleanPropertiesHolder fields;
                if (type instanceof SystemRecordType) {
                    SystemRecordType systemType = (SystemRecordType) type;
                    fields = sessionData.getProducts().admin().getSystemRecordFields(systemType);
                } else {
                    // Any type that is not a SystemRecordType is cast as a user type, so the DTO
                    // must then be a UserRecordDTO.
                    UserRecordDTO userVo = (UserRecordDTO) vo;
                    // The record's owner comes from the DTO and defaults to the logged user when
                    // the DTO gives none.
                    User user = ObjectHelper.defaultValue(conversionHandler.convert(User.class, userVo.getUser()), sessionData.getLoggedUser());
                    UserRecordType userType = (UserRecordType) type;
                    // A record is the caller's own only when someone is logged in and that user
                    // equals the owner; the own-record permissions apply only in that case.
                    if (sessionData.isLoggedIn() && sessionData.getLoggedUser().equals(user)) {
                        fields = sessionData.getProducts().product().getMyRecordFields(userType);
                    } else {
                        fields = sessionData.getProducts().userManagement().getUserRecordFields(userType);
                    }
                }
                // Set the allowed fields
                QProductRecordField productField = QProductRecordField.productRecordField;
                // New (transient) records check the create flag and existing ones the edit flag,
                // so one field may be creatable but not editable.
                final Set allowedFields = fields.keysSet(entity.isTransient() ? productField.create : productField.edit);

                // Set the custom values using only the possible record fields
                customFieldValueHandler.setCustomValues(entity, recordFieldHandler.getAllFields(type), allowedFields, vo.getCustomValues());
                properties = ArrayUtils.add(properties, BasicAdDTO.CUSTOM_VALUES);
            }
        }
        super.fill(dto, entity, properties, context);
    }
}
