/*
 * Declares privacy controls on CRUDWithConfirmationPasswordService with PrivacyControlDTO,
 * PrivacyControlData and a Void third type argument, plus a list call.
 */
package org.alnovel.services.users;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.privacycontrols.PrivacyControlDTO;
import org.alnovel.model.users.privacycontrols.PrivacyControlData;
import org.alnovel.model.users.privacycontrols.PrivacyControlResultVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;

/**
 * Service for privacy controls.
 */
public interface PrivacyControlService extends CRUDWithConfirmationPasswordService<PrivacyControlDTO, PrivacyControlData, Void> {

    /**
     * Returns the controls as PrivacyControlResultVO values.
     */
    List<PrivacyControlResultVO> list() throws FrameworkException;

}
