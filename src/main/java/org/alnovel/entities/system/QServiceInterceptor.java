/*
 * Query path model for service interceptors, giving QueryDSL paths to their enabled flag,
 * operation and service strings, script parameters and ordering, and to the related network and
 * script. Every simple path is set in a field initializer against a QConfigurationOrderableEntity
 * that wraps this path. The constructor only decides whether network and script are built eagerly,
 * handing each its child inits. Otherwise the accessors build them on demand.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;

public class QServiceInterceptor extends EntityPathBase<ServiceInterceptor> {

    private static final long serialVersionUID = 1285171267L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QServiceInterceptor serviceInterceptor = new QServiceInterceptor("serviceInterceptor");

    /**
     * Declared before the fields that read from it; field initializers run in textual order, so
     * moving it lower would make those fields read a null reference.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    public final StringPath description = _super.description;

    public final BooleanPath enabled = createBoolean("enabled");

    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = _super.internalName;

    public final StringPath name = _super.name;

    protected QNetwork network;

    public final StringPath operations = createString("operations");

    /**
     * order and version are wrapped in new QInteger paths over the base entity's paths, while
     * description, id, internalName and name are shared as is.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    protected QCustomScript script;

    public final StringPath scriptParameters = createString("scriptParameters");

    public final StringPath services = createString("services");

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QServiceInterceptor(String variable) {
        this(ServiceInterceptor.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QServiceInterceptor(Path<? extends ServiceInterceptor> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QServiceInterceptor(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QServiceInterceptor(PathMetadata metadata, PathInits inits) {
        this(ServiceInterceptor.class, metadata, inits);
    }

    public QServiceInterceptor(Class<? extends ServiceInterceptor> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // When the inits mark them, both associations are built here with their child inits from
        // inits.get; otherwise the accessors below create them on demand.
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
    }

    public QNetwork network() {
        if (this.network == null) {
            this.network = new QNetwork(forProperty("network"));
        }
        return this.network;
    }

    public QCustomScript script() {
        if (this.script == null) {
            this.script = new QCustomScript(forProperty("script"));
        }
        return this.script;
    }

}
