/*
 * Light value object of a contact that carries only its id, through EntityVO, and its custom field
 * values; ContactDetailedVO extends it.
 */
package org.alnovel.model.users.contacts;

import java.util.List;

import org.alnovel.model.EntityVO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueVO;

/**
 * Value object of a contact.
 */
public class ContactVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<CustomFieldValueVO, ContactVO> CUSTOM_VALUES = new ListProperty<>(ContactVO.class, "customValues", CustomFieldValueVO.class);

    private List<CustomFieldValueVO> customValues;

    public ContactVO() {
    }

    /**
     * Sets only the id through the inherited setId, leaving customValues null rather than empty.
     */
    public ContactVO(final Long id) {
        setId(id);
    }

    public List<CustomFieldValueVO> getCustomValues() {
        return customValues;
    }

    public void setCustomValues(final List<CustomFieldValueVO> customValues) {
        this.customValues = customValues;
    }
}
