/*
 * Holds the dynamic OIDC client configuration settings as a mutable bean, with plain getters and
 * setters over eight fields and one public static descriptor constant per field. Each descriptor
 * records this class, the field's name as a string and its value type. The four collection fields
 * use SetProperty and the rest use Property. Nothing here validates values, fills defaults beyond
 * Java's own or links one field to another, so any rule between fields is left to the code that
 * reads the bean.
 */
package org.alnovel.model.system.configurations;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.banking.transfertypes.PaymentTransferTypeDTO;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for dynamic oidc client configuration.
 */
public class DynamicOidcClientConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each name string is spelled exactly as the field it describes, and the type argument matches
     * that field's type, boxed for the primitive booleans; renaming or retyping a field means
     * updating its descriptor as well.
     */
    public static final Property<TimeIntervalDTO, DynamicOidcClientConfigurationDTO> ACCESS_TOKEN_EXPIRATION = new Property<>(DynamicOidcClientConfigurationDTO.class, "accessTokenExpiration", TimeIntervalDTO.class);
    public static final SetProperty<UserAccountTypeVO, DynamicOidcClientConfigurationDTO> ACCOUNTS = new SetProperty<>(DynamicOidcClientConfigurationDTO.class, "accounts", UserAccountTypeVO.class);
    public static final Property<Boolean, DynamicOidcClientConfigurationDTO> ALLOW_UNENCRYPTED_URIS = new Property<>(DynamicOidcClientConfigurationDTO.class, "allowUnencryptedUris", Boolean.class);
    public static final Property<Boolean, DynamicOidcClientConfigurationDTO> ENABLED = new Property<>(DynamicOidcClientConfigurationDTO.class, "enabled", Boolean.class);
    public static final SetProperty<PaymentTransferTypeDTO, DynamicOidcClientConfigurationDTO> PAYMENTS = new SetProperty<>(DynamicOidcClientConfigurationDTO.class, "payments", PaymentTransferTypeDTO.class);
    public static final SetProperty<Scope, DynamicOidcClientConfigurationDTO> SCOPES = new SetProperty<>(DynamicOidcClientConfigurationDTO.class, "scopes", Scope.class);
    public static final Property<Boolean, DynamicOidcClientConfigurationDTO> SINGLE_PAYMENT_PER_CONSENT = new Property<>(DynamicOidcClientConfigurationDTO.class, "singlePaymentPerConsent", Boolean.class);
    public static final SetProperty<PaymentTransferTypeDTO, DynamicOidcClientConfigurationDTO> TICKETS = new SetProperty<>(DynamicOidcClientConfigurationDTO.class, "tickets", PaymentTransferTypeDTO.class);

    private TimeIntervalDTO accessTokenExpiration;
    private Set<UserAccountTypeVO> accounts;
    /**
     * The three flags are primitive booleans, so a new bean has them all false and they can never
     * hold null, even though their descriptors are typed Boolean.
     */
    private boolean allowUnencryptedUris;
    private boolean enabled;
    /**
     * payments and tickets share the element type PaymentTransferTypeDTO but are separate sets,
     * and nothing here stops one transfer type from appearing in both.
     */
    private Set<PaymentTransferTypeDTO> payments;
    private Set<Scope> scopes;
    private boolean singlePaymentPerConsent;
    private Set<PaymentTransferTypeDTO> tickets;

    /**
     * Returns null until setAccessTokenExpiration is called; no default interval is applied here.
     */
    public TimeIntervalDTO getAccessTokenExpiration() {
        return accessTokenExpiration;
    }

    /**
     * Each set getter returns the very set passed to its setter, not a copy, so a change made
     * through either reference shows in the bean; each set stays null until it is set.
     */
    public Set<UserAccountTypeVO> getAccounts() {
        return accounts;
    }

    public Set<PaymentTransferTypeDTO> getPayments() {
        return payments;
    }

    public Set<Scope> getScopes() {
        return scopes;
    }

    public Set<PaymentTransferTypeDTO> getTickets() {
        return tickets;
    }

    public boolean isAllowUnencryptedUris() {
        return allowUnencryptedUris;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSinglePaymentPerConsent() {
        return singlePaymentPerConsent;
    }

    public void setAccessTokenExpiration(final TimeIntervalDTO accessTokenExpiration) {
        this.accessTokenExpiration = accessTokenExpiration;
    }

    public void setAccounts(final Set<UserAccountTypeVO> accounts) {
        this.accounts = accounts;
    }

    public void setAllowUnencryptedUris(final boolean allowUnencryptedUris) {
        this.allowUnencryptedUris = allowUnencryptedUris;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setPayments(final Set<PaymentTransferTypeDTO> payments) {
        this.payments = payments;
    }

    public void setScopes(final Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public void setSinglePaymentPerConsent(final boolean singlePaymentPerConsent) {
        this.singlePaymentPerConsent = singlePaymentPerConsent;
    }

    public void setTickets(final Set<PaymentTransferTypeDTO> tickets) {
        this.tickets = tickets;
    }
}
