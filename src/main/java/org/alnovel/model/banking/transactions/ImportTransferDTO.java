/*
 * Holds the custom field values for one imported transfer, meeting the ModelWithCustomValues
 * contract through its one list property.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;

/**
 * Data transfer object for import transfer.
 */
public class ImportTransferDTO extends Bean implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldValueDTO, ImportTransferDTO> CUSTOM_VALUES = new ListProperty<>(ImportTransferDTO.class, "customValues", CustomFieldValueDTO.class);

    private List<CustomFieldValueDTO> customValues;

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }
}
