package org.alnovel.model.access.oidcclients;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The scopes an OpenID Connect client may request. In a scope request, each scope name may be
 * followed by parameters, as in <code>payment:to=john,amount=10</code>.
 */
public enum Scope implements HasMessageKey {

    ACCOUNT_HISTORY(false, false),
    ACCOUNT_STATUS(false, false),
    ADDRESS(true, true),
    EMAIL(true, true),
    OFFLINE_ACCESS(true, false),
    OPENID(true, false),
    PAYMENT(false, false),
    PHONE(true, true),
    PROFILE(true, true),
    PROFILE_READ(false, false),
    PROFILE_WRITE(false, false),
    TICKETS(false, false);

    /**
     * The names of all scopes, as used in scope requests
     */
    public static final List<String> NAMES = Collections.unmodifiableList(Stream.of(values()).map(Scope::getName).collect(Collectors.toList()));

    /**
     * Returns whether every scope in the given request is one defined by OpenID Connect itself
     */
    public static boolean isOidc(final String scope) {
        return parse(scope).keySet().stream().allMatch(s -> s.oidc);
    }

    /**
     * Parses a scope request: scopes separated by spaces, each one optionally followed by a colon
     * and comma-separated name=value parameters. Returns the parameters of each requested scope.
     * @throws IllegalArgumentException When a scope is unknown or a parameter is malformed
     */
    public static Map<Scope, Map<String, String>> parse(final String scope) throws IllegalArgumentException {
        final Map<Scope, Map<String, String>> result = new LinkedHashMap<>();
        for (final String part : StringHelper.splitTrimming(scope, " ")) {
            final int colon = part.indexOf(':');
            final String name = colon < 0 ? part : part.substring(0, colon);
            final Scope value = Stream.of(values()).filter(s -> s.getName().equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Invalid scope: " + name));
            final Map<String, String> params = new LinkedHashMap<>();
            if (colon >= 0) {
                for (final String param : StringHelper.splitTrimming(part.substring(colon + 1), ",")) {
                    final int eq = param.indexOf('=');
                    if (eq <= 0) {
                        throw new IllegalArgumentException("Invalid parameter for scope " + name + ": " + param);
                    }
                    params.put(param.substring(0, eq), param.substring(eq + 1));
                }
            }
            result.put(value, params);
        }
        return result;
    }

    private final boolean oidc;
    private final boolean dependsOnOpenid;

    Scope(final boolean oidc, final boolean dependsOnOpenid) {
        this.oidc = oidc;
        this.dependsOnOpenid = dependsOnOpenid;
    }

    /**
     * Returns whether this scope can only be granted together with the openid scope
     */
    public boolean dependsOnOpenid() {
        return dependsOnOpenid;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.ACCESS, "oidcClients.scope." + StringHelper.camelize(name()));
    }

    /**
     * Returns the name of the scope, as used in scope requests
     */
    public String getName() {
        return name().toLowerCase();
    }

}
