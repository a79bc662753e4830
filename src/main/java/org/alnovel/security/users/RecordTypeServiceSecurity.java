/*
 * Guards the record type service. The full list of record types needs the configuration view
 * check, while the list used for general search only needs a logged-in caller. Both calls return
 * the local service's result unchanged. The constructor hands the system configuration view and
 * manage permissions to the base class, and getImplementation gives it the injected local service.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.RecordType;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.recordtypes.RecordTypeDTO;
import org.alnovel.model.users.recordtypes.RecordTypeData;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.users.RecordTypeService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class RecordTypeServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<RecordTypeDTO, RecordType, RecordTypeData, RecordTypeNature>
        implements RecordTypeService {

    @Autowired
    private RecordTypeServiceLocal recordTypeService;

    public RecordTypeServiceSecurity() {
        super(RecordType.class, Permission.SYSTEM_CONFIGURATION_VIEW,
                Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    public List<RecordTypeVO> list() {
        checkViewPermission();

        return recordTypeService.list();
    }

    @Override
    public List<RecordTypeVO> listRecordTypesForGeneralSearch()
            throws FrameworkException {
        // Unlike list, this call does not require any configuration permission.
        checkLoggedIn();
        return recordTypeService.listRecordTypesForGeneralSearch();
    }

    @Override
    protected RecordTypeServiceLocal getImplementation() {
        return recordTypeService;
    }

}
