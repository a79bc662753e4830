/*
 * Persists a statically registered OpenID Connect client on top of BaseOidcClient. It stores the
 * scopes the client holds, its linked account types, two sets of payment transfer types (payments
 * and tickets), an access-token lifetime, redirect URIs, public links and an image. The getters
 * serve the OidcClientAccessor and ImageOwner contracts. Each setter replaces its whole value
 * rather than merging into it.
 */
package org.alnovel.entities.access;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.OidcClientImage;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.access.oidcclients.OidcClientNature;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.utils.CollectionHelper;

/**
 * Rows of this subtype are told apart from other BaseOidcClient rows by the discriminator value
 * STATIC, which getNature mirrors.
 */
@Entity
@DiscriminatorValue("STATIC")
public class OidcClient extends BaseOidcClient
		implements ImageOwner<OidcClient, OidcClientImage>, OidcClientAccessor {

	static final long serialVersionUID = -9135743077035716009L;

	/**
	 * Scopes live in their own table, one row per client and scope. They are stored as enum
	 * constant names, so renaming a Scope constant makes old rows no longer match.
	 */
	@ElementCollection
	@Column(name = "scope")
	@Enumerated(value = EnumType.STRING)
	@CollectionTable(name = "oidc_clients_scopes", uniqueConstraints = {
			@UniqueConstraint(columnNames = { "client_id", "scope" }) }, joinColumns = {
					@JoinColumn(name = "client_id") })
	private Set<Scope> scopes = new HashSet<Scope>();

	/**
	 * The getter hands back this same set, so adding to or removing from it on a managed entity
	 * changes the join table rows.
	 */
	@ManyToMany
	@JoinTable(name = "oidc_clients_accounts", joinColumns = { @JoinColumn(name = "client_id") }, inverseJoinColumns = {
			@JoinColumn(name = "account_type_id") })
	private Set<UserAccountType> accounts = new HashSet<UserAccountType>();
	
	@ManyToMany
	@JoinTable(name = "oidc_clients_payments", joinColumns = { @JoinColumn(name = "client_id") }, inverseJoinColumns = {
			@JoinColumn(name = "payment_type_id") })
	private Set<PaymentTransferType> payments = new HashSet<PaymentTransferType>();
	
	@ManyToMany
	@JoinTable(name = "oidc_clients_tickets", joinColumns = { @JoinColumn(name = "client_id") }, inverseJoinColumns = {
			@JoinColumn(name = "payment_type_id") })
	private Set<PaymentTransferType> tickets = new HashSet<PaymentTransferType>();

	/**
	 * Boxed so an empty column can load as null. isSinglePaymentPerConsent reads null as false.
	 */
	@Column(name = "single_payment_per_consent")
	private Boolean singlePaymentPerConsent;
	
	/**
	 * The embedded interval is kept in two columns of this table, acc_token_exp_amount and
	 * acc_token_exp_field, not in a table of its own.
	 */
	@AttributeOverrides({
		@AttributeOverride(name = "amount", column = @Column(name = "acc_token_exp_amount")),
		@AttributeOverride(name = "field", column = @Column(name = "acc_token_exp_field")) })
	@Embedded
	private TimeInterval accessTokenExpiration;

	@Lob
	@Column(name = "redirect_uris")
	private String redirectUris;
	
	@Column(name = "website")
	private String website;
	
	@Column(name = "privacy_policy_url")
	private String privacyPolicyUrl;

	@Column(name = "terms_of_service_url")
	private String termsOfServiceUrl;
	
	/**
	 * Inverse side of the link. The oidcClient field of OidcClientImage owns it, so setImage alone
	 * changes only this in-memory set.
	 */
	@OneToMany(mappedBy = "oidcClient")
	private Set<OidcClientImage> images;

	/**
	 * Never written to the database. It lives only as long as this object.
	 */
	@Transient
	private TempImage uploadedImage;

	@Override
	public TimeInterval getAccessTokenExpiration() {
		return accessTokenExpiration;
	}

	@Override
	public Set<UserAccountType> getAccounts() {
		return accounts;
	}

	@Override
	public OidcClientImage getImage() {
		return CollectionHelper.first(images);
	}

	@Override
	public OidcClientNature getNature() {
		// Fixed value matching the STATIC discriminator of this subtype.
		return OidcClientNature.STATIC;
	}
	
	@Override
	public Set<PaymentTransferType> getPayments() {
		return payments;
	}

	@Override
	public Set<Scope> getScopes() {
		return scopes;
	}
	
	@Override
	public Set<PaymentTransferType> getTickets() {
		return tickets;
	}
	
	public TempImage getUploadedImage() {
		return uploadedImage;
	}

	@Override
	public boolean isSinglePaymentPerConsent() {
		// Null and false both give false, so an unset column counts as off.
		return Boolean.TRUE.equals(singlePaymentPerConsent);
	}

	public void setAccessTokenExpiration(final TimeInterval accessTokenExpiration) {
		this.accessTokenExpiration = accessTokenExpiration;
	}
	
	/**
	 * Stores the caller's set by reference, so later changes to that set show up here too.
	 */
	public void setAccounts(final Set<UserAccountType> accounts) {
		this.accounts = accounts;
	}

	@Override
	public void setImage(final OidcClientImage image) {
		// Replaces the whole images set with one built from the given image, dropping any earlier
		// entries.
		this.images = CollectionHelper.asSet(image);
	}

	public void setPayments(final Set<PaymentTransferType> payments) {
		this.payments = payments;
	}

	public void setScopes(final Set<Scope> scopes) {
		this.scopes = scopes;
	}
		
	public void setSinglePaymentPerConsent(final boolean singlePaymentPerConsent) {
		// The primitive is autoboxed, so once this runs the field is never null.
		this.singlePaymentPerConsent = singlePaymentPerConsent;
	}
	public void setTickets(final Set<PaymentTransferType> tickets) {
		this.tickets = tickets;
	}

	public void setUploadedImage(final TempImage uploadedImage) {
		this.uploadedImage = uploadedImage;
	}
}
