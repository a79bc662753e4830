/*
 * Describes how account type changes are logged. It maps each audited DTO property to the message
 * key used as its label. Every account type gets a common set of properties. User account types
 * add balance range and dispose settings, and system account types add credit limit settings. The
 * DTO class for the descriptor is picked from the entity's runtime type. Viewing a log entity is
 * gated on the account configuration view permission.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.SystemAccountType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounttypes.AccountTypeDTO;
import org.alnovel.model.banking.accounttypes.SystemAccountTypeDTO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

@Component
public class AccountTypeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<AccountType, AccountTypeDTO> {

    /**
     * Together with getType, this ties the handler to AccountType entities and the ACCOUNT_TYPE
     * log type.
     */
    @Override
    public Class<AccountType> getEntityClass() {
        return AccountType.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.ACCOUNT_TYPE;
    }

    @Override
    public EntityLogDescriptor<AccountTypeDTO> resolveLogDescriptor(final AccountType type) {
        // These properties apply to every account type, whatever its subtype.
        final EntityLogDescriptor<AccountTypeDTO> descriptor = new EntityLogDescriptor<AccountTypeDTO>(resolveDtoType(type))
                .property(AccountTypeDTO.NAME, GeneralKeys.Ui.NAME)
                .property(AccountTypeDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(AccountTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(AccountTypeDTO.CURRENCY, BankingKeys.AccountTypes.CURRENCY)
                .property(AccountTypeDTO.SHOW_DESCRIPTION_IN_HISTORY_FILTERS, BankingKeys.AccountTypes.SHOW_DESCRIPTION_IN_HISTORY_FILTERS)
                .property(AccountTypeDTO.SHOW_DESCRIPTION_IN_HISTORY_LIST, BankingKeys.AccountTypes.SHOW_DESCRIPTION_IN_HISTORY_LIST)
                .property(AccountTypeDTO.PRINT_HISTORY_LANDSCAPE, BankingKeys.AccountTypes.PRINT_HISTORY_LANDSCAPE)
                .property(AccountTypeDTO.CUSTOM_FIELDS_FOR_SEARCH, BankingKeys.AccountTypes.CUSTOM_FIELDS_FOR_SEARCH)
                .property(AccountTypeDTO.CUSTOM_FIELDS_FOR_LIST, BankingKeys.AccountTypes.CUSTOM_FIELDS_FOR_LIST)
                .property(AccountTypeDTO.NATURE, BankingKeys.AccountTypes.NATURE)
                .property(AccountTypeDTO.MATURITY_FREEZE, BankingKeys.AccountTypes.FREEZ_MATURITY);
        // cast() retypes the descriptor so that properties of the subtype DTO can be added. Its
        // return value is not stored, and descriptor itself is what is returned at the end.
        if (type instanceof UserAccountType) {
            descriptor.<UserAccountTypeDTO> cast()
                    .property(UserAccountTypeDTO.DEFAULT_YELLOW_BALANCE_RANGE, BankingKeys.AccountTypes.DEFAULT_YELLOW_BALANCE_RANGE)
                    .property(UserAccountTypeDTO.DISPOSE_POSITIVE_TYPE, BankingKeys.AccountTypes.DISPOSE_POSITIVE_TYPE)
                    .property(UserAccountTypeDTO.DISPOSE_NEGATIVE_TYPE, BankingKeys.AccountTypes.DISPOSE_NEGATIVE_TYPE);
        } else if (type instanceof SystemAccountType) {
            // A type matching neither subtype gets only the common properties, yet it is still
            // described with SystemAccountTypeDTO, since that is what resolveDtoType falls back
            // to.
            descriptor.<SystemAccountTypeDTO> cast()
                    .property(SystemAccountTypeDTO.CREDIT_LIMIT, BankingKeys.AccountTypes.CREDIT_LIMIT)
                    .property(SystemAccountTypeDTO.UPPER_CREDIT_LIMIT, BankingKeys.AccountTypes.UPPER_CREDIT_LIMIT)
                    .property(SystemAccountTypeDTO.LIMIT_TYPE, BankingKeys.AccountTypes.LIMIT_TYPE);
        }
        return descriptor;
    }

    private Class<? extends AccountTypeDTO> resolveDtoType(final AccountType type) {
        // Anything that is not a UserAccountType, including a null argument, maps to
        // SystemAccountTypeDTO.
        return type instanceof UserAccountType ? UserAccountTypeDTO.class : SystemAccountTypeDTO.class;
    }

    @Override
    protected AccountType getEntityToViewLog(final long id) {
        // Without ACCOUNT_CONFIGURATION_VIEW the entity is not loaded at all and null is returned.
        // Otherwise it is looked up by id as a plain AccountType.
        return hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW) ? find(AccountType.class, id) : null;
    }
}
