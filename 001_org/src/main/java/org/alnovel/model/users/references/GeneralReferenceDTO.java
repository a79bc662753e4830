package org.alnovel.model.users.references;

/**
 * Data transfer object of a general reference.
 */
public class GeneralReferenceDTO extends ReferenceDTO {

    private static final long serialVersionUID = 1L;
}
