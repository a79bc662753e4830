package org.alnovel.impl.users;

import java.io.Serializable;

import org.alnovel.utils.StringHelper;
import org.pac4j.core.profile.CommonProfile;

/**
 * The profile of a user at an identity provider, as kept when linking the user to it: the
 * identifier the provider gives the user, the name and the e-mail.
 */
public class IdentityProviderProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String name;
    private final String email;

    public IdentityProviderProfile(final String id, final String name, final String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    /**
     * Returns the profile of the given pac4j profile. The name is the display name, or else the
     * username.
     */
    public static IdentityProviderProfile fromPac4j(final CommonProfile profile) {
        final String displayName = StringHelper.trimToNull(profile.getDisplayName());
        final String name = displayName == null ? StringHelper.trimToNull(profile.getUsername()) : displayName;
        return new IdentityProviderProfile(profile.getId(), name, StringHelper.trimToNull(profile.getEmail()));
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
