package org.alnovel.model.system.images;

import org.alnovel.model.EntityVO;

/**
 * Value object for custom svg icon.
 */
public class CustomSvgIconVO extends EntityVO {

    private static final long serialVersionUID = 1L;

}
