package org.alnovel.model.users.references;

import org.alnovel.model.Bean;

/**
 * Data for searching general reference.
 */
public class GeneralReferenceSearchData extends Bean {

    private static final long serialVersionUID = 1L;
}
