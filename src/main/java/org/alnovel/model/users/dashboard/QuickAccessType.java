package org.alnovel.model.users.dashboard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import org.alnovel.model.access.Role;
import org.alnovel.model.system.configurations.Frontend;

/**
 * The kinds of quick access items, each for users of some roles.
 */
public enum QuickAccessType {

    ACCOUNT(false, Role.ADMIN, Role.MEMBER),

    AD_INTERESTS(false, Role.MEMBER),

    BALANCES_OVERVIEW(false, Role.ADMIN, Role.BROKER),

    BROKERED_USERS(false, Role.BROKER),

    BUY_VOUCHER(false, Role.MEMBER),

    CONTACTS(false, Role.MEMBER),

    CREATE_AD(false, Role.MEMBER),

    CREATE_WEBSHOP_AD(false, Role.MEMBER),

    DOCUMENTS(false, Role.ADMIN, Role.MEMBER),

    EDIT_PROFILE(false, Role.ADMIN, Role.MEMBER),

    EXTERNAL_PAYMENTS(false, Role.ADMIN, Role.MEMBER),

    HELP(false, Role.ADMIN, Role.MEMBER),

    INVITE_USER(false, Role.ADMIN, Role.MEMBER),

    MESSAGES(false, Role.ADMIN, Role.MEMBER),

    MY_ADS(false, Role.MEMBER),

    MY_WEBSHOP(false, Role.MEMBER),

    NOTIFICATIONS(false, Role.ADMIN, Role.MEMBER),

    OPERATION(true, Role.ADMIN, Role.MEMBER),

    PASSWORDS(false, Role.ADMIN, Role.MEMBER),

    PAYMENT_REQUESTS(false, Role.ADMIN, Role.MEMBER),

    PAY_EXTERNAL_USER(false, Role.ADMIN, Role.MEMBER),

    PAY_SELF(false, Role.MEMBER),

    PAY_SYSTEM(false, Role.ADMIN, Role.MEMBER),

    PAY_USER(false, Role.ADMIN, Role.MEMBER),

    PENDING_USERS(false, Role.ADMIN, Role.BROKER),

    POS(false, Role.MEMBER),

    PURCHASES(false, Role.MEMBER),

    RECEIVE_QR_PAYMENT(false, Role.MEMBER),

    RECORD(true, Role.ADMIN, Role.MEMBER),

    REDEEM_VOUCHER(false, Role.MEMBER),

    REFERENCES(false, Role.MEMBER),

    REGISTER_USER(false, Role.ADMIN, Role.BROKER, Role.MEMBER),

    REQUEST_PAYMENT_FROM_SYSTEM(false, Role.MEMBER),

    REQUEST_PAYMENT_FROM_USER(false, Role.ADMIN, Role.MEMBER),

    SALES(false, Role.MEMBER),

    SCHEDULED_PAYMENTS(false, Role.ADMIN, Role.MEMBER),

    SEARCH_ADS(false, Role.ADMIN, Role.MEMBER),

    SEARCH_USERS(false, Role.ADMIN, Role.MEMBER),

    SEND_MESSAGE(false, Role.ADMIN, Role.MEMBER),

    SEND_VOUCHER(false, Role.MEMBER),

    SETTINGS(false, Role.ADMIN, Role.MEMBER),

    SWITCH_FRONTEND(false, Role.ADMIN, Role.MEMBER),

    SWITCH_THEME(false, Role.ADMIN, Role.MEMBER),

    TOKEN(true, Role.ADMIN, Role.MEMBER),

    TOP_UP_VOUCHER(false, Role.MEMBER),

    TRANSACTION_FEEDBACKS(false, Role.MEMBER),

    TRANSFERS_OVERVIEW(false, Role.ADMIN, Role.BROKER),

    VOUCHERS(false, Role.ADMIN, Role.MEMBER),

    VOUCHER_TRANSACTIONS(false, Role.MEMBER),

    WIZARD(true, Role.ADMIN, Role.MEMBER);

    private final boolean entity;
    private final Set<Role> roles;

    private QuickAccessType(final boolean entity, final Role... roles) {
        this.entity = entity;
        this.roles = EnumSet.copyOf(Arrays.asList(roles));
    }

    /**
     * Returns the types which users of the given role may have. Brokers may also have the types of
     * members, and operators only those of members.
     */
    public static List<QuickAccessType> getByRole(final Role role) {
        final List<QuickAccessType> result = new ArrayList<>();
        for (final QuickAccessType type : values()) {
            if (type.allows(role) || (role == Role.BROKER || role == Role.OPERATOR) && type.allows(Role.MEMBER)) {
                result.add(type);
            }
        }
        return result;
    }

    /**
     * Returns whether this type is for users of the given role
     */
    public boolean allows(final Role role) {
        return roles.contains(role);
    }

    /**
     * Returns whether items of this type are for an entity: a custom operation, a wizard, a record
     * type or a token type
     */
    public boolean hasEntity() {
        return entity;
    }

    /**
     * Returns whether items of this type are shown in the given frontend. Themes are only
     * switched in the classic frontend.
     */
    public boolean showIn(final Frontend frontend) {
        return this != SWITCH_THEME || frontend == Frontend.CLASSIC;
    }

}
