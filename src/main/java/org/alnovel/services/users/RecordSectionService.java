/*
 * Declares sections of record types on CRUDWithConfirmationPasswordService, with RecordTypeVO as
 * the third type argument and as the owner that list takes.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.recordsections.RecordSectionDTO;
import org.alnovel.model.users.recordsections.RecordSectionData;
import org.alnovel.model.users.recordsections.RecordSectionVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for sections of record types.
 */
public interface RecordSectionService extends CRUDWithConfirmationPasswordService<RecordSectionDTO, RecordSectionData, RecordTypeVO> {

    List<RecordSectionVO> list(RecordTypeVO recordType) throws FrameworkException;

    /**
     * Moves the section with the given id up when the flag is true, and down otherwise.
     */
    void move(Long id, boolean up) throws FrameworkException;

}
