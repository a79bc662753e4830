/*
 * Builds Querydsl path expressions for querying UserCustomImage entities. Every constructor ends
 * in the three-argument one. That constructor creates a QCustomImage over the same type, metadata
 * and inits, then copies that object's property paths into this object's fields, so both refer to
 * the same path objects. The user path is built there only when the inits ask for it. Otherwise
 * user(), like network(), creates its path on first call and reuses it after that.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QCustomImage;
import org.alnovel.entities.system.QNetwork;

/**
 * QUserCustomImage is a Querydsl query type for UserCustomImage
 */
public class QUserCustomImage extends EntityPathBase<UserCustomImage> {

    private static final long serialVersionUID = 1770448749L;

    /**
     * Init setting used by the variable-name constructor and passed as the root setting to
     * PathInits.getFor by the path and metadata constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance with the variable name "userCustomImage", usable in queries without
     * building a new path.
     */
    public static final QUserCustomImage userCustomImage = new QUserCustomImage("userCustomImage");

    /**
     * Parent path over the same metadata; the inherited fields below are taken from it rather than
     * created on this object.
     */
    public final QCustomImage _super;

    // inherited
    public final com.querydsl.core.types.dsl.StringPath contentType;

    // inherited
    public final BooleanPath convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height;

    //inherited
    public final com.querydsl.core.types.dsl.NumberPath<Long> id;

    // inherited
    public final StringPath key;

    //inherited
    public final ext.java.util.QDate lastModified;

    //inherited
    public final ext.java.lang.QInteger length;

    // inherited
    public final StringPath metadata;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature;

    /**
     * Nothing in the constructor sets this; only network() fills it.
     */
    protected QNetwork network;

    /**
     * Non-null after construction only when the inits mark "user" as initialized; otherwise user()
     * fills it on first use.
     */
    protected QUser user;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final ext.java.lang.QInteger width;

    public QUserCustomImage(String variable) {
        // Builds root metadata from the variable name and uses the default INITS.
        this(UserCustomImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserCustomImage(Path<? extends UserCustomImage> path) {
        // Reuses the given path's type and metadata; PathInits.getFor picks the inits from that
        // metadata, with INITS as the root setting.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserCustomImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserCustomImage(PathMetadata metadata, PathInits inits) {
        this(UserCustomImage.class, metadata, inits);
    }

    public QUserCustomImage(Class<? extends UserCustomImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Built with the same type, metadata and inits so its paths name the same query variable;
        // the assignments below read from it, so this line must come first.
        this._super = new QCustomImage(type, metadata, inits);
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        this.height = _super.height;
        this.id = _super.id;
        this.key = _super.key;
        this.lastModified = _super.lastModified;
        this.length = _super.length;
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        // Passes the nested inits for "user" down so deeper references follow the same setting;
        // when not initialized the field stays null for user() to handle.
        this.user = inits.isInitialized("user") ? new QUser(forProperty("user"), inits.get("user")) : null;
        this.version = _super.version;
        this.width = _super.width;
    }

    /**
     * Lazily creates the network path the first time it is asked for and returns that same
     * instance afterwards.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Returns the path built by the constructor if there is one, else creates one from the
     * property metadata alone and caches it.
     */
    public QUser user() {
        if (user == null) {
            user = new QUser(forProperty("user"));
        }
        return user;
    }

}
