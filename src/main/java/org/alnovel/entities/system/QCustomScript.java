/*
 * Querydsl query type for CustomScript. Shared configuration paths (id, name, internal name,
 * description, version) come from a QConfigurationEntity built over this same path. Its own paths
 * cover type, parameters, the run-as-system flag, the functions map and the dependency set, and
 * network is built on demand.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.MapPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.model.system.scripts.ScriptType;

/**
 * QCustomScript is a Querydsl query type for CustomScript
 */
@SuppressWarnings("all")
public class QCustomScript extends EntityPathBase<CustomScript> {

    private static final long serialVersionUID = 1830392103L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomScript customScript = new QCustomScript("customScript");

    /**
     * Declared ahead of every inherited field, since their initializers read it in declaration
     * order.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    /**
     * Self-referencing set in which each element is again a QCustomScript, with DIRECT2 as the
     * element init depth.
     */
    public final SetPath<CustomScript, QCustomScript> dependencies = this.<CustomScript, QCustomScript>createSet("dependencies", CustomScript.class, QCustomScript.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description = _super.description;

    /**
     * Map from String key to String value; values are queried as StringPath, e.g.
     * functions.get(key).like(pattern).
     */
    public final MapPath<String, String, StringPath> functions = this.<String, String, StringPath>createMap("functions", String.class, String.class, StringPath.class);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    public final BooleanPath isRunAsSystem = createBoolean("isRunAsSystem");

    //inherited
    public final StringPath name = _super.name;

    protected QNetwork network;

    public final StringPath parameters = createString("parameters");

    public final EnumPath<ScriptType> type = createEnum("type", ScriptType.class);

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QCustomScript(String variable) {
        this(CustomScript.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomScript(Path<? extends CustomScript> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomScript(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomScript(PathMetadata metadata, PathInits inits) {
        this(CustomScript.class, metadata, inits);
    }

    /**
     * Only hands type, metadata and inits to EntityPathBase; unlike the task types, all paths here
     * come from field initializers.
     */
    public QCustomScript(Class<? extends CustomScript> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Cached after first call; reached as a nested path, such as a task's script(), it yields
     * network under that prefix.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
