package org.alnovel.model.system.images;

import org.alnovel.model.EntityData;

/**
 * Data of custom svg icon.
 */
public class CustomSvgIconData extends EntityData<CustomSvgIconDTO> {

    private static final long serialVersionUID = 1L;

}
