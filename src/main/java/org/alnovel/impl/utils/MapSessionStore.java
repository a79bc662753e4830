/*
 * Adapts the pac4j SessionStore interface to functions supplied by the caller. Reads go to the
 * getter, writes go to the setter, and destroying the session runs the given runnable. The session
 * id is fixed when the store is built. Every method ignores the WebContext argument. Tracking and
 * renewal are not supported, so those methods return empty or false.
 */
package org.alnovel.impl.utils;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.pac4j.core.context.WebContext;
import org.pac4j.core.context.session.SessionStore;

public class MapSessionStore implements SessionStore {

    private final String id;
    /**
     * These two fields are package-private and not final, so other code in the package can replace
     * them after construction. A null setter makes writes do nothing, and a null getter makes
     * reads return empty.
     */
    BiConsumer<String, Object> setter;
    Function<String, Object> getter;
    /**
     * This runs with no null check, so it must be non-null before destroySession is called.
     */
    private final Runnable destroy;

    public MapSessionStore(final String id, final Function<String, Object> getter, final BiConsumer<String, Object> setter, final Runnable destroy) {
        this.id = id;
        this.getter = getter;
        this.setter = setter;
        this.destroy = destroy;
    }

    @Override
    public Optional<SessionStore> buildFromTrackableSession(final WebContext context, final Object trackableSession) {
        return Optional.empty();
    }

    @Override
    public boolean destroySession(final WebContext context) {
        destroy.run();
        return true;
    }

    @Override
    public Optional<Object> get(final WebContext context, final String name) {
        // A null getter and a getter that returns null both give an empty Optional.
        return Optional.ofNullable(getter == null ? null : getter.apply(name));
    }

    @Override
    public Optional<String> getSessionId(final WebContext context, final boolean createSession) {
        // The createSession flag is ignored. A null id gives an empty Optional.
        return Optional.ofNullable(id);
    }

    @Override
    public Optional<Object> getTrackableSession(final WebContext context) {
        return Optional.empty();
    }

    @Override
    public boolean renewSession(final WebContext context) {
        return false;
    }

    @Override
    public void set(final WebContext context, final String name, final Object value) {
        if (setter != null) {
            setter.accept(name, value);
        }
    }

}
