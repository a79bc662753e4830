package org.alnovel.model.system.images;

/**
 * Value object for system custom image.
 */
public class SystemCustomImageVO extends ImageVO {

    private static final long serialVersionUID = 1L;

}
