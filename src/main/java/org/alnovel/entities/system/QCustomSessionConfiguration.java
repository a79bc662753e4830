/*
 * Querydsl path for CustomSessionConfiguration, holding its enabled flag, script parameters and
 * script association. It extends BeanPath rather than EntityPathBase and carries no id or version
 * paths. Its script is a full QCustomScript built on demand.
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
 * QCustomSessionConfiguration is a Querydsl query type for CustomSessionConfiguration
 */
@SuppressWarnings("all")
public class QCustomSessionConfiguration extends BeanPath<CustomSessionConfiguration> {

    private static final long serialVersionUID = 496456403L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root instance for using it standalone; when reached through an owning entity, the Path or
     * PathMetadata constructor builds it under that property instead.
     */
    public static final QCustomSessionConfiguration customSessionConfiguration = new QCustomSessionConfiguration("customSessionConfiguration");

    public final BooleanPath enabled = createBoolean("enabled");

    /**
     * Stays null until script() builds it, so constructing this path never builds the script path
     * or its network.
     */
    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    public QCustomSessionConfiguration(String variable) {
        this(CustomSessionConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomSessionConfiguration(Path<? extends CustomSessionConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomSessionConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomSessionConfiguration(PathMetadata metadata, PathInits inits) {
        this(CustomSessionConfiguration.class, metadata, inits);
    }

    public QCustomSessionConfiguration(Class<? extends CustomSessionConfiguration> type, PathMetadata metadata, PathInits inits) {
        // Calls the BeanPath constructor that accepts inits; nothing else is set here.
        super(type, metadata, inits);
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
