/*
 * Read-only contract for the settings that limit an OpenID Connect client: token lifetime, scopes,
 * account types, payment and ticket types, enabled state, and the single-payment-per-consent rule.
 */
package org.alnovel.entities.access;

import java.util.Set;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.oidcclients.Scope;

public interface OidcClientAccessor {

	public TimeInterval getAccessTokenExpiration();
	public Set<UserAccountType> getAccounts();
	public Set<PaymentTransferType> getPayments();
	public Set<Scope> getScopes();
	public Set<PaymentTransferType> getTickets();
	public boolean isEnabled();
	public boolean isSinglePaymentPerConsent();
}
