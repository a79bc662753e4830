/*
 * Querydsl query type for ImportedImage. It takes its image paths from QOwnedImage and adds an
 * importedFile association pointing back to QImportedFile. Each constructor delegates to the
 * three-argument one. That one builds the parent wrapping this path, copies its thirteen paths,
 * and builds importedFile eagerly only when the inits name it; importedFile() covers the case
 * where it was left null.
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

/**
 * QImportedImage is a Querydsl query type for ImportedImage
 */
public class QImportedImage extends EntityPathBase<ImportedImage> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = -2079703868L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root under the alias importedImage.
     */
    public static final QImportedImage importedImage =
            new QImportedImage("importedImage");

    /**
     * Parent query type built from this path itself, so its paths resolve under the same alias.
     */
    public final QOwnedImage _super;

    // inherited
    public final StringPath contentType;

    // inherited
    public final BooleanPath convertedToJpeg;

    // inherited
    public final ext.java.lang.QInteger height;

    // inherited
    public final NumberPath<Long> id;

    /**
     * Protected and possibly null after construction; read it through importedFile().
     */
    protected QImportedFile importedFile;

    // inherited
    public final StringPath key;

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
    public final ext.java.lang.QInteger order;

    // inherited
    public final ext.java.lang.QInteger version;

    // inherited
    public final ext.java.lang.QInteger width;

    public QImportedImage(String variable) {
        this(ImportedImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedImage(Path<? extends ImportedImage> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedImage(PathMetadata metadata, PathInits inits) {
        this(ImportedImage.class, metadata, inits);
    }

    public QImportedImage(Class<? extends ImportedImage> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Wrapping this path keeps every copied property under this alias rather than a separate
        // variable.
        this._super = new QOwnedImage(this);
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        // height, lastModified, length, order, version and width get fresh wrappers around the
        // parent's paths; the other copied fields are the parent's own objects.
        this.height = new ext.java.lang.QInteger(_super.height);
        this.id = _super.id;
        this.key = _super.key;
        this.lastModified = new ext.java.util.QDate(_super.lastModified);
        this.length = new ext.java.lang.QInteger(_super.length);
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.order = new ext.java.lang.QInteger(_super.order);
        this.version = new ext.java.lang.QInteger(_super.version);
        this.width = new ext.java.lang.QInteger(_super.width);
        // Built with the next level of inits when the current inits name importedFile, as the root
        // INITS does; otherwise null.
        this.importedFile =
                inits.isInitialized("importedFile") ? new QImportedFile(
                        forProperty("importedFile"),
                        inits.get("importedFile"))
                        : null;
    }

    /**
     * Creates the path on first call if the constructor left it null; its inits then come from
     * PathInits.getFor.
     */
    public QImportedFile importedFile() {
        if (importedFile == null) {
            importedFile =
                    new QImportedFile(
                            forProperty("importedFile"));
        }
        return importedFile;
    }

}
