package org.alnovel.model.users.recordsections;

import org.alnovel.model.EntityData;

/**
 * Data for a record section.
 */
public class RecordSectionData extends EntityData<RecordSectionDTO> {

    private static final long serialVersionUID = 1L;
}
