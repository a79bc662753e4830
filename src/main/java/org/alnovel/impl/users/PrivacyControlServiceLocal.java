/*
 * Extends the public privacy control service with CRUD over PrivacyControl, whose params type is
 * Void so that the data takes no parameters. It adds listAll, which returns the controls as a
 * list.
 */
package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.users.privacycontrols.PrivacyControlDTO;
import org.alnovel.model.users.privacycontrols.PrivacyControlData;
import org.alnovel.services.users.PrivacyControlService;

/**
 * Local interface for {@link PrivacyControlService}.
 */
public interface PrivacyControlServiceLocal extends PrivacyControlService, CRUDServiceLocal<PrivacyControl, PrivacyControlDTO, PrivacyControlData, Void> {

    List<PrivacyControl> listAll();

}
