/*
 * Adds listing of custom SVG icons, and a map of icons keyed by String, to the generic CRUD
 * operations.
 */
package org.alnovel.services.system;

import java.util.List;
import java.util.Map;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.images.CustomSvgIconDTO;
import org.alnovel.model.system.images.CustomSvgIconData;
import org.alnovel.model.system.images.CustomSvgIconVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom svg icon.
 */
public interface CustomSvgIconService extends CRUDService<CustomSvgIconDTO, CustomSvgIconData, Void> {

    /**
     * Returns String keys mapped to String values.
     */
    Map<String, String> icons() throws FrameworkException;

    List<CustomSvgIconVO> list() throws FrameworkException;

}
