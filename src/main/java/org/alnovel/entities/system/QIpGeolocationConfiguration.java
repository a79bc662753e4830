/*
 * Querydsl path for IpGeolocationConfiguration, built on BeanPath rather than EntityPathBase, the
 * Querydsl base for non-entity types such as embedded values. It exposes the expiration interval,
 * the script reference and the script parameter string. Both nested paths follow one pattern: they
 * are built in the constructor when the PathInits include them, or otherwise on the first call of
 * their accessor.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QTimeInterval;

/**
 * QIpGeolocationConfiguration is a Querydsl query type for IpGeolocationConfiguration
 */
@SuppressWarnings("all")
public class QIpGeolocationConfiguration extends BeanPath<IpGeolocationConfiguration> {

    private static final long serialVersionUID = 1733365226L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIpGeolocationConfiguration ipGeolocationConfiguration = new QIpGeolocationConfiguration("ipGeolocationConfiguration");

    /**
     * Null until the constructor or expiration() creates it.
     */
    protected QTimeInterval expiration;

    /**
     * Association path; unlike expiration it receives narrowed inits, so its own nested paths can
     * also be created eagerly.
     */
    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    public QIpGeolocationConfiguration(String variable) {
        this(IpGeolocationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIpGeolocationConfiguration(Path<? extends IpGeolocationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIpGeolocationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIpGeolocationConfiguration(PathMetadata metadata, PathInits inits) {
        this(IpGeolocationConfiguration.class, metadata, inits);
    }

    public QIpGeolocationConfiguration(Class<? extends IpGeolocationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.expiration = inits.isInitialized("expiration") ? new QTimeInterval(forProperty("expiration")) : null;
        // inits.get("script") passes one level less depth, so eager creation through the script's
        // own associations stops instead of going on without bound.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Builds the interval path from the property metadata on the first call and caches it.
     */
    public QTimeInterval expiration() {
        if (expiration == null) {
            expiration = new QTimeInterval(forProperty("expiration"));
        }
        return expiration;
    }

    public QCustomScript script() {
        // Built from the property metadata alone when the constructor left it null, then cached
        // for later calls.
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
