/*
 * Holds the settings needed to log in through an external identity provider and builds a pac4j
 * IndirectClient from them on demand. The constructor copies the type and internal name, plus the
 * OAuth client id and secret and the OIDC discovery URL; these last three stay null when the
 * provider lacks that view. newClient switches on the type to build a provider-specific client,
 * then sets the shared callback URL, callback resolver and name. equals and hashCode cover all
 * seven fields, so instances built from identical settings compare equal and hash alike.
 */
package org.alnovel.impl.access;

import com.nimbusds.oauth2.sdk.Scope;
import com.nimbusds.openid.connect.sdk.op.OIDCProviderMetadata;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.OAuthIdentityProvider;
import org.alnovel.entities.access.OidcIdentityProvider;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.pac4j.core.client.IndirectClient;
import org.pac4j.core.http.callback.NoParameterCallbackUrlResolver;
import org.pac4j.oauth.client.FacebookClient;
import org.pac4j.oauth.client.LinkedIn2Client;
import org.pac4j.oauth.client.TwitterClient;
import org.pac4j.oidc.client.AzureAdClient;
import org.pac4j.oidc.client.OidcClient;
import org.pac4j.oidc.config.AzureAdOidcConfiguration;
import org.pac4j.oidc.config.OidcConfiguration;

public class IdentityProviderClient {

    private static final String FACEBOOK_SCOPE = "email";
    /**
     * Basic field list. FACEBOOK_FULL_FIELDS adds picture and website and is used only when
     * fullProfile is set.
     */
    private static final String FACEBOOK_FIELDS = "id,name,email";
    private static final String FACEBOOK_FULL_FIELDS = "id,picture.type(large),name,email,website";

    private final String callbackUrl;
    private final IdentityProviderType type;
    private final String internalName;
    private final String key;
    private final String secret;
    private final String discoveryUrl;
    /**
     * When true, the Facebook client asks for the larger field list, and OIDC providers may also
     * be asked for the phone scope.
     */
    private final boolean fullProfile;

    public IdentityProviderClient(final IdentityProvider provider, final String callbackUrl, final boolean fullProfile) {
        this.callbackUrl = callbackUrl;
        this.fullProfile = fullProfile;
        // A null result is treated as the provider lacking that view, which leaves key, secret or
        // discoveryUrl null below.
        final OAuthIdentityProvider oauth = ObjectHelper.ifType(provider, OAuthIdentityProvider.class);
        final OidcIdentityProvider oidc = ObjectHelper.ifType(provider, OidcIdentityProvider.class);
        type = provider.getType();
        internalName = provider.getInternalName();
        key = oauth == null ? null : oauth.getClientId();
        secret = oauth == null ? null : oauth.getClientSecret();
        discoveryUrl = oidc == null ? null : oidc.getDiscoveryUrl();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match is required, so a subclass instance never equals this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IdentityProviderClient other = (IdentityProviderClient) obj;
        if (callbackUrl == null) {
            if (other.callbackUrl != null) {
                return false;
            }
        } else if (!callbackUrl.equals(other.callbackUrl)) {
            return false;
        }
        if (discoveryUrl == null) {
            if (other.discoveryUrl != null) {
                return false;
            }
        } else if (!discoveryUrl.equals(other.discoveryUrl)) {
            return false;
        }
        if (fullProfile != other.fullProfile) {
            return false;
        }
        if (internalName == null) {
            if (other.internalName != null) {
                return false;
            }
        } else if (!internalName.equals(other.internalName)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (secret == null) {
            if (other.secret != null) {
                return false;
            }
        } else if (!secret.equals(other.secret)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (callbackUrl == null ? 0 : callbackUrl.hashCode());
        result = prime * result + (discoveryUrl == null ? 0 : discoveryUrl.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (fullProfile ? 1231 : 1237);
        result = prime * result + (internalName == null ? 0 : internalName.hashCode());
        result = prime * result + (key == null ? 0 : key.hashCode());
        result = prime * result + (secret == null ? 0 : secret.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        return result;
    }

    public IndirectClient newClient() {
        // Every type needs a client id, so a blank key fails before any client is built.
        if (StringHelper.isBlank(key)) {
            throw new IllegalStateException("No clientId for identity provider " + internalName);
        }
        IndirectClient client = null;
        // A null type would throw a NullPointerException at this switch.
        switch (type) {
            case FACEBOOK:
                FacebookClient facebook = new FacebookClient(key, secret);
                facebook.setScope(FACEBOOK_SCOPE);
                facebook.setFields(fullProfile ? FACEBOOK_FULL_FIELDS : FACEBOOK_FIELDS);
                client = facebook;
                break;
            case TWITTER:
                client = new TwitterClient(key, secret, true);
                break;
            case LINKED_IN:
                client = new LinkedIn2Client(key, secret);
                break;
            case MICROSOFT:
                final AzureAdOidcConfiguration azureConfig = new AzureAdOidcConfiguration();
                azureConfig.setClientId(key);
                azureConfig.setSecret(secret);
                // Fixed scopes and the common tenant; this branch needs no discovery URL.
                azureConfig.setScope("openid profile email");
                azureConfig.setTenant("common");
                client = new AzureAdClient(azureConfig);
                break;
            case YAHOO:
            // YAHOO and GOOGLE fall through to the generic OIDC path, so they also require a
            // discovery URL.
            case GOOGLE:
            case OIDC:
                // Generic OIDC integration
                if (discoveryUrl == null) {
                    throw new IllegalStateException("No OIDC discovery URL for identity provider " + internalName);
                }
                final OidcConfiguration oidcConfig = new OidcConfiguration();
                oidcConfig.setClientId(key);
                oidcConfig.setSecret(secret);
                oidcConfig.setDiscoveryURI(discoveryUrl);

                // Request the authorization page to be displayed as a popup
                oidcConfig.addCustomParam("display", "popup");

                // Query the scopes to request
                final OIDCProviderMetadata meta = oidcConfig.findProviderMetadata();
                // findProviderMetadata resolves metadata for the discovery URI set above, so that
                // URI must be set before this call.
                final Scope scopes = meta.getScopes();
                // Example: if the provider advertises openid, profile, email and phone, the
                // request is "openid profile email" without fullProfile and "openid profile email
                // phone" with it. With no advertised scopes, only "openid" is requested.
                String requestScope = "openid";
                if (scopes != null) {
                    if (scopes.contains("profile")) {
                        requestScope += " profile";
                    }
                    if (scopes.contains("email")) {
                        requestScope += " email";
                    }
                    // Only require phone when using the full profile
                    if (fullProfile && scopes.contains("phone")) {
                        requestScope += " phone";
                    }
                }
                oidcConfig.setScope(requestScope);

                client = new OidcClient(oidcConfig);
                break;
            // Any other type leaves client null and fails just below.
            default:
                break;
        }
        if (client == null) {
            throw new IllegalStateException("Unhandled identity provider type: " + type);
        }
        client.setCallbackUrl(callbackUrl);
        // With this resolver, pac4j uses the callback URL as given and does not append a
        // client-name parameter.
        client.setCallbackUrlResolver(new NoParameterCallbackUrlResolver());
        client.setName(internalName);
        return client;
    }

}
