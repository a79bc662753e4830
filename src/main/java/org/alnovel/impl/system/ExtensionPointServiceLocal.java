/*
 * Declares the local operations on extension points, adding to the generic CRUD operations a way
 * to get an accessor for an event.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ExtensionPoint;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.extensionpoints.ExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.ExtensionPointData;
import org.alnovel.model.system.extensionpoints.ExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.services.system.ExtensionPointService;

/**
 * Local interface of the extension point service, with the methods used by other implementation classes.
 */
public interface ExtensionPointServiceLocal extends CRUDServiceLocal<ExtensionPoint, ExtensionPointDTO, ExtensionPointData, ExtensionPointNature>, ExtensionPointService {

    /**
     * Returns an accessor restricted by the filter; its attribute calls return the accessor, so
     * they can be chained before fireSaved or fireValidated.
     */
    ExtensionPointAccessor newAccessor(ExtensionPointEvent event, ExtensionPointFilter filter) throws FrameworkException;

}
