/*
 * Extends the generic CRUD contract for agreements, with AgreementDTO and AgreementData as its
 * type arguments and Void as the third, and adds reading agreement content and listing agreements.
 */
package org.alnovel.services.access;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.agreements.AgreementContentVO;
import org.alnovel.model.access.agreements.AgreementDTO;
import org.alnovel.model.access.agreements.AgreementData;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.services.CRUDService;

/**
 * Service for managing the agreements users must accept.
 */
public interface AgreementService extends CRUDService<AgreementDTO, AgreementData, Void> {

    /**
     * Returns the content of the given agreement for a version and a group id.
     */
    AgreementContentVO getContent(AgreementVO agreement, Integer version, Long groupId) throws FrameworkException;

    List<AgreementVO> list();

}
