/*
 * Adds a single enabled flag, which defaults to false, to everything ProductRecordFieldDTO
 * carries, with its own ENABLED Property typed on this subclass.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.Property;

/**
 * Data transfer object of a product my record field.
 */
public class ProductMyRecordFieldDTO extends ProductRecordFieldDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, ProductMyRecordFieldDTO> ENABLED = new Property<>(ProductMyRecordFieldDTO.class, "enabled", Boolean.class);

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
