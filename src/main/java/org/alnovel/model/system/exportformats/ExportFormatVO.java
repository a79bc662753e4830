package org.alnovel.model.system.exportformats;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for export format.
 */
public class ExportFormatVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
