/*
 * Builds CustomFieldDetailedVO views of custom fields, adding the possible-values property to
 * whatever properties were requested and then filling defaults by field type. At startup,
 * initialize collects every BaseCustomFieldPossibleValueServiceLocal bean from the application
 * context into a map keyed by the field class each service reports. For enumerated fields, fill
 * uses that map to load the field's possible values. Date fields flagged to default to today get
 * the current date-time, and string fields with a pattern get their default value masked. Sources
 * that are not fields go through the plain inherited fill.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldPossibleValueQuery;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

/**
 * Converter that fills the possible values
 */
@Component
public class CustomFieldDetailedVOConverter extends EntityVOConverter<CustomFieldDetailedVO> {

    /**
     * Filled once by initialize and keyed by the concrete CustomField subclass, so lookups must
     * use the entity's runtime class.
     */
    private Map<Class<? extends CustomField<?, ?, ?>>, BaseCustomFieldPossibleValueServiceLocal<?, ?, ?>> servicesPerType;

    public CustomFieldDetailedVOConverter() {
        super(CustomFieldDetailedVO.class);
    }

    /**
     * Runs after injection, so the map exists before any conversion. If two services report the
     * same field class, the one put into the map later replaces the earlier one, following the
     * iteration order of the bean map.
     */
    @PostConstruct
    public void initialize() {
        // Resolve all custom field possible value services, and keep in a map, per type
        Map<String, BaseCustomFieldPossibleValueServiceLocal> beans = getApplicationContext().getBeansOfType(BaseCustomFieldPossibleValueServiceLocal.class);
        servicesPerType = new HashMap<Class<? extends CustomField<?, ?, ?>>, BaseCustomFieldPossibleValueServiceLocal<?, ?, ?>>();
        for (BaseCustomFieldPossibleValueServiceLocal<?, ?, ?> value : beans.values()) {
            servicesPerType.put(value.getCustomFieldClass(), value);
        }
    }

    @Override
    protected void fill(Object source, CustomFieldDetailedVO vo, Object[] properties, InvocationContext.ConversionContext context) {
        if (source instanceof CustomField) {
            CustomField<?, ?, ?> field = (CustomField<?, ?, ?>) source;
            // Add possible values property
            List<Object> newProperties = new ArrayList<Object>();
            // The caller's array is copied into a new list rather than modified; when it is null,
            // the list starts empty and holds only the possible-values name.
            if (properties != null) {
                CollectionUtils.addAll(newProperties, properties);
            }
            newProperties.add(CustomFieldDetailedVO.POSSIBLE_VALUES.getName());
            super.fill(source, vo, newProperties.toArray(), context);
            CustomFieldType type = field.getType();
            // Only one of the three branches runs: the enumerated check comes first, and the date
            // and string cases are tested only after it fails.
            if (type.isEnumerated()) {
                // Retrieve it's possible values
                BaseCustomFieldPossibleValueServiceLocal<?, ?, ?> service = servicesPerType.get(field.getClass());
                // An enumerated field whose class has no registered service makes the conversion
                // fail at once, instead of leaving its possible values unset.
                if (service == null) {
                    throw new IllegalStateException("No " + BaseCustomFieldPossibleValueServiceLocal.class.getSimpleName() + " found for cusom field type " + field.getClass());
                }
                // The query is limited to this field by its id and marked unlimited, and its page
                // items become the VO's possible values.
                CustomFieldPossibleValueQuery query = new CustomFieldPossibleValueQuery();
                query.setField(new CustomFieldVO(field.getId()));
                query.setUnlimited();
                vo.setPossibleValues(service.search(query).getPageItems());
            } else if (type == CustomFieldType.DATE && field.isDefaultDateToday()) {
                // This field has the "date = today" flag. Get default date value
                vo.setDefaultDateValue(conversionHandler.toDateTime(new Date()));
            } else if (type == CustomFieldType.STRING && StringHelper.isNotBlank(vo.getPattern())) {
                // Apply the mask
                vo.setDefaultStringValue(MaskHelper.applyMask(vo.getPattern(), vo.getDefaultStringValue()));
            }
        } else {
            // Not a field type - just fill as usual
            super.fill(source, vo, properties, context);
        }
    }

}
