/*
 * Describes an image attached to a contact info record as a Querydsl path tree, exposing
 * stored-image properties (content type, key, dimensions, length, last-modified date, name,
 * nature, order, JPEG conversion flag) and a reference to the contact info. The scalar paths are
 * read from a QOwnedImage built over this object, with the numeric and date ones rewrapped as ext
 * path types. contactInfo is built in the constructor when the inits request it, or by
 * contactInfo() on first call.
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

import org.alnovel.model.utils.StoredFileNature;

/**
 * QContactInfoImage is a Querydsl query type for ContactInfoImage
 */
public class QContactInfoImage extends EntityPathBase<ContactInfoImage> {

    /**
     * Fixes the serialized form version of this Serializable path object.
     */
    private static final long serialVersionUID = 834006783L;

    /**
     * For a root variable, contactInfo is built in the constructor with one further level of its
     * own references.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default root path; queries needing two images at once must create another instance
     * with a different variable name.
     */
    public static final QContactInfoImage contactInfoImage = new QContactInfoImage("contactInfoImage");

    /**
     * Made in a field initializer with this as its parent, after super(...) has stored the
     * metadata; the inherited fields below read from it, so it must stay declared first.
     */
    public final org.alnovel.entities.system.QOwnedImage _super = new org.alnovel.entities.system.QOwnedImage(this);

    /**
     * Null unless the inits name contactInfo; contactInfo() is the dependable way to reach it.
     */
    protected QContactInfo contactInfo;

    //inherited
    public final StringPath contentType = _super.contentType;

    //inherited
    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath key = _super.key;

    //inherited
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final EnumPath<StoredFileNature> nature = _super.nature;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    //inherited
    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    /**
     * New root path whose variable name becomes the query alias.
     */
    public QContactInfoImage(String variable) {
        this(ContactInfoImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QContactInfoImage(Path<? extends ContactInfoImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QContactInfoImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QContactInfoImage(PathMetadata metadata, PathInits inits) {
        this(ContactInfoImage.class, metadata, inits);
    }

    /**
     * All other constructors end here; super(...) must come first because forProperty builds on
     * the metadata it stores.
     */
    public QContactInfoImage(Class<? extends ContactInfoImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.contactInfo = inits.isInitialized("contactInfo") ? new QContactInfo(forProperty("contactInfo"), inits.get("contactInfo")) : null;
    }

    /**
     * Returns the constructor-built path if present, otherwise creates one on first call and
     * caches it so later calls return the same object.
     */
    public QContactInfo contactInfo() {
        if (contactInfo == null) {
            contactInfo = new QContactInfo(forProperty("contactInfo"));
        }
        return contactInfo;
    }

}
