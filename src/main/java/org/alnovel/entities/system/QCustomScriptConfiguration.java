/*
 * Holds query paths for a value that pairs a script reference with its parameter text. The class
 * extends BeanPath rather than EntityPathBase, so it is not an EntityPath and cannot be passed
 * where one is required, such as a from clause. The script path is built at construction when the
 * inits mark it, and otherwise on the first call to script().
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QCustomScriptConfiguration is a Querydsl query type for CustomScriptConfiguration
 */
public class QCustomScriptConfiguration extends BeanPath<CustomScriptConfiguration> {

    private static final long serialVersionUID = 1365603143L;

    private static final com.querydsl.core.types.dsl.PathInits INITS = com.querydsl.core.types.dsl.PathInits.DIRECT2;

    /**
     * Standalone root instance under the variable name "customScriptConfiguration".
     */
    public static final QCustomScriptConfiguration customScriptConfiguration = new QCustomScriptConfiguration("customScriptConfiguration");

    protected QCustomScript script;

    public final com.querydsl.core.types.dsl.StringPath scriptParameters = createString("scriptParameters");

    public QCustomScriptConfiguration(String variable) {
        this(CustomScriptConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomScriptConfiguration(com.querydsl.core.types.Path<? extends CustomScriptConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomScriptConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomScriptConfiguration(PathMetadata metadata, PathInits inits) {
        this(CustomScriptConfiguration.class, metadata, inits);
    }

    public QCustomScriptConfiguration(Class<? extends CustomScriptConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Same eager-or-null rule as the other script fields. The nested path gets
        // inits.get("script") as its depth.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    /**
     * Builds the script path under "script" on the first call and returns the cached object
     * afterwards.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
