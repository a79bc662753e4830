/*
 * Extends EntityData over GeneralReferenceDTO with a list of reference levels, held as
 * ReferenceLevel values.
 */
package org.alnovel.model.users.references;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Data for a general reference.
 */
public class GeneralReferenceData extends EntityData<GeneralReferenceDTO> {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ReferenceLevel, GeneralReferenceData> REFERENCE_LEVELS = new ListProperty<>(GeneralReferenceData.class, "referenceLevels", ReferenceLevel.class);

    /**
     * A List of enum values, so order is kept; it may omit a level such as NA or repeat one, since
     * nothing here checks it.
     */
    private List<ReferenceLevel> referenceLevels;

    public List<ReferenceLevel> getReferenceLevels() {
        return referenceLevels;
    }

    public void setReferenceLevels(final List<ReferenceLevel> referenceLevels) {
        this.referenceLevels = referenceLevels;
    }
}
