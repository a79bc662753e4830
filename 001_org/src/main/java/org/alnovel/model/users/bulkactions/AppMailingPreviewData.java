package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for a app mailing preview.
 */
public class AppMailingPreviewData extends Bean {

    private static final long serialVersionUID = 1L;
}
