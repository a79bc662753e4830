/*
 * Describes the embedded AccountNumberConfiguration value as typed query paths. The enabled, mask
 * and scriptParameters paths are simple paths made as the object is built. The nested script path
 * is made by the main constructor when the init spec covers it, or later by script(). Every
 * constructor funnels into the three-argument one, so any path setup belongs there.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QAccountNumberConfiguration is a Querydsl query type for AccountNumberConfiguration
 */
public class QAccountNumberConfiguration extends BeanPath<AccountNumberConfiguration> {

    private static final long serialVersionUID = 5907923L;

    /**
     * This is the default init spec for a named root variable. The other constructors pass it to
     * PathInits.getFor with the path metadata, which picks the spec actually used.
     */
    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    public static final QAccountNumberConfiguration accountNumberConfiguration = new QAccountNumberConfiguration("accountNumberConfiguration");

    public final BooleanPath enabled = createBoolean("enabled");

    public final StringPath mask = createString("mask");

    /**
     * Null until the main constructor fills it or script() is first called, so callers should go
     * through script() rather than read the field.
     */
    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    public QAccountNumberConfiguration(String variable) {
        this(AccountNumberConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountNumberConfiguration(Path<? extends AccountNumberConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountNumberConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountNumberConfiguration(PathMetadata metadata, PathInits inits) {
        this(AccountNumberConfiguration.class, metadata, inits);
    }

    public QAccountNumberConfiguration(Class<? extends AccountNumberConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Eager creation passes the nested spec down, so paths under script can be ready up front.
        // When the spec leaves script out, the field stays null until script() builds it with the
        // one-argument constructor.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * After the first call this returns the cached path, so repeated calls give the same instance.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
