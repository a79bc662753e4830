/*
 * Records audit-log entries for voucher types, declaring which fields are tracked and how each is
 * read. The entity class and log type identify the records this handler serves, and
 * `resolveLogDescriptor` pairs each tracked DTO property with the message key used as its label.
 * Four money limits are read through `toAmountAccess`, which formats the raw `BigDecimal` using
 * the currency precision of the voucher type being logged. Viewing a log requires the voucher type
 * view permission; without it no entity is returned.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;

import org.alnovel.entities.banking.VoucherType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

/**
 * Entity log handler implementation for {@link VoucherType}s
 */
@Component
public class VoucherTypeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<VoucherType, VoucherTypeDTO> {

    @Override
    public Class<VoucherType> getEntityClass() {
        return VoucherType.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.VOUCHER_TYPE;
    }

    @Override
    public EntityLogDescriptor<VoucherTypeDTO> resolveLogDescriptor(final VoucherType type) {
        // The `type` argument is not read, so every voucher type gets the same descriptor. Name,
        // internal name and description reuse the general UI keys, and the account name uses a
        // voucher configuration key; the rest use voucher type keys.
        return new EntityLogDescriptor<VoucherTypeDTO>(VoucherTypeDTO.class)
                .property(VoucherTypeDTO.NAME, GeneralKeys.Ui.NAME)
                .property(VoucherTypeDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(VoucherTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(VoucherTypeDTO.CATEGORY, BankingKeys.VoucherTypes.CATEGORY)
                .property(VoucherTypeDTO.TEMPLATE, BankingKeys.VoucherTypes.TEMPLATE)
                .property(VoucherTypeDTO.ALLOW_BUYING, BankingKeys.VoucherTypes.ALLOW_BUYING)
                .property(VoucherTypeDTO.ALLOW_PARTIAL_REDEEMS, BankingKeys.VoucherTypes.ALLOW_PARTIAL_REDEEMS)
                .property(VoucherTypeDTO.HIDE_BALANCE_IN_REDEEM, BankingKeys.VoucherTypes.HIDE_BALANCE_IN_REDEEM)
                .property(VoucherTypeDTO.BUY_ALLOWED_GROUPS, BankingKeys.VoucherTypes.BUY_ALLOWED_GROUPS)
                .property(VoucherTypeDTO.BUY_UNTIL_DATE, BankingKeys.VoucherTypes.BUY_UNTIL_DATE)
                .property(VoucherTypeDTO.CONFIGURATION, BankingKeys.VoucherTypes.CONFIGURATION)
                .property(VoucherTypeDTO.ACCOUNT_NAME, BankingKeys.VoucherConfigurations.ACCOUNT_NAME)
                .property(VoucherTypeDTO.ENABLED, BankingKeys.VoucherTypes.ENABLED)
                .property(VoucherTypeDTO.MIN_TOP_UP_AMOUNT, BankingKeys.VoucherTypes.MIN_TOP_UP_AMOUNT)
                .property(VoucherTypeDTO.MAX_TOP_UP_AMOUNT, BankingKeys.VoucherTypes.MAX_TOP_UP_AMOUNT)
                .property(VoucherTypeDTO.MAX_VOUCHERS_PER_BUY, BankingKeys.VoucherTypes.MAX_VOUCHERS_PER_BUY)
                .property(VoucherTypeDTO.MAX_TOTAL_BUY, BankingKeys.VoucherTypes.MAX_TOTAL_BUY)
                .property(VoucherTypeDTO.MAX_BALANCE, BankingKeys.VoucherTypes.MAX_BALANCE)
                .property(VoucherTypeDTO.EXPIRATION_DATE, BankingKeys.VoucherTypes.EXPIRATION_DATE)
                .property(VoucherTypeDTO.EXPIRATION_INTERVAL, BankingKeys.VoucherTypes.EXPIRATION_INTERVAL)
                .property(VoucherTypeDTO.EXPIRATION_TYPE, BankingKeys.VoucherTypes.EXPIRATION_TYPE)
                .property(VoucherTypeDTO.IMAGE, BankingKeys.VoucherTypes.IMAGE)
                .property(VoucherTypeDTO.LIMIT_BUY_AMOUNT_PER_PERIOD, BankingKeys.VoucherTypes.LIMIT_BUY_AMOUNT_PER_PERIOD)
                .property(toAmountAccess(VoucherTypeDTO.MAX_BUY_AMOUNT), BankingKeys.VoucherTypes.MAX_BUY_AMOUNT)
                .property(toAmountAccess(VoucherTypeDTO.MAX_BUY_AMOUNT_PER_PERIOD), BankingKeys.VoucherTypes.MAX_BUY_AMOUNT_PER_PERIOD)
                .property(VoucherTypeDTO.MAX_BUY_AMOUNT_PERIOD, BankingKeys.VoucherTypes.MAX_BUY_AMOUNT_PERIOD)
                .property(toAmountAccess(VoucherTypeDTO.MAX_OPEN_AMOUNT_PER_USER), BankingKeys.VoucherTypes.MAX_OPEN_AMOUNT_PER_USER)
                .property(VoucherTypeDTO.MAX_TOTAL_OPEN_AMOUNT, BankingKeys.VoucherTypes.MAX_TOTAL_OPEN_AMOUNT)
                .property(toAmountAccess(VoucherTypeDTO.MIN_BUY_AMOUNT), BankingKeys.VoucherTypes.MIN_BUY_AMOUNT)
                .property(VoucherTypeDTO.MINIMUM_TIME_TO_REDEEM, BankingKeys.VoucherTypes.MINIMUM_TIME_TO_REDEEM)
                .property(VoucherTypeDTO.PAYMENT_DESTINATION, BankingKeys.VoucherTypes.PAYMENT_DESTINATION)
                .property(VoucherTypeDTO.PAYMENT_DESTINATION_USER, BankingKeys.VoucherTypes.PAYMENT_DESTINATION_USER)
                .property(VoucherTypeDTO.REDEEM_ALLOWED_GROUPS, BankingKeys.VoucherTypes.REDEEM_ALLOWED_GROUPS)
                .property(VoucherTypeDTO.REDEEM_ALLOWED_USERS, BankingKeys.VoucherTypes.REDEEM_ALLOWED_USERS)
                .property(VoucherTypeDTO.REDEEM_ON_WEEK_DAYS, BankingKeys.VoucherTypes.REDEEM_ON_WEEK_DAYS)
                .property(VoucherTypeDTO.REDEEM_RESTRICT, BankingKeys.VoucherTypes.REDEEM_RESTRICT)
                .property(VoucherTypeDTO.VOUCHER_DESCRIPTION, BankingKeys.VoucherTypes.VOUCHER_DESCRIPTION)
                .property(VoucherTypeDTO.VOUCHER_TITLE, BankingKeys.VoucherTypes.VOUCHER_TITLE)
                .property(VoucherTypeDTO.GIFT, BankingKeys.VoucherTypes.GIFT);
    }

    @Override
    protected VoucherType getEntityToViewLog(final long id) {
        // The lookup by id runs only after the permission check passes; without
        // `VOUCHER_TYPES_VIEW` it returns null and the entity is not loaded.
        return hasPermission(Permission.VOUCHER_TYPES_VIEW) ? this.find(VoucherType.class, id) : null;
    }

    /**
     * Returns a property access which formats the amount with the voucher type's currency precision
     */
    private PropertyAccess toAmountAccess(final Property<?, VoucherTypeDTO> property) {
        // An anonymous subclass keeps the normal bean reading from `BeanPropertyAccess` and
        // replaces only `get`, so the value comes back as formatted text.
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(final Object entity) {
                // An unset amount returns null before the cast and the currency lookup, so an
                // empty limit never needs a currency.
                if (super.get(entity) == null) {
                    return null;
                }
                // The cast requires the object being read to be a `VoucherType`; any other object
                // throws `ClassCastException`. The property value itself is cast to `BigDecimal`,
                // so only amount-typed properties belong in this wrapper.
                final VoucherType type = (VoucherType) entity;
                final BigDecimal decimal = (BigDecimal) super.get(entity);
                // Precision comes from this voucher type's own currency, so two types in different
                // currencies format the same number differently; with precision 2, the call is
                // `format(decimal, 2)`. The qualified `this` reaches the enclosing handler's
                // formatter from inside the anonymous class.
                return VoucherTypeEntityLogHandlerImpl.this.getFormatter().format(decimal, type.getCurrency().getPrecision());
            }
        };
    }
}
