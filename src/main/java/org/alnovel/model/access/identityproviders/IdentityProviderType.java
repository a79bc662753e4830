package org.alnovel.model.access.identityproviders;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The types of identity providers: the predefined providers, with their protocol, discovery URL
 * and button colors, and a custom OpenID Connect provider.
 */
public enum IdentityProviderType implements HasMessageKey {

    FACEBOOK(IdentityProviderProtocol.OAUTH, null, "#1877F2", "#1877F2", "#FFFFFF"),
    GOOGLE(IdentityProviderProtocol.OIDC, "https://accounts.google.com/.well-known/openid-configuration", "#FFFFFF", "#DADCE0", "#3C4043"),
    LINKED_IN(IdentityProviderProtocol.OAUTH, null, "#0A66C2", "#0A66C2", "#FFFFFF"),
    MICROSOFT(IdentityProviderProtocol.OAUTH, null, "#FFFFFF", "#8C8C8C", "#5E5E5E"),
    OIDC(IdentityProviderProtocol.OIDC, null, "#FFFFFF", "#CCCCCC", "#333333"),
    TWITTER(IdentityProviderProtocol.OAUTH, null, "#1DA1F2", "#1DA1F2", "#FFFFFF"),
    YAHOO(IdentityProviderProtocol.OIDC, "https://api.login.yahoo.com/.well-known/openid-configuration", "#6001D2", "#6001D2", "#FFFFFF");

    private final IdentityProviderProtocol protocol;
    private final String discoveryUrl;
    private final String backgroundColor;
    private final String borderColor;
    private final String textColor;

    IdentityProviderType(final IdentityProviderProtocol protocol, final String discoveryUrl, final String backgroundColor, final String borderColor, final String textColor) {
        this.protocol = protocol;
        this.discoveryUrl = discoveryUrl;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    /**
     * The OpenID Connect discovery URL of a predefined provider, or null when it is not an
     * OpenID Connect provider, or when each provider gives its own (custom OpenID Connect)
     */
    public String getDiscoveryUrl() {
        return discoveryUrl;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.ACCESS, "identityProviders.type." + StringHelper.camelize(name()));
    }

    public IdentityProviderProtocol getProtocol() {
        return protocol;
    }

    public String getTextColor() {
        return textColor;
    }

}
