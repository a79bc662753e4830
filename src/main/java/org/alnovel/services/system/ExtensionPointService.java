/*
 * Declares the extension point contract. It inherits the generic operations of CRUDService,
 * parameterized with ExtensionPointDTO, ExtensionPointData and ExtensionPointNature, and adds a
 * listing call.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.extensionpoints.ExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.ExtensionPointData;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.ExtensionPointVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for extension point.
 */
public interface ExtensionPointService extends CRUDService<ExtensionPointDTO, ExtensionPointData, ExtensionPointNature> {

    /**
     * Returns extension points as a list of ExtensionPointVO; failures surface as the checked
     * FrameworkException.
     */
    List<ExtensionPointVO> list() throws FrameworkException;

}
