/*
 * Builds Querydsl query paths for BulkActionImage on top of the QImage paths. Inherited columns
 * come from the _super instance, and the order property is added here. All four public
 * constructors lead into the three-argument one. It builds the bulkAction and network association
 * paths only when the init settings name them. When they are not named, the fields stay null until
 * the matching accessor creates and caches the path on first call. Querying through the accessors
 * therefore always yields a path, while the protected fields may still be null.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.QBulkAction;

/**
 * QBulkActionImage is a Querydsl query type for BulkActionImage
 */
@SuppressWarnings("all")
public class QBulkActionImage extends EntityPathBase<BulkActionImage> {

    private static final long serialVersionUID = 1155375392;

    /**
     * With DIRECT2 as the root setting, the static bulkActionImage instance and String-built roots
     * may get their association paths eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QBulkActionImage bulkActionImage = new QBulkActionImage("bulkActionImage");

    /**
     * Built with this as parent metadata, so the shared contentType, key, width and other paths
     * refer to this root and not to a separate QImage variable.
     */
    public final org.alnovel.entities.system.QImage _super = new org.alnovel.entities.system.QImage(this);

    protected QBulkAction bulkAction;

    public final StringPath contentType = _super.contentType;
    
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;
    
    /**
     * The inherited height path is wrapped in a new QInteger rather than assigned directly. The
     * same holds for lastModified, length, version and width.
     */
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    public final NumberPath<Long> id = _super.id;
    
    public final StringPath key = _super.key;
    
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);
    
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final StringPath metadata = _super.metadata;
    
    public final StringPath name = _super.name;
    
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature = _super.nature;

    protected QNetwork network;

    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);
    public QBulkActionImage(String variable) {
        this(BulkActionImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QBulkActionImage(Path<? extends BulkActionImage> path) {
        // Keeps the runtime type of the given path, which may be a subclass of BulkActionImage. It
        // derives init settings from that path's metadata, with INITS as the root value.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QBulkActionImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QBulkActionImage(PathMetadata metadata, PathInits inits) {
        this(BulkActionImage.class, metadata, inits);
    }

    public QBulkActionImage(Class<? extends BulkActionImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.bulkAction = inits.isInitialized("bulkAction") ? new QBulkAction(forProperty("bulkAction"), inits.get("bulkAction")) : null;
        // When network is not listed in inits the field is null, and network() builds it later
        // without the nested settings.
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    public QBulkAction bulkAction() {
        // Later calls return the cached instance, so repeated calls yield the same path object.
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
