/*
 * Guards export format configuration by giving a simple base class the view and manage permissions
 * at construction. The list call checks the view permission and then asks the local service. The
 * nature type is Void, so no nature-specific parameters flow through this class.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.ExportFormat;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.system.ExportFormatServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.exportformats.ExportFormatDTO;
import org.alnovel.model.system.exportformats.ExportFormatData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.system.ExportFormatService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ExportFormatServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<ExportFormatDTO, ExportFormat, ExportFormatData, Void>
        implements ExportFormatService {

    @Autowired
    private ExportFormatServiceLocal exportFormatService;

    public ExportFormatServiceSecurity() {
        // The two permissions are the only access inputs this class supplies; the base holds them
        // for its checks.
        super(ExportFormat.class, Permission.SYSTEM_CONFIGURATION_VIEW, Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    public List<ExportFormatVO> list() throws FrameworkException {
        // Called only for its effect; the list is returned only if this completes without
        // throwing.
        checkViewPermission();
        return exportFormatService.list();
    }

    @Override
    protected CRUDServiceLocal<ExportFormat, ExportFormatDTO, ExportFormatData, Void> getImplementation() {
        return exportFormatService;
    }

}
