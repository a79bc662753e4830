package org.alnovel.impl.system;

import java.io.Serializable;

/**
 * Cache key of an export format.
 */
public class ExportFormatCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

}
