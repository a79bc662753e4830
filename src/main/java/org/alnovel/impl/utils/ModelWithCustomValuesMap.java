package org.alnovel.impl.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ICustomField;
import org.alnovel.model.system.fields.ICustomFieldValue;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;

/**
 * Specialized custom values field map for models with custom values
 */
public class ModelWithCustomValuesMap extends BaseWithCustomValuesMap {

    private ModelWithCustomValues<?> owner;

    /**
     * Makes sure the owner holds a non-null list before it is given to the base class, so the base
     * class works on the very list the owner holds.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<? extends ICustomFieldValue<?, ?, ?, ?>> getCustomValues(ModelWithCustomValues<?> owner) {
        List<? extends ICustomFieldValue<?, ?, ?, ?>> values = owner.getCustomValues();
        if (values == null) {
            values = new ArrayList<>();
            ((ModelWithCustomValues) owner).setCustomValues(values);
        }
        return values;
    }

    /**
     * Construct with the field and value handlers.
     */
    public ModelWithCustomValuesMap(final ModelWithCustomValues<?> owner,
                                    final Collection<? extends CustomField<?, ?, ?>> customFields, final ConversionHandler conversionHandler, final EntityManagerHandler entityManagerHandler, final CustomFieldValueHandler customFieldValueHandler) {
        // getCustomValues runs before super, so a null list on the owner is replaced first.
        super(owner, customFields, getCustomValues(owner), conversionHandler, entityManagerHandler, customFieldValueHandler);
        this.owner = owner;

        // Replace the field of each value having an id by the converted field from the internal collection
        for (ICustomFieldValue value : CollectionHelper.orEmpty(customValues)) {
            ICustomField field = value.getField();
            Long id = field.getId();
            // Fields without an id keep their original object.
            if (id == null) {
                continue;
            }
            // Get the field from the internal collection
            CustomField customField = getCustomField(id);
            // Get the converted value
            ICustomField converted = conversionHandler.convert(field.getClass(), customField);
            // Map the value directly through a model wrapper. Don't use custom values setter
            InvocationContext.wrap(value).setPropertyValue(CustomFieldValueDTO.FIELD.getName(), converted);
        }
    }

    /**
     * The element type comes from the owner's customValues list property, so the new value has the
     * model class the owner expects. The owner must be a Bean with that property, or a cast fails.
     */
    @Override
    protected ICustomFieldValue<?, ?, ?, ?> newCustomFieldValue(CustomField<?, ?, ?> field) {
        // Need to instantiate the model using a list property of custom field value types
        final Bean bean = (Bean) ClassHelper.instantiate(((ListProperty) ((Bean) owner).property(UserDTO.CUSTOM_VALUES.getName())).getElementType());
        // Set the field
        bean.set(CustomFieldValueDTO.FIELD, getConversionHandler().convert(CustomFieldVO.class, field));
        return (ICustomFieldValue<?, ?, ?, ?>) bean;
    }

    /**
     * Values here are model objects, so the handler's model-side setter is used.
     */
    @Override
    protected void setCustomFieldValue(CustomField<?, ?, ?> field, ICustomFieldValue<?, ?, ?, ?> internalCustomValue, Object value) {
        customFieldValueHandler.setModelValue(field, value, internalCustomValue);
    }
}
