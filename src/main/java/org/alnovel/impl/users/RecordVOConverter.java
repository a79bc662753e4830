/*
 * Converts record entities into RecordVO objects, mapping system and user records to their own
 * value object classes. For a record it sets the display text and works out which custom fields
 * the viewer may see. Only when some field is visible does it run the generic fill, with custom
 * values added. Non-record entities go straight to the generic fill.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordCustomFieldValue;
import org.alnovel.entities.users.SystemRecord;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SystemRecordVO;
import org.alnovel.model.users.records.UserRecordVO;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecordVOConverter extends EntityVOConverter<RecordVO> {

    @Autowired
    private RecordFieldHandler recordFieldHandler;

    public RecordVOConverter() {
        super(RecordVO.class);
        registerMapping(SystemRecord.class, SystemRecordVO.class);
        registerMapping(UserRecord.class, UserRecordVO.class);
    }

    @Override
    protected void fill(final Object entity, final RecordVO recordVO, final Object[] properties, final InvocationContext.ConversionContext ctx) {
        if (entity instanceof Record) {
            final Record record = (Record) entity;
            // Display is set before the visibility check, so it is filled even when nothing else
            // is.
            recordVO.setDisplay(getFormatter().format(record));

            // Determine if the user can view any custom fields
            List<?> visibleFields;
            // User records ask for the fields viewable for the record's type and owning user, and
            // system records for the type's system fields. Any other record kind gets no visible
            // fields.
            if (entity instanceof UserRecord) {
                final UserRecord userRecord = (UserRecord) entity;
                final List<?> fields = recordFieldHandler.getFieldsByAction(userRecord.getType(), userRecord.getUser(), RecordFieldAction.VIEW);
                visibleFields = fields;
            } else if (entity instanceof SystemRecord) {
                visibleFields = recordFieldHandler.getSystemFieldsByAction((SystemRecordType) record.getType(), RecordFieldAction.VIEW);
            } else {
                visibleFields = Collections.emptyList();
            }
            // Only fill the custom values if there is a field that can be viewed
            if (visibleFields.isEmpty()) {
                // With no visible field the generic fill is skipped, so the value object carries
                // only the id and display.
                recordVO.setId(record.getId());
            } else {
                // Computed before the property array is extended below, so it reflects only what
                // the caller asked for.
                final boolean customValuesRequested = Stream.of(properties).map(PropertyHelper::getPropertyName).anyMatch(name -> RecordVO.CUSTOM_VALUES.getName().equals(name));
                // CUSTOM_VALUES is always appended; ArrayUtils.add returns a new array and leaves
                // the caller's array unchanged.
                super.fill(entity, recordVO, ArrayUtils.add(properties, RecordVO.CUSTOM_VALUES), ctx);

                if (!customValuesRequested) {
                    // Keep only the visible custom values which are shown in list
                    List<RecordCustomFieldValue> values = record.getCustomValues().stream().filter(v -> visibleFields.contains(v.getField()) && v.getField().isShowInList()).collect(Collectors.toList());
                    recordFieldHandler.sortFieldValues(record.getType(), values);
                    recordVO.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, values));
                }
            }
        } else {
            super.fill(entity, recordVO, properties, ctx);
        }
    }
}
