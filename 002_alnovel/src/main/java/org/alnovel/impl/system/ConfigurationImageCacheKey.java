package org.alnovel.impl.system;

import java.io.Serializable;

/**
 * Cache key of a configuration image.
 */
public class ConfigurationImageCacheKey implements Serializable {

    private static final long serialVersionUID = 1L;

}
