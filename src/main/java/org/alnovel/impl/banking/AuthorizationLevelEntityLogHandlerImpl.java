/*
 * Entity log handler for authorization levels. It names each log entry, declares which DTO
 * properties are logged and under which message keys, and checks the viewer's permission. The base
 * handler uses these answers to write and show the change history.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.utils.ObjectHelper;
import org.springframework.stereotype.Component;

@Component
public class AuthorizationLevelEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<AuthorizationLevel, AuthorizationLevelDTO> {

    @Override
    public Class<AuthorizationLevel> getEntityClass() {
        return AuthorizationLevel.class;
    }

    @Override
    public String getEntityLogName(AuthorizationLevel original, AuthorizationLevel updated, final EntityLogEvent event) {
        AuthorizationLevel authLevel = ObjectHelper.defaultValue(updated, original);
        // Uses the internal name when it is set, and otherwise the numeric level. For example,
        // level 2 with no internal name is logged as "2".
        return authLevel.getInternalName() == null ? String.valueOf(authLevel.getLevel()) : authLevel.getInternalName();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.AUTHORIZATION_LEVEL;
    }

    @Override
    public EntityLogDescriptor<AuthorizationLevelDTO> resolveLogDescriptor(final AuthorizationLevel entity) {
        // The amount range is logged as two nested values, its minimum and maximum, each with its
        // own label. The whole AMOUNT_RANGE property is ignored so it is not logged a second time
        // as one value. LEVEL and TRANSFER_TYPE are not logged at all.
        return new EntityLogDescriptor<AuthorizationLevelDTO>(AuthorizationLevelDTO.class)
                .property(AuthorizationLevelDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(AuthorizationLevelDTO.SHOW_COMMENTS_TO_USERS, BankingKeys.AuthorizationLevels.SHOW_COMMENTS_TO_USERS)
                .property(AuthorizationLevelDTO.RECEIVER, BankingKeys.AuthorizationLevels.RECEIVER)
                .property(AuthorizationLevelDTO.PAYER, BankingKeys.AuthorizationLevels.PAYER)
                .property(AuthorizationLevelDTO.BROKER, BankingKeys.AuthorizationLevels.BROKER)
                .property(AuthorizationLevelDTO.ROLES, BankingKeys.AuthorizationLevels.ROLES)
                .property(NestedProperty.nested(AuthorizationLevelDTO.AMOUNT_RANGE, DecimalRangeDTO.MIN), BankingKeys.AuthorizationLevels.HIGHER_THAN_AMOUNT_VALUE)
                .property(NestedProperty.nested(AuthorizationLevelDTO.AMOUNT_RANGE, DecimalRangeDTO.MAX), BankingKeys.AuthorizationLevels.LOWER_THAN_AMOUNT_VALUE)
                .ignore(AuthorizationLevelDTO.LEVEL)
                .ignore(AuthorizationLevelDTO.AMOUNT_RANGE)
                .ignore(AuthorizationLevelDTO.TRANSFER_TYPE);
    }

    @Override
    protected AuthorizationLevel getEntityToViewLog(final long id) {
        // Without ACCOUNT_CONFIGURATION_VIEW the entity is not loaded, and null is returned
        // instead.
        return hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW) ? find(AuthorizationLevel.class, id) : null;
    }
}
