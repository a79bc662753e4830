/*
 * Query path model for stored script entries, exposing key, content, creation and expiration dates
 * and the owning network to QueryDSL queries. Base properties come from a QBaseEntity wrapping
 * this path. The network association is built eagerly when the inits ask for it, and otherwise on
 * the first call to network().
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QBaseEntity;

public class QScriptStorage extends EntityPathBase<ScriptStorage> {

    private static final long serialVersionUID = 888605501L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QScriptStorage scriptStorage = new QScriptStorage("scriptStorage");

    /**
     * Field initializers run after super(...) returns but before the constructor body, so _super
     * already exists when the body reads _super.id and _super.version.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath content = createString("content");

    public final QDate creationDate;

    public final QDate expirationDate;

    public final NumberPath<Long> id;

    public final StringPath key = createString("key");

    protected QNetwork network;

    public final ext.java.lang.QInteger version;

    public QScriptStorage(String variable) {
        this(ScriptStorage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QScriptStorage(Path<? extends ScriptStorage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QScriptStorage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QScriptStorage(PathMetadata metadata, PathInits inits) {
        this(ScriptStorage.class, metadata, inits);
    }

    public QScriptStorage(Class<? extends ScriptStorage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Both dates are QDate paths made directly from forProperty, not from _super, so they sit
        // right under this path.
        this.creationDate = new QDate(forProperty("creationDate"));
        this.expirationDate = new QDate(forProperty("expirationDate"));
        this.id = _super.id;
        // When marked, network gets its own child inits from inits.get so its associations can be
        // prepared too; otherwise it is null until network() creates it.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // Wraps the base entity's version path in a QInteger, giving this model its own typed path
        // for the same property.
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    public QNetwork network() {
        if (this.network == null) {
            this.network = new QNetwork(forProperty("network"));
        }
        return this.network;
    }

}
