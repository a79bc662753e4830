package org.alnovel.model.users.references;

import org.alnovel.model.EntityData;

/**
 * Data for a general reference.
 */
public class GeneralReferenceData extends EntityData<GeneralReferenceDTO> {

    private static final long serialVersionUID = 1L;
}
