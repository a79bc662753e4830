/*
 * Extends CustomFieldDTO with one boolean, showInMap, exposed through isShowInMap and setShowInMap
 * and described by SHOW_IN_MAP; being primitive, it reads false until set.
 */
package org.alnovel.model.users.contactinfos;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object of a contact info field.
 */
public class ContactInfoFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ContactInfoFieldDTO> SHOW_IN_MAP = new Property<>(ContactInfoFieldDTO.class, "showInMap", Boolean.class);

    private boolean showInMap;

    public boolean isShowInMap() {
        return showInMap;
    }

    public void setShowInMap(final boolean showInMap) {
        this.showInMap = showInMap;
    }
}
