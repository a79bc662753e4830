/*
 * Describes which wizard properties appear in entity change logs, and guards access to those logs.
 * A common property set is extended according to the wizard's concrete subclass, and the DTO type
 * is chosen from that subclass too. Logs can be viewed only for a wizard the current user may
 * read, checked through a lazily injected security service.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.DirectWizard;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.entities.system.RegistrationWizard;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.system.WizardWithChannels;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.wizards.CustomWizardDTO;
import org.alnovel.model.system.wizards.DirectWizardDTO;
import org.alnovel.model.system.wizards.MenuItemWizardDTO;
import org.alnovel.model.system.wizards.RegistrationWizardDTO;
import org.alnovel.model.system.wizards.SystemWizardDTO;
import org.alnovel.model.system.wizards.UserWizardDTO;
import org.alnovel.model.system.wizards.WizardWithChannelsDTO;
import org.alnovel.security.system.CustomWizardServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class CustomWizardEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<CustomWizard, CustomWizardDTO> {

    /**
     * Lazy injection defers resolving the security bean until first use.
     */
    @Autowired
    @Lazy
    private CustomWizardServiceSecurity customWizardServiceSecurity;

    @Override
    public Class<CustomWizard> getEntityClass() {
        return CustomWizard.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CUSTOM_WIZARD;
    }

    @Override
    public EntityLogDescriptor<? extends CustomWizardDTO> resolveLogDescriptor(CustomWizard log) {
        EntityLogDescriptor<? extends CustomWizardDTO> result = new EntityLogDescriptor<>(resolveDtoType(log))
                .property(CustomWizardDTO.NAME, GeneralKeys.Ui.NAME)
                .property(CustomWizardDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(CustomWizardDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(CustomWizardDTO.RESULT_TYPE, SystemKeys.Wizards.RESULT_TYPE)
                .property(CustomWizardDTO.SCRIPT, SystemKeys.Wizards.SCRIPT)
                .property(CustomWizardDTO.SCRIPT_PARAMETERS, SystemKeys.Wizards.SCRIPT_PARAMETERS)
                .property(CustomWizardDTO.SHOW_PROGRESS, SystemKeys.Wizards.SHOW_PROGRESS)
                .property(CustomWizardDTO.REQUIRE_CONFIRMATION_CREDENTIAL, SystemKeys.Operations.REQUIRE_CONFIRMATION_CREDENTIAL);

        if (log instanceof WizardWithChannels) {
            result.cast()
                    .property(WizardWithChannelsDTO.CHANNELS, SystemKeys.Wizards.CHANNELS);
            if (log instanceof DirectWizard) {
                result.cast()
                        .property(DirectWizardDTO.ICON, SystemKeys.Wizards.MOBILE_ICON)
                        .property(DirectWizardDTO.SVG_ICON, GeneralKeys.Ui.SVG_ICON)
                        .property(DirectWizardDTO.LABEL, SystemKeys.Wizards.LABEL);
                if (log instanceof SystemWizard) {
                    result.cast().property(SystemWizardDTO.ADMIN_MENU, SystemKeys.Wizards.ADMIN_MENU);
                } else if (log instanceof UserWizard) {
                    result.cast()
                            .property(UserWizardDTO.USER_MENU, SystemKeys.Wizards.USER_MENU)
                            .property(UserWizardDTO.PROFILE_SECTION, SystemKeys.Wizards.PROFILE_SECTION);
                }
            }
        } else if (log instanceof RegistrationWizard) {
            result.cast().property(RegistrationWizardDTO.INCOMPLETE_REGISTRATION_NOTIFY_INTERVAL, SystemKeys.Wizards.NOTIFY_ON_INCOMPLETE_REGISTRATION);
        }

        return result;
    }

    @Override
    protected CustomWizard getEntityToViewLog(long entityId) {
        // Returns null instead of throwing when the user lacks READ permission on the wizard.
        CustomWizard wizard = find(CustomWizard.class, entityId);
        if (customWizardServiceSecurity.canPerformOperation(wizard, CRUDOperation.READ)) {
            return wizard;
        }
        return null;
    }

    private Class<? extends CustomWizardDTO> resolveDtoType(CustomWizard log) {
        // Checks run in this order and the first match wins; a wizard of none of these four types
        // yields null.
        if (log instanceof RegistrationWizard) {
            return RegistrationWizardDTO.class;
        }
        if (log instanceof MenuItemWizard) {
            return MenuItemWizardDTO.class;
        }
        if (log instanceof SystemWizard) {
            return SystemWizardDTO.class;
        }
        if (log instanceof UserWizard) {
            return UserWizardDTO.class;
        }
        return null;
    }

}
