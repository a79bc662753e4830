/*
 * Stores the link between a user and an external identity provider as UserIdentityProvider rows
 * whose status is LINKED, NOT_LINKED or DISABLED. link runs with the provider's profile: it
 * rejects an identifier already owned by another user, then creates or refreshes the user's row.
 * unlink and disable reset an existing row through clear. disable also creates a DISABLED row when
 * none exists, so a later link without enableIfDisabled leaves it untouched. getListData shows
 * every enabled provider, using unsaved NOT_LINKED placeholders for providers without a row.
 */
package org.alnovel.impl.access;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.QUserIdentityProvider;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.users.IdentityProviderProfile;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderListData;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderStatus;
import org.alnovel.model.access.useridentityproviders.UserIdentityProviderVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserIdentityProviderServiceImpl extends BaseServiceImpl implements UserIdentityProviderServiceLocal {

    /**
     * Query root used by every lookup and by the bulk delete below.
     */
    private static final QUserIdentityProvider $ = QUserIdentityProvider.userIdentityProvider;

    @Autowired
    private IdentityProviderServiceLocal identityProviderService;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    public void disable(final UserLocatorVO userLocator, final IdentityProviderVO provider) throws FrameworkException {
        // The locator resolves to the given user or else the current one. An unresolved user or
        // provider is a ValidationException.
        BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocator);
        IdentityProvider identityProvider = conversionHandler.convert(IdentityProvider.class, provider);
        if (user == null || identityProvider == null) {
            throw new ValidationException();
        }
        // With no row, a new DISABLED row is persisted. An existing row keeps its identity and
        // owner and only loses its link data.
        UserIdentityProvider userIdentityProvider = get(user, identityProvider);
        if (userIdentityProvider == null) {
            userIdentityProvider = new UserIdentityProvider();
            userIdentityProvider.setStatus(UserIdentityProviderStatus.DISABLED);
            userIdentityProvider.setIdentityProvider(identityProvider);
            userIdentityProvider.setBasicUser(user);
            persist(userIdentityProvider);
        } else {
            clear(userIdentityProvider, UserIdentityProviderStatus.DISABLED);
        }
    }

    @Override
    public UserIdentityProvider get(final BasicUser user, final IdentityProvider identityProvider) {
        if (user == null || identityProvider == null) {
            return null;
        }

        // singleResult expects at most one row per user and provider pair. A null user or provider
        // returns null without querying.
        return rawEntityManagerHandler.from($).where($.basicUser().eq(user), $.identityProvider().eq(identityProvider)).singleResult($);
    }

    @Override
    public UserIdentityProvider get(final IdentityProvider provider, final String identifier) {
        if (provider == null || identifier == null) {
            return null;
        }

        // Used by link to find whether a provider identifier is already bound to some user.
        return from($).where($.identityProvider().eq(provider), $.identifier.eq(identifier)).singleResult($);
    }

    public UserIdentityProviderListData getListData(final UserLocatorVO userLocator) throws FrameworkException {
        BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocator);
        List<IdentityProvider> identityProviders = identityProviderService.listEnabled(user);

        UserIdentityProviderListData data = new UserIdentityProviderListData();
        data.setUser(conversionHandler.convert(BasicUserVO.class, user));
        data.setIdentityProviders(identityProviders.stream().map(identityProvider -> {
            UserIdentityProvider userIdentityProvider = get(user, identityProvider);
            // The placeholder is never persisted and has no user, so it only serves the view
            // conversion.
            if (userIdentityProvider == null) {
                userIdentityProvider = new UserIdentityProvider();
                userIdentityProvider.setStatus(UserIdentityProviderStatus.NOT_LINKED);
                userIdentityProvider.setIdentityProvider(identityProvider);
            }
            return userIdentityProvider;
        }).filter(Objects::nonNull).map(conversionHandler.convertingFunction(UserIdentityProviderVO.class)).collect(Collectors.toList()));
        return data;
    }

    @Override
    public UserIdentityProvider link(final IdentityProvider provider, final UserPrincipal principal, final IdentityProviderProfile profile, final boolean enableIfDisabled) {
        BasicUser user = principal.getBasicUser();
        String providedIdentifier = profile.getId();
        // For example, if identifier "x" is linked to user A and user B tries to link it, a
        // ValidationException is thrown naming the provider, the profile name and user A.
        UserIdentityProvider existing = get(provider, providedIdentifier);
        if (existing != null && !existing.getBasicUser().equals(user)) {
            String name = provider.getName();
            throw new ValidationException(message(AccessKeys.UserIdentityProviders.ERROR_LINK_OTHER_USER, name, profile.getName(), existing.getBasicUser()));
        }
        UserIdentityProvider userProvider = get(user, provider);
        // Sets every link field: profile name and email, LINKED status, the current date and the
        // session's remote address, then initFrom(principal) and the provided identifier.
        Consumer<UserIdentityProvider> updater = uip -> {
            uip.setName(profile.getName());
            uip.setEmail(profile.getEmail());
            uip.setStatus(UserIdentityProviderStatus.LINKED);
            uip.setLinkDate(new Date());
            uip.setLinkRemoteAddress(getSessionData().getRemoteAddress());
            uip.initFrom(principal);
            uip.setIdentifier(providedIdentifier);
        };
        // A new row takes its network from the user and is persisted through the raw handler.
        if (userProvider == null) {
            userProvider = new UserIdentityProvider();
            userProvider.setIdentityProvider(provider);
            updater.accept(userProvider);
            userProvider.setNetwork(user.getNetwork());
            rawEntityManagerHandler.persist(userProvider);
        } else if (enableIfDisabled || userProvider.getStatus() != UserIdentityProviderStatus.DISABLED) {
            updater.accept(userProvider);
        }
        return userProvider;
    }

    @Override
    public List<UserIdentityProvider> list(final BasicUser user) {
        List<IdentityProvider> enabled = identityProviderService.listEnabled(user);
        // No enabled providers returns an empty list without running the query, which would
        // otherwise carry an empty IN list.
        if (CollectionHelper.isEmpty(enabled)) {
            return Collections.emptyList();
        }

        return rawEntityManagerHandler.from($).where($.basicUser().eq(user), $.identityProvider().in(enabled)).list($);
    }

    @Override
    public void removeAll(final BasicUser user) {
        // Deletes all the user's rows in one statement, whatever their provider or status.
        delete($).where($.basicUser().eq(user)).execute();
    }

    public void unlink(final UserLocatorVO userLocator, final IdentityProviderVO provider) throws FrameworkException {
        BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocator);
        IdentityProvider identityProvider = conversionHandler.convert(IdentityProvider.class, provider);
        if (user == null || identityProvider == null) {
            throw new ValidationException();
        }
        UserIdentityProvider userIdentityProvider = get(user, identityProvider);
        // A user with no row for the provider is left as is. An existing row becomes NOT_LINKED.
        if (userIdentityProvider != null) {
            clear(userIdentityProvider, UserIdentityProviderStatus.NOT_LINKED);
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry register) {
        register.register($.network());
    }

    /**
     * Wipes the link data but keeps the owner: the user is read first and set again after
     * initFrom(null), so the row stays attached to the same user whatever initFrom clears.
     */
    private void clear(final UserIdentityProvider provider, final UserIdentityProviderStatus newStatus) {
        BasicUser user = provider.getBasicUser();
        provider.setStatus(newStatus);
        provider.initFrom(null);
        provider.setLinkDate(null);
        provider.setIdentifier(null);
        provider.setName(null);
        provider.setEmail(null);
        provider.setBasicUser(user);
    }

}
