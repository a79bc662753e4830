/*
 * Converts record entities to RecordDTO and then drops each custom value whose field the viewer
 * may not see. For a UserRecord, visibility is the VIEW fields of its type for the record's user;
 * for any other record, the VIEW system fields of its system record type. The filtering runs after
 * the generic fill.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecordDTOConverter extends ObjectConverter<RecordDTO> {

    @Autowired
    private RecordFieldHandler recordFieldHandler;

    public RecordDTOConverter() {
        super(RecordDTO.class);
    }

    /**
     * Removes the custom values of the fields which are not visible
     */
    @Override
    protected void fill(final Object entity, final RecordDTO dto, final Object[] properties, final InvocationContext.ConversionContext context) {
        super.fill(entity, dto, properties, context);
        if (entity instanceof Record) {
            // With no custom values there is nothing to filter, so the field lookups are skipped.
            if (CollectionHelper.isEmpty(dto.getCustomValues())) {
                return;
            }
            Record record = (Record) entity;
            // Identifiers of the visible fields
            final List<Long> visibleCustomValueIds;
            if (entity instanceof UserRecord) {
                UserRecord userRecord = (UserRecord) entity;
                User user = userRecord.getUser();
                final List<RecordCustomField> fields = recordFieldHandler.getFieldsByAction(userRecord.getType(), user, RecordFieldAction.VIEW);
                visibleCustomValueIds = fields.stream().map(RecordCustomField::getId).collect(Collectors.toList());
            } else {
                // Any record that is not a UserRecord must have a SystemRecordType, otherwise the
                // cast fails.
                final List<RecordCustomField> fields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) record.getType(), RecordFieldAction.VIEW);
                visibleCustomValueIds = fields.stream().map(RecordCustomField::getId).collect(Collectors.toList());
            }
            // The DTO's list is changed in place: with visible ids [3, 5], values for fields 3, 4
            // and 5 leave only 3 and 5.
            dto.getCustomValues().removeIf(it -> !visibleCustomValueIds.contains(it.getField().getId()));
        }
    }
}
