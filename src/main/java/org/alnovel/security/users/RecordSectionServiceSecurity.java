/*
 * Guards the record section service by checking the caller's configuration permission before
 * passing each call to the injected local service. Listing the sections of a record type takes the
 * view check. Moving a section up or down takes the manage check, because it changes their order.
 * The constructor hands the system configuration view and manage permissions to the base class,
 * and getImplementation gives that base class the same local service for its inherited operations.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.RecordSection;
import org.alnovel.impl.users.RecordSectionServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.recordsections.RecordSectionDTO;
import org.alnovel.model.users.recordsections.RecordSectionData;
import org.alnovel.model.users.recordsections.RecordSectionVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.users.RecordSectionService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class RecordSectionServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<RecordSectionDTO, RecordSection, RecordSectionData, RecordTypeVO>
        implements RecordSectionService {

    @Autowired
    private RecordSectionServiceLocal recordSectionService;

    public RecordSectionServiceSecurity() {
        super(RecordSection.class, Permission.SYSTEM_CONFIGURATION_VIEW,
                Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    public List<RecordSectionVO> list(final RecordTypeVO recordType)
            throws FrameworkException {
        checkViewPermission();
        return recordSectionService.list(recordType);
    }

    @Override
    public void move(final Long id, final boolean up)
            throws FrameworkException {
        // The check comes first, so the move only runs once the check has returned.
        checkManagePermission();
        recordSectionService.move(id, up);
    }

    @Override
    protected RecordSectionServiceLocal getImplementation() {
        return recordSectionService;
    }

}
