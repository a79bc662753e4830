/*
 * Ties the entity data for a BulkActionDTO to a BulkActionNature. AppMailingBulkActionData and
 * BulkActionDetailsData extend it, and the nature stays null until set.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityData;
import org.alnovel.model.Property;

/**
 * Data for a bulk action.
 */
public class BulkActionData extends EntityData<BulkActionDTO> {

    private static final long serialVersionUID = 1L;

    public static final Property<BulkActionNature, BulkActionData> NATURE = new Property<>(BulkActionData.class, "nature", BulkActionNature.class);

    private BulkActionNature nature;

    public BulkActionNature getNature() {
        return nature;
    }

    public void setNature(final BulkActionNature nature) {
        this.nature = nature;
    }
}
