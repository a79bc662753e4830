/*
 * Exposes the CustomWebService entity as a Querydsl path tree for type-checked queries on its HTTP
 * method, credentials, URL mappings, script and whitelist. Fields shared with the
 * configuration-entity base are taken from the _super view. The three relation paths (network,
 * script, whitelist) come either from the constructor, when the init settings name them, or from
 * an accessor that builds and caches them on first call. All constructors end in the
 * three-argument one, which passes type, metadata and inits to EntityPathBase.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationEntity;
import org.alnovel.model.system.webservices.HttpMethod;

/**
 * QCustomWebService is a Querydsl query type for CustomWebService
 */
public class QCustomWebService extends EntityPathBase<CustomWebService> {

    private static final long serialVersionUID = 1391163365L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWebService customWebService = new QCustomWebService("customWebService");

    /**
     * Base-type view over this same path; Java runs field initializers in textual order, so it
     * must come before the fields below that read from it.
     */
    public final QConfigurationEntity _super = new QConfigurationEntity(this);

    //inherited
    public final StringPath description = _super.description;

    //inherited
    public final NumberPath<Long> id = _super.id;
    /**
     * Shared with _super rather than created here, so a predicate on either object targets the
     * same property.
     */
    public final StringPath internalName = _super.internalName;
    /**
     * Enum path typed by HttpMethod, so comparisons only accept values of that enum.
     */
    public final EnumPath<HttpMethod> method = createEnum("method", HttpMethod.class);
    public final StringPath name = _super.name;
    protected QNetwork network;
    public final StringPath password = createString("password");
    public final EnumPath<org.alnovel.model.system.webservices.RunAs> runAs = createEnum("runAs", org.alnovel.model.system.webservices.RunAs.class);
    protected QCustomScript script;
    public final StringPath scriptParameters = createString("scriptParameters");
    public final StringPath urlMappings = createString("urlMappings");
    public final StringPath username = createString("username");
    /**
     * Built from the base type's version path instead of being copied from it as id and name are.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);
    protected QInternetAddressList whitelist;

    public QCustomWebService(String variable) {
        this(CustomWebService.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWebService(Path<? extends CustomWebService> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWebService(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWebService(PathMetadata metadata, PathInits inits) {
        this(CustomWebService.class, metadata, inits);
    }

    public QCustomWebService(Class<? extends CustomWebService> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each relation is built only when the init settings cover its name; otherwise it stays
        // null until its accessor runs.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        this.script = inits.isInitialized("script") ? new QCustomScript(forProperty("script"), inits.get("script")) : null;
        // Unlike network and script, whitelist is built without passing nested inits on, so
        // nothing below it is built eagerly.
        this.whitelist = inits.isInitialized("whitelist") ? new QInternetAddressList(forProperty("whitelist")) : null;
    }

    /**
     * The first call builds the path with default depth and keeps it; later calls return the same
     * object, whether the constructor or this method made it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

    public QInternetAddressList whitelist() {
        if (whitelist == null) {
            whitelist = new QInternetAddressList(forProperty("whitelist"));
        }
        return whitelist;
    }

}
