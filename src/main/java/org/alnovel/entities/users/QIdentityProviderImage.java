/*
 * Describes IdentityProviderImage as a Querydsl path, combining image properties borrowed from a
 * QOwnedImage view with a join to its identity provider. The parent view is created in a field
 * initializer from this object, so it exists by the time the constructor body copies or wraps its
 * paths. The identityProvider join is built in the constructor only when the init spec asks for
 * it; otherwise identityProvider() creates it on first use.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.access.QIdentityProvider;
import org.alnovel.entities.system.QOwnedImage;
import org.alnovel.model.utils.StoredFileNature;

/**
 * QIdentityProviderImage is a Querydsl query type for IdentityProviderImage
 */
public class QIdentityProviderImage extends EntityPathBase<IdentityProviderImage> {

    private static final long serialVersionUID = 2111164186L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QIdentityProviderImage identityProviderImage = new QIdentityProviderImage("identityProviderImage");

    /**
     * Built from this, so it shares this path's metadata; field initializers run after super(...)
     * and before the constructor body, which is why the assignments below can read it.
     */
    public final QOwnedImage _super = new QOwnedImage(this);

    //inherited
    public final StringPath contentType;

    //inherited
    public final BooleanPath convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Null when the init spec left this property out; identityProvider() then builds it without an
     * init spec of its own.
     */
    protected QIdentityProvider identityProvider;

    //inherited
    public final StringPath key;

    //inherited
    public final QDate lastModified;

    //inherited
    public final ext.java.lang.QInteger length;

    //inherited
    public final StringPath metadata;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<StoredFileNature> nature;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final ext.java.lang.QInteger width;

    public QIdentityProviderImage(String variable) {
        this(IdentityProviderImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QIdentityProviderImage(Path<? extends IdentityProviderImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QIdentityProviderImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QIdentityProviderImage(PathMetadata metadata, PathInits inits) {
        this(IdentityProviderImage.class, metadata, inits);
    }

    public QIdentityProviderImage(Class<? extends IdentityProviderImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        // Integer and date paths are wrapped in new ext path objects rather than shared as is,
        // unlike the string, boolean and enum paths, which are the parent's own objects.
        this.height = new ext.java.lang.QInteger(_super.height);
        this.id = _super.id;
        // isInitialized decides between an eager child path carrying the nested spec from
        // inits.get and null, which defers creation to the accessor.
        this.identityProvider = inits.isInitialized("identityProvider") ? new QIdentityProvider(forProperty("identityProvider"), inits.get("identityProvider")) : null;
        this.key = _super.key;
        this.lastModified = new QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        this.width = new ext.java.lang.QInteger(_super.width);
    }

    public QIdentityProvider identityProvider() {
        if (identityProvider == null) {
            // Fallback for when the constructor left the field null; later calls return the same
            // object.
            identityProvider = new QIdentityProvider(forProperty("identityProvider"));
        }
        return identityProvider;
    }

}
