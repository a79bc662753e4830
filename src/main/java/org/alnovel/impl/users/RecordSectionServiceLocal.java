package org.alnovel.impl.users;

import org.alnovel.entities.users.RecordSection;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.recordsections.RecordSectionDTO;
import org.alnovel.model.users.recordsections.RecordSectionData;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.services.users.RecordSectionService;

/**
 * Local interface for {@link RecordSectionService}.
 */
public interface RecordSectionServiceLocal extends RecordSectionService, CRUDServiceLocal<RecordSection, RecordSectionDTO, RecordSectionData, RecordTypeVO> {

}
