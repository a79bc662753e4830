/*
 * Adds a single image string, with a matching IMAGE Property constant, to the fields inherited
 * from ConfigurationEntityDTO. The value is stored as given, with no format check, and starts
 * null.
 */
package org.alnovel.model.banking.vouchercategories;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for voucher category.
 */
public class VoucherCategoryDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, VoucherCategoryDTO> IMAGE = new Property<>(VoucherCategoryDTO.class, "image", String.class);

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(final String image) {
        this.image = image;
    }
}
