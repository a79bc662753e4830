/*
 * Holds the extra data that accompanies an AuthorizationLevelDTO, tied to it by the EntityData
 * type parameter. It carries the available roles, a currency, allow flags for broker, payer and
 * receiver, and a first flag. All flags are primitive booleans that default to false, and roles
 * and currency start null. Roles are a List here, whereas the DTO keeps roles in a Set, so this
 * list keeps order and may hold repeats.
 */
package org.alnovel.model.banking.authorizationlevels;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Data for authorization level.
 */
public class AuthorizationLevelData extends EntityData<AuthorizationLevelDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * This is a ListProperty even though the same-named field in AuthorizationLevelDTO uses a
     * SetProperty; the descriptors belong to different classes and don't clash.
     */
    public static final ListProperty<AuthorizationRoleVO, AuthorizationLevelData> ROLES = new ListProperty<>(AuthorizationLevelData.class, "roles", AuthorizationRoleVO.class);
    public static final Property<Boolean, AuthorizationLevelData> ALLOW_BROKER = new Property<>(AuthorizationLevelData.class, "allowBroker", Boolean.class);
    public static final Property<Boolean, AuthorizationLevelData> ALLOW_PAYER = new Property<>(AuthorizationLevelData.class, "allowPayer", Boolean.class);
    public static final Property<Boolean, AuthorizationLevelData> ALLOW_RECEIVER = new Property<>(AuthorizationLevelData.class, "allowReceiver", Boolean.class);
    public static final Property<CurrencyVO, AuthorizationLevelData> CURRENCY = new Property<>(AuthorizationLevelData.class, "currency", CurrencyVO.class);
    public static final Property<Boolean, AuthorizationLevelData> FIRST = new Property<>(AuthorizationLevelData.class, "first", Boolean.class);

    /**
     * Kept by reference; getRoles returns this same list, so edits made by a caller change this
     * object's state.
     */
    private List<AuthorizationRoleVO> roles;
    private boolean allowBroker;
    private boolean allowPayer;
    private boolean allowReceiver;
    private CurrencyVO currency;
    /**
     * Primitive, so a new instance reports false until setFirst(true) is called.
     */
    private boolean first;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public List<AuthorizationRoleVO> getRoles() {
        return roles;
    }

    public boolean isAllowBroker() {
        return allowBroker;
    }

    public boolean isAllowPayer() {
        return allowPayer;
    }

    public boolean isAllowReceiver() {
        return allowReceiver;
    }

    public boolean isFirst() {
        return first;
    }

    public void setAllowBroker(final boolean allowBroker) {
        this.allowBroker = allowBroker;
    }

    public void setAllowPayer(final boolean allowPayer) {
        this.allowPayer = allowPayer;
    }

    public void setAllowReceiver(final boolean allowReceiver) {
        this.allowReceiver = allowReceiver;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setFirst(final boolean first) {
        this.first = first;
    }

    public void setRoles(final List<AuthorizationRoleVO> roles) {
        this.roles = roles;
    }
}
