package org.alnovel.model.system.images;

import org.alnovel.model.EntityDTO;

/**
 * Data transfer object for system custom image.
 */
public class SystemCustomImageDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

}
