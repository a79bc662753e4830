package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomSvgIcon;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.system.images.CustomSvgIconDTO;
import org.alnovel.model.system.images.CustomSvgIconData;
import org.alnovel.services.system.CustomSvgIconService;

/**
 * Local interface of the custom svg icon service, with the methods used by other implementation classes.
 */
public interface CustomSvgIconServiceLocal extends CRUDServiceLocal<CustomSvgIcon, CustomSvgIconDTO, CustomSvgIconData, Void>, CustomSvgIconService {

}
