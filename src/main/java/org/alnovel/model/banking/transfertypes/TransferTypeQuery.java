/*
 * Holds the filter values of a transfer type search in one mutable bean that extends
 * QueryParameters. A caller sets the fields it wants and leaves the rest at their defaults, and
 * the values are then read back through the getters. Each field has a matching public constant
 * that names it by string and value type, and every Set-typed field uses SetProperty. Every
 * single-valued field except includeDisabled is a reference type, so null stands for a filter left
 * unset; includeDisabled is a primitive and reads false until it is set. No method validates,
 * copies or combines values.
 */
package org.alnovel.model.banking.transfertypes;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Query parameters for transfer type.
 */
public class TransferTypeQuery extends QueryParameters {

    /**
     * Explicit serialization version, so the value is fixed rather than computed from the shape of
     * the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The name string in each constant repeats the field name letter for letter, so renaming one
     * without the other leaves them out of step. The value class also matches the field's declared
     * type, with Boolean.class used for the primitive includeDisabled.
     */
    public static final Property<Boolean, TransferTypeQuery> PRIORITY = new Property<>(TransferTypeQuery.class, "priority", Boolean.class);
    public static final Property<Boolean, TransferTypeQuery> REQUIRES_AUTHORIZATION = new Property<>(TransferTypeQuery.class, "requiresAuthorization", Boolean.class);
    /**
     * The source owner is typed InternalAccountOwner while TO_OWNER uses AccountOwner, and the
     * matching fields and setters keep the same split. The two owner filters therefore do not
     * accept the same parameter type.
     */
    public static final Property<InternalAccountOwner, TransferTypeQuery> FROM_OWNER = new Property<>(TransferTypeQuery.class, "fromOwner", InternalAccountOwner.class);
    public static final Property<AccountOwner, TransferTypeQuery> TO_OWNER = new Property<>(TransferTypeQuery.class, "toOwner", AccountOwner.class);
    /**
     * SetProperty is used instead of Property for collection values; its third argument is the
     * element class, here AuthorizationRoleVO, not Set.
     */
    public static final SetProperty<AuthorizationRoleVO, TransferTypeQuery> AUTHORIZATION_ROLES = new SetProperty<>(TransferTypeQuery.class, "authorizationRoles", AuthorizationRoleVO.class);
    public static final Property<ChannelVO, TransferTypeQuery> CHANNEL = new Property<>(TransferTypeQuery.class, "channel", ChannelVO.class);
    public static final Property<CurrencyVO, TransferTypeQuery> CURRENCY = new Property<>(TransferTypeQuery.class, "currency", CurrencyVO.class);
    /**
     * Takes one of the TransferTypeDirection constants, SYSTEM_TO_SYSTEM through USER_TO_USER, or
     * stays null when no direction is set.
     */
    public static final Property<TransferTypeDirection, TransferTypeQuery> DIRECTION = new Property<>(TransferTypeQuery.class, "direction", TransferTypeDirection.class);
    public static final SetProperty<TransferTypeVO, TransferTypeQuery> EXCLUDING_TRANSFER_TYPES = new SetProperty<>(TransferTypeQuery.class, "excludingTransferTypes", TransferTypeVO.class);
    public static final SetProperty<AccountTypeVO, TransferTypeQuery> FROM_ACCOUNT_TYPES = new SetProperty<>(TransferTypeQuery.class, "fromAccountTypes", AccountTypeVO.class);
    public static final Property<AccountTypeNature, TransferTypeQuery> FROM_NATURE = new Property<>(TransferTypeQuery.class, "fromNature", AccountTypeNature.class);
    /**
     * The fromOrTo values (account types, nature, owner) sit beside the separate from and to
     * filters. The bean stores all of them independently and never clears one group when another
     * is set.
     */
    public static final SetProperty<AccountTypeVO, TransferTypeQuery> FROM_OR_TO_ACCOUNT_TYPES = new SetProperty<>(TransferTypeQuery.class, "fromOrToAccountTypes", AccountTypeVO.class);
    public static final Property<AccountTypeNature, TransferTypeQuery> FROM_OR_TO_NATURE = new Property<>(TransferTypeQuery.class, "fromOrToNature", AccountTypeNature.class);
    public static final Property<InternalAccountOwner, TransferTypeQuery> FROM_OR_TO_OWNER = new Property<>(TransferTypeQuery.class, "fromOrToOwner", InternalAccountOwner.class);
    public static final Property<MaturityPolicy, TransferTypeQuery> MATURITY_POLICY = new Property<>(TransferTypeQuery.class, "maturityPolicy", MaturityPolicy.class);
    /**
     * Unlike DIRECTION, the nature filter is a set, so it can hold both TransferTypeNature
     * constants, GENERATED and PAYMENT, at once.
     */
    public static final SetProperty<TransferTypeNature, TransferTypeQuery> NATURES = new SetProperty<>(TransferTypeQuery.class, "natures", TransferTypeNature.class);
    public static final Property<Boolean, TransferTypeQuery> ONLY_WITH_CUSTOM_FIELDS = new Property<>(TransferTypeQuery.class, "onlyWithCustomFields", Boolean.class);
    public static final SetProperty<TransferTypeVO, TransferTypeQuery> POSSIBLE_TRANSFER_TYPES = new SetProperty<>(TransferTypeQuery.class, "possibleTransferTypes", TransferTypeVO.class);
    public static final Property<PrincipalTypeVO, TransferTypeQuery> PRINCIPAL_TYPE = new Property<>(TransferTypeQuery.class, "principalType", PrincipalTypeVO.class);
    public static final SetProperty<AccountTypeVO, TransferTypeQuery> TO_ACCOUNT_TYPES = new SetProperty<>(TransferTypeQuery.class, "toAccountTypes", AccountTypeVO.class);
    public static final Property<AccountTypeNature, TransferTypeQuery> TO_NATURE = new Property<>(TransferTypeQuery.class, "toNature", AccountTypeNature.class);
    /**
     * Declared with Boolean.class although the field is a primitive boolean, so values pass
     * through boxing, and a null Boolean can never be stored in the field.
     */
    public static final Property<Boolean, TransferTypeQuery> INCLUDE_DISABLED = new Property<>(TransferTypeQuery.class, "includeDisabled", Boolean.class);

    /**
     * Boolean wrappers give three states: true, false, and null for unset. The getters return the
     * wrapper as it is, so a caller that unboxes a null result gets a NullPointerException.
     */
    private Boolean priority;
    private Boolean requiresAuthorization;
    private InternalAccountOwner fromOwner;
    private AccountOwner toOwner;
    /**
     * Set fields start as null, not empty, so a getter on a fresh query returns null.
     */
    private Set<AuthorizationRoleVO> authorizationRoles;
    private ChannelVO channel;
    private CurrencyVO currency;
    private TransferTypeDirection direction;
    private Set<TransferTypeVO> excludingTransferTypes;
    private Set<AccountTypeVO> fromAccountTypes;
    private AccountTypeNature fromNature;
    private Set<AccountTypeVO> fromOrToAccountTypes;
    private AccountTypeNature fromOrToNature;
    private InternalAccountOwner fromOrToOwner;
    private MaturityPolicy maturityPolicy;
    private Set<TransferTypeNature> natures;
    private Boolean onlyWithCustomFields;
    private Set<TransferTypeVO> possibleTransferTypes;
    private PrincipalTypeVO principalType;
    private Set<AccountTypeVO> toAccountTypes;
    private AccountTypeNature toNature;
    /**
     * The only primitive field: it reads false until setIncludeDisabled is called and has no unset
     * state, unlike the Boolean fields above.
     */
    private boolean includeDisabled;

    /**
     * Returns the stored set itself, so changes made through the returned reference show up in
     * this query.
     */
    public Set<AuthorizationRoleVO> getAuthorizationRoles() {
        return authorizationRoles;
    }

    public ChannelVO getChannel() {
        return channel;
    }

    public CurrencyVO getCurrency() {
        return currency;
    }

    public TransferTypeDirection getDirection() {
        return direction;
    }

    public Set<TransferTypeVO> getExcludingTransferTypes() {
        return excludingTransferTypes;
    }

    public Set<AccountTypeVO> getFromAccountTypes() {
        return fromAccountTypes;
    }

    public AccountTypeNature getFromNature() {
        return fromNature;
    }

    public Set<AccountTypeVO> getFromOrToAccountTypes() {
        return fromOrToAccountTypes;
    }

    public AccountTypeNature getFromOrToNature() {
        return fromOrToNature;
    }

    public InternalAccountOwner getFromOrToOwner() {
        return fromOrToOwner;
    }

    public InternalAccountOwner getFromOwner() {
        return fromOwner;
    }

    public MaturityPolicy getMaturityPolicy() {
        return maturityPolicy;
    }

    public Set<TransferTypeNature> getNatures() {
        return natures;
    }

    public Boolean getOnlyWithCustomFields() {
        return onlyWithCustomFields;
    }

    public Set<TransferTypeVO> getPossibleTransferTypes() {
        return possibleTransferTypes;
    }

    public PrincipalTypeVO getPrincipalType() {
        return principalType;
    }

    public Boolean getPriority() {
        return priority;
    }

    public Boolean getRequiresAuthorization() {
        return requiresAuthorization;
    }

    public Set<AccountTypeVO> getToAccountTypes() {
        return toAccountTypes;
    }

    public AccountTypeNature getToNature() {
        return toNature;
    }

    public AccountOwner getToOwner() {
        return toOwner;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, while the Boolean fields use
     * get.
     */
    public boolean isIncludeDisabled() {
        return includeDisabled;
    }

    /**
     * Keeps the caller's set by reference without copying, so later edits to that set by the
     * caller change this query's filter too. The other set setters behave the same way.
     */
    public void setAuthorizationRoles(final Set<AuthorizationRoleVO> authorizationRoles) {
        this.authorizationRoles = authorizationRoles;
    }

    public void setChannel(final ChannelVO channel) {
        this.channel = channel;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setDirection(final TransferTypeDirection direction) {
        this.direction = direction;
    }

    public void setExcludingTransferTypes(final Set<TransferTypeVO> excludingTransferTypes) {
        this.excludingTransferTypes = excludingTransferTypes;
    }

    public void setFromAccountTypes(final Set<AccountTypeVO> fromAccountTypes) {
        this.fromAccountTypes = fromAccountTypes;
    }

    public void setFromNature(final AccountTypeNature fromNature) {
        this.fromNature = fromNature;
    }

    public void setFromOrToAccountTypes(final Set<AccountTypeVO> fromOrToAccountTypes) {
        this.fromOrToAccountTypes = fromOrToAccountTypes;
    }

    public void setFromOrToNature(final AccountTypeNature fromOrToNature) {
        this.fromOrToNature = fromOrToNature;
    }

    public void setFromOrToOwner(final InternalAccountOwner fromOrToOwner) {
        this.fromOrToOwner = fromOrToOwner;
    }

    public void setFromOwner(final InternalAccountOwner fromOwner) {
        this.fromOwner = fromOwner;
    }

    /**
     * Accepts only a primitive, so this filter cannot be reset to unset; passing false returns it
     * to its initial value.
     */
    public void setIncludeDisabled(final boolean includeDisabled) {
        this.includeDisabled = includeDisabled;
    }

    public void setMaturityPolicy(final MaturityPolicy maturityPolicy) {
        this.maturityPolicy = maturityPolicy;
    }

    public void setNatures(final Set<TransferTypeNature> natures) {
        this.natures = natures;
    }

    public void setOnlyWithCustomFields(final Boolean onlyWithCustomFields) {
        this.onlyWithCustomFields = onlyWithCustomFields;
    }

    public void setPossibleTransferTypes(final Set<TransferTypeVO> possibleTransferTypes) {
        this.possibleTransferTypes = possibleTransferTypes;
    }

    public void setPrincipalType(final PrincipalTypeVO principalType) {
        this.principalType = principalType;
    }

    public void setPriority(final Boolean priority) {
        this.priority = priority;
    }

    public void setRequiresAuthorization(final Boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }

    public void setToAccountTypes(final Set<AccountTypeVO> toAccountTypes) {
        this.toAccountTypes = toAccountTypes;
    }

    public void setToNature(final AccountTypeNature toNature) {
        this.toNature = toNature;
    }

    /**
     * Accepts any AccountOwner, while setFromOwner and setFromOrToOwner take only
     * InternalAccountOwner.
     */
    public void setToOwner(final AccountOwner toOwner) {
        this.toOwner = toOwner;
    }
}
