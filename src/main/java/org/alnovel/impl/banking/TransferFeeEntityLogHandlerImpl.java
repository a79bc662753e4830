/*
 * Tells the shared entity log code how transfer fee changes are recorded: which entity class and
 * log type it handles, which DTO properties are tracked under which message keys, and who may load
 * a fee to see its log. The amount is read through a custom accessor that formats it by charge
 * mode. The amount range is logged as two separate bound properties rather than as one value.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.TransferFee;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transferfees.TransferFeeChargeMode;
import org.alnovel.model.banking.transferfees.TransferFeeDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.utils.BigDecimalHelper;
import org.springframework.stereotype.Component;

@Component
public class TransferFeeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<TransferFee, TransferFeeDTO> {

    @Override
    public Class<TransferFee> getEntityClass() {
        return TransferFee.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.TRANSFER_FEE;
    }

    /**
     * Each property call pairs a DTO property with the message key used as its label, and ignore
     * leaves a property out of tracking. The given entity is not consulted, so every fee gets the
     * same layout.
     */
    @Override
    public EntityLogDescriptor<TransferFeeDTO> resolveLogDescriptor(final TransferFee entity) {
        // AMOUNT_RANGE itself is ignored at the end, but its MIN and MAX are tracked as nested
        // properties, so a change to either bound is logged under its own key.
        // ORIGINAL_TRANSFER_TYPE is not tracked.
        return new EntityLogDescriptor<TransferFeeDTO>(TransferFeeDTO.class)
                .property(TransferFeeDTO.NAME, GeneralKeys.Ui.NAME)
                .property(TransferFeeDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(TransferFeeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(TransferFeeDTO.ENABLED, BankingKeys.TransferFees.ENABLED)
                .property(TransferFeeDTO.CONFIGURATION_MODE, BankingKeys.TransferFees.CONFIGURATION_MODE)
                .property(TransferFeeDTO.OTHER_CURRENCY, BankingKeys.TransferFees.OTHER_CURRENCY)
                .property(TransferFeeDTO.PAYER, BankingKeys.TransferFees.PAYER)
                .property(TransferFeeDTO.PAYER_USER, BankingKeys.TransferFees.PAYER_USER)
                .property(TransferFeeDTO.RECEIVER, BankingKeys.TransferFees.RECEIVER)
                .property(TransferFeeDTO.RECEIVER_USER, BankingKeys.TransferFees.RECEIVER_USER)
                .property(TransferFeeDTO.GENERATED_TRANSFER_TYPE, BankingKeys.TransferFees.GENERATED_TRANSFER_TYPE)
                .property(TransferFeeDTO.CHARGE_MODE, BankingKeys.TransferFees.CHARGE_MODE)
                .property(toAmountAccess(TransferFeeDTO.AMOUNT), BankingKeys.TransferFees.AMOUNT)
                .property(TransferFeeDTO.CUSTOM_SCRIPT, BankingKeys.TransferFees.CUSTOM_SCRIPT)
                .property(TransferFeeDTO.CUSTOM_SCRIPT_PARAMETERS, BankingKeys.TransferFees.CUSTOM_SCRIPT_PARAMETERS)
                .property(TransferFeeDTO.DEDUCT_AMOUNT, BankingKeys.TransferFees.DEDUCT_AMOUNT)
                .property(NestedProperty.nested(TransferFeeDTO.AMOUNT_RANGE, DecimalRangeDTO.MIN), BankingKeys.TransferFees.HIGHER_THAN_AMOUNT_VALUE)
                .property(NestedProperty.nested(TransferFeeDTO.AMOUNT_RANGE, DecimalRangeDTO.MAX), BankingKeys.TransferFees.LOWER_THAN_AMOUNT_VALUE)
                .property(TransferFeeDTO.FROM_GROUPS, BankingKeys.TransferFees.FROM_GROUPS)
                .property(TransferFeeDTO.TO_GROUPS, BankingKeys.TransferFees.TO_GROUPS)
                .ignore(TransferFeeDTO.ORIGINAL_TRANSFER_TYPE)
                .ignore(TransferFeeDTO.AMOUNT_RANGE);
    }

    /**
     * The fee is looked up by id only when the current user holds ACCOUNT_CONFIGURATION_VIEW.
     * Without that permission, null is returned and no lookup happens.
     */
    @Override
    protected TransferFee getEntityToViewLog(final long id) {
        if (hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW)) {
            return find(TransferFee.class, id);
        }
        return null;
    }

    /**
     * Wraps plain bean access for the amount so the logged value is a formatted string whose scale
     * depends on the fee's charge mode.
     */
    private PropertyAccess toAmountAccess(final Property<?, TransferFeeDTO> property) {
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(final Object entity) {
                // The accessor casts the object it receives to TransferFee, so it reads from the
                // fee entity rather than from the DTO.
                final TransferFee transferFee = (TransferFee) entity;
                // A null amount returns null before the charge mode is read, so the formatter
                // never gets a null value.
                if (transferFee.getAmount() == null) {
                    return null;
                }
                final TransferFeeChargeMode chargeMode = transferFee.getChargeMode();
                // Percentages are formatted at BigDecimalHelper.MAX_SCALE whatever the fee's
                // currency.
                if (chargeMode == TransferFeeChargeMode.PERCENTAGE) {
                    return getFormatter().format(transferFee.getAmount(), BigDecimalHelper.MAX_SCALE);
                } else if (chargeMode == TransferFeeChargeMode.FIXED) {
                    // A fixed fee uses its currency's precision as the scale; for example, a
                    // currency of precision 2 gives two decimal places.
                    return getFormatter().format(transferFee.getAmount(), transferFee.getCurrency().getPrecision());
                } else {
                    // Any other charge mode, including a null one, falls back to the unformatted
                    // bean value.
                    return super.get(entity);
                }
            }
        };
    }
}
