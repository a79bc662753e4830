package org.alnovel.model.system.configurations;

import org.alnovel.model.system.images.ImageVO;

/**
 * Value object for default user image.
 */
public class DefaultUserImageVO extends ImageVO {

    private static final long serialVersionUID = 1L;

}
