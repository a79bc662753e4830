package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for a email mailing preview.
 */
public class EmailMailingPreviewData extends Bean {

    private static final long serialVersionUID = 1L;
}
