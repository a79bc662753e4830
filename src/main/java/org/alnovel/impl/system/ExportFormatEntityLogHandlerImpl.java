/*
 * Defines how changes to export formats are recorded in entity logs. It links the handler to the
 * ExportFormat entity and the EXPORT_FORMAT log type, lists the tracked DTO properties with their
 * display labels, and decides which formats a user may see logs for.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ExportFormat;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.exportformats.ExportFormatDTO;
import org.alnovel.security.system.ExportFormatServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ExportFormatEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<ExportFormat, ExportFormatDTO> {

    @Autowired
    @Lazy
    private ExportFormatServiceSecurity service;

    @Override
    public Class<ExportFormat> getEntityClass() {
        return ExportFormat.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.EXPORT_FORMAT;
    }

    @Override
    public EntityLogDescriptor<? extends ExportFormatDTO> resolveLogDescriptor(ExportFormat entity) {
        // Each property pairs a DTO field with the message key used as its label. Fields not
        // listed here are not part of the descriptor.
        return new EntityLogDescriptor<ExportFormatDTO>(ExportFormatDTO.class)
                .property(ExportFormatDTO.NAME, GeneralKeys.Ui.NAME)
                .property(ExportFormatDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(ExportFormatDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(ExportFormatDTO.BINARY, SystemKeys.ExportFormats.BINARY)
                .property(ExportFormatDTO.CONTENT_TYPE, SystemKeys.ExportFormats.CONTENT_TYPE)
                .property(ExportFormatDTO.CONTEXTS, SystemKeys.ExportFormats.CONTEXTS)
                .property(ExportFormatDTO.ENABLED, SystemKeys.ExportFormats.ENABLED)
                .property(ExportFormatDTO.ENCODING, SystemKeys.ExportFormats.ENCODING)
                .property(ExportFormatDTO.FILE_EXTENSION, SystemKeys.ExportFormats.FILE_EXTENSION)
                .property(ExportFormatDTO.SCRIPT, SystemKeys.ExportFormats.SCRIPT)
                .property(ExportFormatDTO.SCRIPT_PARAMETERS, SystemKeys.ExportFormats.SCRIPT_PARAMETERS);
    }

    @Override
    protected ExportFormat getEntityToViewLog(long id) {
        // The format is returned only if the security service allows READ on it; otherwise the
        // result is null.
        ExportFormat ef = find(ExportFormat.class, id);
        return service.canPerformOperation(ef, CRUDOperation.READ) ? ef : null;
    }

}
