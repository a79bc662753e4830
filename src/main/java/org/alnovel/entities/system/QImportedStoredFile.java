/*
 * Describes the ImportedStoredFile entity as a Querydsl path, so queries can filter and select its
 * columns through typed properties. Fields inherited from the raw-file superclass are taken from
 * the _super path, which shares this path's metadata, so either route names the same property. The
 * importedFile association path is built in the constructor when the PathInits include it, and
 * otherwise on the first call of importedFile().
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

import ext.java.util.QDate;

import org.alnovel.entities.utils.QRawFile;
import org.alnovel.model.utils.RawFileNature;

/**
 * QImportedStoredFile is a Querydsl query type for ImportedStoredFile
 */
@SuppressWarnings("all")
public class QImportedStoredFile extends EntityPathBase<ImportedStoredFile> {

    private static final long serialVersionUID = -1241110026L;

    /**
     * DIRECT2 lets paths built from a root variable create nested association paths eagerly, down
     * two levels; deeper ones stay null until their accessor builds them.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root path with alias importedStoredFile; joining the entity to itself needs a second
     * instance made with another variable name.
     */
    public static final QImportedStoredFile importedStoredFile = new QImportedStoredFile("importedStoredFile");

    /**
     * Superclass path built on this same path, so the inherited paths below resolve against this
     * entity's alias.
     */
    public final QRawFile _super = new QRawFile(this);

    //inherited
    public final StringPath contentType = _super.contentType;

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final ext.java.lang.QInteger imagesCount = new ext.java.lang.QInteger(forProperty("imagesCount"));

    protected QImportedFile importedFile;

    /**
     * Built from the superclass's lastModified path rather than from forProperty, so it names the
     * inherited property.
     */
    public final QDate lastModified = new QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    public final ext.java.lang.QInteger linesCount = new ext.java.lang.QInteger(forProperty("linesCount"));

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    //inherited
    public final EnumPath<RawFileNature> nature = _super.nature;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QImportedStoredFile(String variable) {
        this(ImportedStoredFile.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedStoredFile(Path<? extends ImportedStoredFile> path) {
        // PathInits.getFor picks the init depth from the metadata, so a path nested under another
        // path gets narrower inits than a root variable.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedStoredFile(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedStoredFile(PathMetadata metadata, PathInits inits) {
        this(ImportedStoredFile.class, metadata, inits);
    }

    public QImportedStoredFile(Class<? extends ImportedStoredFile> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The child path gets inits.get("importedFile"), the narrower set for the next level,
        // which bounds how deep eager creation goes; when not covered the field stays null for
        // importedFile() to fill.
        this.importedFile = inits.isInitialized("importedFile") ? new QImportedFile(forProperty("importedFile"), inits.get("importedFile")) : null;
    }

    public QImportedFile importedFile() {
        // Created on first call and cached, so later calls return the same instance; read it
        // through this method, since the field may be null.
        if (importedFile == null) {
            importedFile = new QImportedFile(forProperty("importedFile"));
        }
        return importedFile;
    }

}
