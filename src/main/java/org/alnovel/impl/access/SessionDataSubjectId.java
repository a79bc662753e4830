package org.alnovel.impl.access;

import java.io.Serializable;
import java.util.Objects;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.BasicUser;

/**
 * Identifies the subject whose permissions a session data has: a user, a guest under a given
 * configuration, or the system. Two session datas with equal subject ids have the same access, so
 * it is used as a key for caching access results.
 */
public final class SessionDataSubjectId implements Serializable {

    private enum Kind {
        GUEST, USER, SYSTEM
    }

    private static final long serialVersionUID = 1L;

    private static final SessionDataSubjectId SYSTEM = new SessionDataSubjectId(Kind.SYSTEM, null);

    /**
     * Returns the subject id of a guest using the given configuration
     */
    public static SessionDataSubjectId guest(final Configuration configuration) {
        return new SessionDataSubjectId(Kind.GUEST, SimpleEntity.id(configuration));
    }

    /**
     * Returns the subject id of the system
     */
    public static SessionDataSubjectId system() {
        return SYSTEM;
    }

    /**
     * Returns the subject id of the given user
     */
    public static SessionDataSubjectId user(final BasicUser user) {
        return new SessionDataSubjectId(Kind.USER, SimpleEntity.id(user));
    }

    private final Kind kind;
    private final Long id;

    private SessionDataSubjectId(final Kind kind, final Long id) {
        this.kind = kind;
        this.id = id;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionDataSubjectId)) {
            return false;
        }
        final SessionDataSubjectId other = (SessionDataSubjectId) obj;
        return kind == other.kind && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, id);
    }

    @Override
    public String toString() {
        return id == null ? kind.name() : kind.name() + "#" + id;
    }

}
