/*
 * Applies permission checks to privacy controls through a configuration-entity security base
 * class. The constructor gives it USER_CONFIGURATION_VIEW and USER_CONFIGURATION_MANAGE, list
 * checks the view permission before delegating, and getImplementation supplies the local service
 * to the base class.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.users.PrivacyControlServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.users.privacycontrols.PrivacyControlDTO;
import org.alnovel.model.users.privacycontrols.PrivacyControlData;
import org.alnovel.model.users.privacycontrols.PrivacyControlResultVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.users.PrivacyControlService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security layer for {@link PrivacyControlService}
 */
@Security
public class PrivacyControlServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<PrivacyControlDTO, PrivacyControl, PrivacyControlData, Void> implements PrivacyControlService {
    @Autowired
    private PrivacyControlServiceLocal privacyControlService;

    public PrivacyControlServiceSecurity() {
        // The Void type argument means no parameters are passed when preparing a new privacy
        // control.
        super(PrivacyControl.class, Permission.USER_CONFIGURATION_VIEW, Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    public List<PrivacyControlResultVO> list() throws FrameworkException {
        // privacyControlService.list is called only after checkViewPermission returns normally.
        checkViewPermission();
        return privacyControlService.list();
    }

    @Override
    protected CRUDServiceLocal<PrivacyControl, PrivacyControlDTO, PrivacyControlData, Void> getImplementation() {
        return privacyControlService;
    }

}
