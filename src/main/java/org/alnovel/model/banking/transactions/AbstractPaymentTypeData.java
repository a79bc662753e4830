/*
 * Holds three settings of a payment type as a bean: its custom field definitions, how its
 * description is made available, and an internal name. Each field has a matching static Property
 * or ListProperty constant whose name string equals the field name and whose class argument
 * records the value type. The getters and setters only read and write the fields.
 */
package org.alnovel.model.banking.transactions;

import java.util.List;

import org.alnovel.model.Availability;
import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;

/**
 * Data for abstract payment type.
 */
public class AbstractPaymentTypeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The ListProperty takes the element type CustomFieldDetailedVO, while the two Property
     * constants take the type of the whole value.
     */
    public static final ListProperty<CustomFieldDetailedVO, AbstractPaymentTypeData> CUSTOM_FIELDS = new ListProperty<>(AbstractPaymentTypeData.class, "customFields", CustomFieldDetailedVO.class);
    public static final Property<Availability, AbstractPaymentTypeData> DESCRIPTION_AVAILABILITY = new Property<>(AbstractPaymentTypeData.class, "descriptionAvailability", Availability.class);
    public static final Property<String, AbstractPaymentTypeData> INTERNAL_NAME = new Property<>(AbstractPaymentTypeData.class, "internalName", String.class);

    /**
     * Stored as passed, not copied, so later changes to the caller's list show through the getter;
     * null until set.
     */
    private List<CustomFieldDetailedVO> customFields;
    private Availability descriptionAvailability;
    private String internalName;

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public Availability getDescriptionAvailability() {
        return descriptionAvailability;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setDescriptionAvailability(final Availability descriptionAvailability) {
        this.descriptionAvailability = descriptionAvailability;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
