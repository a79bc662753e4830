/*
 * Adds a stored discovery URL to an OAuth identity provider and reports its protocol as OIDC.
 */
package org.alnovel.entities.access;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.access.identityproviders.IdentityProviderProtocol;
import org.alnovel.model.access.identityproviders.IdentityProviderType;

/**
 * Identity provider used by the OpenID Connect protocol
 */
@Entity
@DiscriminatorValue("OIDC")
public class OidcIdentityProvider extends OAuthIdentityProvider {

	static final long serialVersionUID = -7566156117471589186L;

	@Column(name = "discovery_url")
	private String discoveryUrl;

	/**
	 * Prefers the provider type's URL. When getType() is non-null and gives a URL, that URL wins
	 * and the stored column is ignored. Otherwise, including when the type is null, the stored
	 * value is returned, which may itself be null.
	 */
	public String getDiscoveryUrl() {
		final IdentityProviderType type = getType();
		if (type != null && type.getDiscoveryUrl() != null) {
			return type.getDiscoveryUrl();
		}
		return discoveryUrl;
	}

	@Override
	public IdentityProviderProtocol getProtocol() {
		return IdentityProviderProtocol.OIDC;
	}

	public void setDiscoveryUrl(final String discoveryUrl) {
		this.discoveryUrl = discoveryUrl;
	}

}
