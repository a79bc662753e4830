/*
 * Holds one globally registered lookup from built-in principal type constants to their
 * PrincipalType entities. Register must run before any resolve call, and each register call
 * replaces the previous function.
 */
package org.alnovel.entities.access;

import java.util.function.Function;

import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;

/**
 * Resolves built-in principal types.
 */
public class BuiltinPrincipalTypeResolver {

    private static Function<ExistingBuiltInPrincipalType, PrincipalType> resolver;

    public static void register(final Function<ExistingBuiltInPrincipalType, PrincipalType> resolver) {
        BuiltinPrincipalTypeResolver.resolver = resolver;
    }

    /**
     * @throws IllegalStateException if the {@link #register(Function)} method was not previously called
     */
    public static PrincipalType resolve(final ExistingBuiltInPrincipalType type) {
        // The function is null until register is called, so resolving too early fails fast here.
        if (resolver == null) {
            throw new IllegalStateException(BuiltinPrincipalTypeResolver.class.getSimpleName() + " not initialized");
        }
        return resolver.apply(type);
    }
}
