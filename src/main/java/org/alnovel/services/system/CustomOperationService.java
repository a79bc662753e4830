package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.transfers.TransferVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.system.operations.CustomOperationDTO;
import org.alnovel.model.system.operations.CustomOperationData;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.model.users.contactinfos.ContactInfoVO;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDService;

/**
 * Service interface for custom operation.
 */
public interface CustomOperationService extends CRUDService<CustomOperationDTO, CustomOperationData, Void> {

    /**
     * Returns the custom operations the logged user can run over the given advertisement
     */
    List<RunnableCustomOperationVO> getRunnableOperationsForAd(BasicAdVO ad) throws FrameworkException;

    /**
     * Returns the custom operations the logged user can run over the given contact
     */
    List<RunnableCustomOperationVO> getRunnableOperationsForContact(ContactVO contact) throws FrameworkException;

    /**
     * Returns the custom operations the logged user can run over the given contact information
     */
    List<RunnableCustomOperationVO> getRunnableOperationsForContactInfo(ContactInfoVO contactInfo) throws FrameworkException;

    /**
     * Returns the custom operations the logged user can run over the given record
     */
    List<RunnableCustomOperationVO> getRunnableOperationsForRecord(RecordVO record) throws FrameworkException;

    /**
     * Returns the custom operations the logged user can run over the given transfer
     */
    List<RunnableCustomOperationVO> getRunnableOperationsForTransfer(TransferVO transfer) throws FrameworkException;

    /**
     * Returns the custom operations the logged user can run over the given user
     */
    List<RunnableCustomOperationVO> getRunnableOperationsForUser(UserLocatorVO user) throws FrameworkException;

}
