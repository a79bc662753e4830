package org.alnovel.model.system.fields;

import java.util.List;

/**
 * A model object that holds the values of custom fields.
 * @param <V> The type of the custom field values
 */
public interface ModelWithCustomValues<V extends ICustomFieldValue<?, ?, ?, ?>> {

    List<V> getCustomValues();

    void setCustomValues(List<V> customValues);

}
