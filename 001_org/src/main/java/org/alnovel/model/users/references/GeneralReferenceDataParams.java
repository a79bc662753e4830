package org.alnovel.model.users.references;

import org.alnovel.model.Bean;

/**
 * Parameters for getting the data of a general reference.
 */
public class GeneralReferenceDataParams extends Bean {

    private static final long serialVersionUID = 1L;
}
