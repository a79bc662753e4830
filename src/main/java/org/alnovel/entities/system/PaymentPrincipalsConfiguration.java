/*
 * Embeds a channel's payment principal settings into the owning entity's table. These are a lazily
 * loaded many-to-many set of allowed principal types, a lazy default principal type, a default
 * identification method stored by enum name, and three nullable flags. The flags are held as
 * Boolean so an unset column stays null; the is-getters turn null into false, and the setters
 * always store a non-null value. The set is handed out and replaced by reference, so callers edit
 * the entity's own collection.
 */
package org.alnovel.entities.system;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.model.access.channels.IdentificationMethod;

/**
 * Stores the payment configuration for some channel
 */
@Embeddable
public class PaymentPrincipalsConfiguration implements Cloneable {

	static final long serialVersionUID = 199422467496894210L;

	/**
	 * The allowed principal types
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	private Set<PrincipalType> principalTypes = new HashSet<PrincipalType>();

	/**
	 * Whether scanning a QR code is allowed
	 */
	@Basic
	private Boolean scanQrCode;

	/**
	 * Whether searching principals is allowed
	 */
	@Basic
	private Boolean autocomplete;

	/**
	 * Whether searching principals in contacts is allowed
	 */
	@Basic
	private Boolean contacts;

	/**
	 * The default identification method
	 */
	@Basic
	@Enumerated(value = EnumType.STRING)
	private IdentificationMethod defaultIdMethod;

	/**
	 * The default allowed principal type
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private PrincipalType defaultPrincipalType;

	public IdentificationMethod getDefaultIdMethod() {
		return defaultIdMethod;
	}

	public PrincipalType getDefaultPrincipalType() {
		return defaultPrincipalType;
	}

	/**
	 * The live field is returned, so adding or removing types here changes the mapped many-to-many
	 * collection itself.
	 */
	public Set<PrincipalType> getPrincipalTypes() {
		return principalTypes;
	}

	/**
	 * Both a null column and a stored false give false; only a stored true gives true, and the
	 * same holds for the other two flags.
	 */
	public boolean isAutocomplete() {
		return Boolean.TRUE.equals(autocomplete);
	}
	public boolean isContacts() {
		return Boolean.TRUE.equals(contacts);
	}

	public boolean isScanQrCode() {
		return Boolean.TRUE.equals(scanQrCode);
	}

	public void setAutocomplete(final boolean principal) {
		this.autocomplete = Boolean.valueOf(principal);
	}

	public void setContacts(final boolean contacts) {
		this.contacts = Boolean.valueOf(contacts);
	}

	public void setDefaultIdMethod(final IdentificationMethod method) {
		defaultIdMethod = method;
	}

	public void setDefaultPrincipalType(final PrincipalType type) {
		defaultPrincipalType = type;
	}

	/**
	 * Null is accepted and replaces the initial empty set.
	 */
	public void setPrincipalTypes(final Set<PrincipalType> principalTypes) {
		this.principalTypes = principalTypes;
	}

	public void setScanQrCode(final boolean qrCode) {
		this.scanQrCode = Boolean.valueOf(qrCode);
	}

}
