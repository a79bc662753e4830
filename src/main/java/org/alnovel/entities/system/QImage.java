/*
 * Querydsl query type for Image. It adds key, convertedToJpeg, width and height paths to those
 * taken from QStoredFile. There are no PathInits and no association paths, so the three
 * constructors differ only in how they obtain type and metadata. Each one repeats the same steps:
 * build a QStoredFile that wraps this path, then fill the inherited fields from it.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QImage is a Querydsl query type for Image
 */
public class QImage extends EntityPathBase<Image> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = 1156149864L;

    /**
     * Default root under the alias image.
     */
    public static final QImage image = new QImage("image");

    public final org.alnovel.entities.utils.QStoredFile _super;

    // inherited
    public final StringPath contentType;

    public final BooleanPath convertedToJpeg =
            createBoolean("convertedToJpeg");

    /**
     * Created from forProperty and wrapped, unlike the StringPath and BooleanPath fields above it,
     * which come from create methods.
     */
    public final ext.java.lang.QInteger height =
            new ext.java.lang.QInteger(forProperty("height"));

    // inherited
    public final NumberPath<Long> id;

    public final StringPath key = createString("key");

    // inherited
    public final ext.java.util.QDate lastModified;

    // inherited
    public final ext.java.lang.QInteger length;

    // inherited
    public final StringPath metadata;

    // inherited
    public final StringPath name;

    // inherited
    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature;

    // inherited
    public final ext.java.lang.QInteger version;

    public final ext.java.lang.QInteger width =
            new ext.java.lang.QInteger(forProperty("width"));

    public QImage(String variable) {
        super(Image.class, PathMetadataFactory.forVariable(variable));
        // The parent type wraps this path itself, so its properties resolve under this alias.
        this._super = new org.alnovel.entities.utils.QStoredFile(this);
        this.contentType = _super.contentType;
        this.id = _super.id;
        // lastModified, length and version get fresh wrapper objects around _super's paths; the
        // other inherited fields are the very objects held by _super.
        this.lastModified = new ext.java.util.QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * The raw Class cast lets a path typed as any Image subtype reach the superconstructor; the
     * suppression covers that unchecked conversion.
     */
    @SuppressWarnings("all")
    public QImage(Path<? extends Image> path) {
        super((Class) path.getType(), path.getMetadata());
        this._super = new org.alnovel.entities.utils.QStoredFile(this);
        this.contentType = _super.contentType;
        this.id = _super.id;
        this.lastModified = new ext.java.util.QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Used when an image is reached as a property of another path, with metadata naming the parent
     * and the property.
     */
    public QImage(PathMetadata metadata) {
        super(Image.class, metadata);
        this._super = new org.alnovel.entities.utils.QStoredFile(this);
        this.contentType = _super.contentType;
        this.id = _super.id;
        this.lastModified = new ext.java.util.QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

}
