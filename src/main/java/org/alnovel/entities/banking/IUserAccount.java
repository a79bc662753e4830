/*
 * Describes a user-owned account that also serves as a login principal identified by its account
 * number. Implementations supply the user, the type, the active flag and the payment limits. The
 * default methods derive the owner, the basic user, the account type and the principal from those.
 * They return null for principal attributes that an account number does not carry, such as a
 * token, a trusted device or a mobile phone.
 */
package org.alnovel.entities.banking;

import java.math.BigDecimal;
import java.util.Date;

import org.alnovel.entities.EntityFormatter;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.BuiltinPrincipalTypeResolver;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;

public interface IUserAccount extends IAccount, UserPrincipal {

    @Override
    default AccessClient getAccessClient() {
        return null;
    }

    /**
     * Both account type accessors resolve to getType, so an implementation only needs to provide
     * that one.
     */
    @Override
    default UserAccountType getAccountType() {
        return getType();
    }

    @Override
    default BasicUser getBasicUser() {
        return getUser();
    }

    @Override
    default UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    @Override
    default MobilePhone getMobilePhone() {
        return null;
    }

    default Date getNegativeSince() {
        return null;
    }

    @Override
    default User getOwner() {
        return getUser();
    }

    BigDecimal getPaymentAmountLimit();

    BigDecimal getPaymentAmountPerDayLimit();

    BigDecimal getPaymentAmountPerMonthLimit();

    BigDecimal getPaymentAmountPerWeekLimit();

    BigDecimal getPaymentAmountPerYearLimit();

    /**
     * The principal string is the account number as rendered by the shared EntityFormatter, so it
     * follows whatever number format that formatter applies.
     */
    @Override
    default String getPrincipal() {
        return EntityFormatter.get().formatAccountNumber(this);
    }

    @Override
    default PrincipalType getPrincipalType() {
        return BuiltinPrincipalTypeResolver.resolve(ExistingBuiltInPrincipalType.ACCOUNT_NUMBER);
    }

    @Override
    default Token getToken() {
        return null;
    }

    @Override
    default TrustedDevice getTrustedDevice() {
        return null;
    }

    @Override
    UserAccountType getType();

    User getUser();

    boolean isActive();

    /**
     * A null credit limit means the product's limit applies; any non-null value, zero included,
     * counts as the account's own limit.
     */
    default boolean isCreditLimitFromProduct() {
        return getCreditLimit() == null;
    }

    boolean isUpperCreditLimitFromProduct();

    void setActive(boolean active);

}
