package org.alnovel.impl.access;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.entities.utils.UserPrincipals;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.utils.StringHelper;

/**
 * Creates the session data for each kind of caller: the system, guests, users with or without a
 * session, access clients, OpenID Connect clients and scripts.
 */
public final class SessionDataFactory {

    /**
     * Builds a session data for a user identified directly, without credentials. By default it
     * uses the request and channel of the current session data.
     */
    public static class DirectBuilder {

        private final UserPrincipal userPrincipal;
        private SessionData basedOn;
        private String channel;
        private String accessChannel;
        private final EnumSet<UrgentSituation> honorUrgentSituations = EnumSet.noneOf(UrgentSituation.class);

        private DirectBuilder(final UserPrincipal userPrincipal) {
            this.userPrincipal = userPrincipal;
        }

        /**
         * Sets the access channel, which by default is the same as the channel
         */
        public DirectBuilder accessChannel(final BuiltInChannel accessChannel) {
            return accessChannel(accessChannel.getInternalName());
        }

        /**
         * Sets the access channel, which by default is the same as the channel
         */
        public DirectBuilder accessChannel(final String accessChannel) {
            this.accessChannel = accessChannel;
            return this;
        }

        /**
         * Sets the session data whose request and channels are used, instead of the current one
         */
        public DirectBuilder basedOn(final SessionData basedOn) {
            this.basedOn = basedOn;
            return this;
        }

        public DirectUserSessionData build() {
            final SessionData base = basedOn == null ? current() : basedOn;
            String channelName = channel;
            String accessChannelName = accessChannel;
            if (channelName == null) {
                channelName = base == null ? BuiltInChannel.MAIN.getInternalName() : base.getChannelName();
                if (accessChannelName == null && base != null) {
                    accessChannelName = base.getAccessChannelName();
                }
            }
            if (accessChannelName == null) {
                accessChannelName = channelName;
            }
            final BasicUser user = userPrincipal.getBasicUser();
            final RequestData requestData = forNetwork(base, user == null ? null : user.getNetwork());
            return new DirectUserSessionData(channelName, accessChannelName, userPrincipal, null, null, null, requestData, honorUrgentSituations);
        }

        /**
         * Sets the channel
         */
        public DirectBuilder channel(final BuiltInChannel channel) {
            return channel(channel.getInternalName());
        }

        /**
         * Sets the channel
         */
        public DirectBuilder channel(final String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Makes the session data report every urgent situation the user has, such as an expired
         * password or pending agreements
         */
        public DirectBuilder honorAllUrgentSituations() {
            honorUrgentSituations.addAll(EnumSet.allOf(UrgentSituation.class));
            return this;
        }

        /**
         * Makes the session data report the given urgent situations, when the user has them
         */
        public DirectBuilder honorUrgentSituation(final UrgentSituation... situations) {
            Collections.addAll(honorUrgentSituations, situations);
            return this;
        }
    }

    /**
     * Returns a session data for an access client identified by its token
     */
    public static SessionData accessClient(final boolean forLogin, final String channel, final String token, final RequestData requestData) {
        return new AccessClientSessionData(forLogin, channel, token, requestData);
    }

    /**
     * Returns a builder of a session data for the given user, identified by the login name
     */
    public static DirectBuilder direct(final BasicUser user) {
        return new DirectBuilder(UserPrincipals.username(user));
    }

    /**
     * Returns a builder of a session data for the user of the given principal
     */
    public static DirectBuilder direct(final UserPrincipal userPrincipal) {
        return new DirectBuilder(userPrincipal);
    }

    /**
     * Returns a session data for a guest, accessing through the given channel
     */
    public static SessionData guest(final RequestData requestData, final String channel) {
        return new GuestSessionData(requestData, channel, channel);
    }

    /**
     * Returns a session data like the current one, but accessing through the given channel
     */
    public static SessionData inChannel(final String channel) {
        final SessionData current = current();
        if (current == null || current.isSystem()) {
            return current == null ? system(new RequestData(), channel) : system(current.getRequestData(), channel);
        } else if (current.isGuest()) {
            return guest(current.getRequestData(), channel);
        } else {
            return direct(current).basedOn(current).channel(channel).accessChannel(channel).build();
        }
    }

    /**
     * Returns a session data for an OpenID Connect client, identified by an access token
     */
    public static SessionData oidc(final String accessToken, final RequestData requestData) {
        return new OidcSessionData(accessToken, requestData);
    }

    /**
     * Returns a session data for running scripts on behalf of the current session data
     */
    public static SessionData script(final boolean runAsSystem) {
        return script(current(), runAsSystem);
    }

    /**
     * Returns a session data for running scripts on behalf of the given session data, optionally
     * with the permissions of the system
     */
    public static SessionData script(final SessionData sessionData, final boolean runAsSystem) {
        return new ScriptSessionData(sessionData, runAsSystem);
    }

    /**
     * Returns a session data for the user of a session which is already loaded
     */
    public static StatefulUserSessionData stateful(final Session session, final RequestData requestData) {
        return new StatefulUserSessionData(session, requestData);
    }

    /**
     * Returns a session data for the user of the session with the given token, which is loaded
     * when first needed
     */
    public static StatefulUserSessionData stateful(final String sessionToken, final String remoteAddress, final RequestData requestData) {
        return new StatefulUserSessionData(sessionToken, remoteAddress, requestData);
    }

    /**
     * Returns a session data for a user identified by a principal and a password
     */
    public static SessionData stateless(final boolean forLogin, final boolean allowIfPasswordExpired, final String channel, final String principalType,
            final String principal, final String password, final RequestData requestData) {
        return new StatelessUserSessionData(forLogin, allowIfPasswordExpired, channel, principalType, principal, password, requestData);
    }

    /**
     * Returns a session data for the system, in the request and channel of the current session
     * data, or in global mode when there is none
     */
    public static SessionData system() {
        final SessionData current = current();
        return current == null ? system(new RequestData()) : system(current.getRequestData(), current.getChannelName());
    }

    /**
     * Returns a session data for the system, in the given network, or in global mode when null
     */
    public static SessionData system(final Network network) {
        final SessionData current = current();
        final RequestData requestData = new RequestData();
        requestData.setNetworkId(SimpleEntity.id(network));
        requestData.setRemoteAddress(current == null ? "127.0.0.1" : current.getRemoteAddress());
        return system(requestData);
    }

    /**
     * Returns a session data for the system, in the given request, in the main channel
     */
    public static SessionData system(final RequestData requestData) {
        return system(requestData, BuiltInChannel.MAIN.getInternalName());
    }

    /**
     * Returns a session data for the system, in the given request and channel
     */
    public static SessionData system(final RequestData requestData, final String channel) {
        return new SystemSessionData(requestData, channel);
    }

    /**
     * Returns a session data for the given user, identified by the login name, in the request and
     * channel of the current session data
     */
    public static DirectUserSessionData user(final BasicUser user) {
        return direct(user).build();
    }

    /**
     * Returns a session data for the user of the given principal, in the request and channel of
     * the current session data
     */
    public static DirectUserSessionData user(final UserPrincipal userPrincipal) {
        return direct(userPrincipal).build();
    }

    /**
     * Returns the session data of the current invocation, if any
     */
    private static SessionData current() {
        final InvocationContext context = InvocationContext.get();
        return context == null ? null : InvocationContext.getSessionData();
    }

    /**
     * Returns request data for a user of the given network, with the address of the given session
     * data, or the local address where there is none: its request data when it is already in that
     * network with that address, or a copy of it in that network with that address
     */
    private static RequestData forNetwork(final SessionData base, final Network network) {
        final RequestData requestData = base == null ? null : base.getRequestData();
        final String remoteAddress = StringHelper.defaultValue(base == null ? null : base.getRemoteAddress(), "127.0.0.1");
        final Long networkId = network == null && requestData != null ? requestData.getNetworkId() : SimpleEntity.id(network);
        if (requestData != null && Objects.equals(requestData.getNetworkId(), networkId) && remoteAddress.equals(requestData.getRemoteAddress())) {
            return requestData;
        }
        final RequestData result = new RequestData();
        result.setNetworkId(networkId);
        result.setRemoteAddress(remoteAddress);
        if (requestData != null) {
            result.setLocales(requestData.getLocales());
            result.setRequestInfo(requestData.getRequestInfo());
        }
        return result;
    }

    private SessionDataFactory() {
    }

}
