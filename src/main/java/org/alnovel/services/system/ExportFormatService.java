/*
 * Adds a plain list of export formats to the generic CRUD operations, whose data parameter type is
 * Void.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.exportformats.ExportFormatDTO;
import org.alnovel.model.system.exportformats.ExportFormatData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for export format.
 */
public interface ExportFormatService extends CRUDService<ExportFormatDTO, ExportFormatData, Void> {

    /**
     * Returns ExportFormatVO items and declares FrameworkException.
     */
    List<ExportFormatVO> list() throws FrameworkException;

}
