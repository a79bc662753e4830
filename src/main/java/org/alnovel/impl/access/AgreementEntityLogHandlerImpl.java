/*
 * Entity-log handler for Agreement. It ties the entity to EntityLogType.AGREEMENT, describes which
 * AgreementDTO properties appear in its change log and under which UI labels, and gates viewing of
 * the log by permission.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.Agreement;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.agreements.AgreementDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

/**
 * Handler for {@link Agreement}
 * 
 */
@Component
public class AgreementEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<Agreement, AgreementDTO> {

    @Override
    public Class<Agreement> getEntityClass() {
        return Agreement.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.AGREEMENT;
    }

    @Override
    public EntityLogDescriptor<AgreementDTO> resolveLogDescriptor(final Agreement entity) {
        // Five properties are described, each with its display key. CURRENT_VERSION is marked
        // ignored, so the descriptor leaves it out of the logged properties.
        return new EntityLogDescriptor<AgreementDTO>(AgreementDTO.class)
                .property(AgreementDTO.NAME, GeneralKeys.Ui.NAME)
                .property(AgreementDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(AgreementDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(AgreementDTO.REQUIRED, AccessKeys.Agreements.REQUIRED)
                .property(AgreementDTO.CONTENT, AccessKeys.Agreements.CONTENT)
                .ignore(AgreementDTO.CURRENT_VERSION);
    }

    @Override
    protected Agreement getEntityToViewLog(final long id) {
        // A user without USER_CONFIGURATION_VIEW gets null instead of the entity, not an
        // exception, so callers must handle null.
        return hasPermission(Permission.USER_CONFIGURATION_VIEW) ? find(Agreement.class, id) : null;
    }
}
