/*
 * Builds Querydsl query paths for BulkActionFile, reusing the QRawFile paths through _super so
 * that inherited and own properties resolve against one root. The four public constructors all
 * lead into the three-argument one. That constructor builds the bulkAction and network association
 * paths at once only when the PathInits settings mark them initialized. Otherwise they stay null
 * until bulkAction() or network() creates and caches them, so read them through those accessors
 * rather than the protected fields.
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

import org.alnovel.entities.users.QBulkAction;

/**
 * QBulkActionFile is a Querydsl query type for BulkActionFile
 */
@SuppressWarnings("all")
public class QBulkActionFile extends EntityPathBase<BulkActionFile> {

    private static final long serialVersionUID = -1763938025;

    /**
     * These are the root init settings used by the static instance and by the String constructor;
     * the last constructor checks each association name against them.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBulkActionFile bulkActionFile = new QBulkActionFile("bulkActionFile");

    /**
     * Passing this gives the parent paths this object's metadata, so contentType, id, name and the
     * other copied paths address this same query root.
     */
    public final org.alnovel.entities.utils.QRawFile _super = new org.alnovel.entities.utils.QRawFile(this);

    protected QBulkAction bulkAction;

    public final StringPath contentType = _super.contentType;
    
    public final NumberPath<Long> id = _super.id;
    
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);
    
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final StringPath metadata = _super.metadata;
    
    public final StringPath name = _super.name;

    public final EnumPath<org.alnovel.model.utils.RawFileNature> nature = _super.nature;

    protected QNetwork network;

    /**
     * The order property is created on this class through forProperty, because QRawFile has no
     * such property to reuse.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);
    public QBulkActionFile(String variable) {
        this(BulkActionFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBulkActionFile(Path<? extends BulkActionFile> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBulkActionFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBulkActionFile(PathMetadata metadata, PathInits inits) {
        this(BulkActionFile.class, metadata, inits);
    }

    public QBulkActionFile(Class<? extends BulkActionFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Passing inits.get("bulkAction") carries the settings one level down into QBulkAction.
        // When the name is not initialized the field is left null here and filled later by
        // bulkAction().
        this.bulkAction = inits.isInitialized("bulkAction") ? new QBulkAction(forProperty("bulkAction"), inits.get("bulkAction")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QBulkAction bulkAction() {
        // The fallback uses the one-argument constructor, so this path's init settings are not
        // handed on to the QBulkAction it creates.
        if (bulkAction == null) {
            bulkAction = new QBulkAction(forProperty("bulkAction"));
        }
        return bulkAction;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
