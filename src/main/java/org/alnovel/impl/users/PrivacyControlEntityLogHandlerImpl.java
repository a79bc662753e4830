/*
 * Defines how privacy-control changes are logged: the entity class and log type, and a descriptor
 * mapping each logged privacy-control property to its UI label key. When a log is viewed, the
 * entity is loaded and returned only if the privacy-control security layer allows reading it;
 * otherwise null is returned.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.PrivacyControl;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.privacycontrols.PrivacyControlDTO;
import org.alnovel.security.users.PrivacyControlServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class PrivacyControlEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<PrivacyControl, PrivacyControlDTO> {

    @Autowired
    @Lazy
    private PrivacyControlServiceSecurity privacyControlServiceSecurity;

    @Override
    public Class<PrivacyControl> getEntityClass() {
        return PrivacyControl.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.PRIVACY_CONTROL;
    }

    @Override
    public EntityLogDescriptor<? extends PrivacyControlDTO> resolveLogDescriptor(PrivacyControl entity) {
        return new EntityLogDescriptor<PrivacyControlDTO>(PrivacyControlDTO.class)
                .property(PrivacyControlDTO.NAME, GeneralKeys.Ui.NAME)
                .property(PrivacyControlDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(PrivacyControlDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(PrivacyControlDTO.ENABLED, UsersKeys.PrivacyControls.ENABLED)
                .property(PrivacyControlDTO.FIELDS_ALWAYS_VISIBLE, UsersKeys.PrivacyControls.FIELDS_ALWAYS_VISIBLE)
                .property(PrivacyControlDTO.INFORMATION_TEXT, UsersKeys.PrivacyControls.INFORMATION_TEXT);
    }

    @Override
    protected PrivacyControl getEntityToViewLog(long id) {
        PrivacyControl privacyControl = find(PrivacyControl.class, id);
        // Returns null instead of throwing when the current user may not read the control, so
        // callers must handle a null entity.
        if (privacyControlServiceSecurity.canPerformOperation(privacyControl, CRUDOperation.READ)) {
            return privacyControl;
        }
        return null;
    }

}
