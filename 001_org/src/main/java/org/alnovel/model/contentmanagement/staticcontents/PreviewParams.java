package org.alnovel.model.contentmanagement.staticcontents;

import org.alnovel.model.Bean;

/**
 * Parameters for preview.
 */
public class PreviewParams extends Bean {

    private static final long serialVersionUID = 1L;
}
