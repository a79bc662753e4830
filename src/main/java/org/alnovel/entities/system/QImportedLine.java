/*
 * Querydsl query type for ImportedLine. It adds errorMessage, importedEntityId, lineNumber, status
 * and the ordered values list to the id and version taken from QBaseEntity. Its importedFile
 * association points back to the QImportedFile whose lines list holds these rows. That association
 * is built in the constructor when the inits call for it; otherwise importedFile() builds it on
 * first use.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QImportedLine is a Querydsl query type for ImportedLine
 */
public class QImportedLine extends EntityPathBase<ImportedLine> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = 1872661355L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root under the alias importedLine.
     */
    public static final QImportedLine importedLine =
            new QImportedLine("importedLine");

    public final org.alnovel.entities.QBaseEntity _super;

    public final StringPath errorMessage = createString("errorMessage");

    // inherited
    public final NumberPath<Long> id;

    /**
     * A plain Long number path with no association behind it, so it can be compared but not
     * navigated.
     */
    public final NumberPath<Long> importedEntityId =
            createNumber("importedEntityId", Long.class);

    protected QImportedFile importedFile;

    public final ext.java.lang.QInteger lineNumber =
            new ext.java.lang.QInteger(forProperty("lineNumber"));

    public final EnumPath<org.alnovel.model.system.imports.ImportedLineStatus> status = createEnum(
            "status", org.alnovel.model.system.imports.ImportedLineStatus.class);

    /**
     * Ordered list of per-line values; each element path is a QImportedLineValue.
     */
    public final ListPath<ImportedLineValue, QImportedLineValue> values =
            this.<ImportedLineValue, QImportedLineValue> createList(
                    "values", ImportedLineValue.class,
                    QImportedLineValue.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    public QImportedLine(String variable) {
        this(ImportedLine.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedLine(Path<? extends ImportedLine> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedLine(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedLine(PathMetadata metadata, PathInits inits) {
        this(ImportedLine.class, metadata, inits);
    }

    public QImportedLine(Class<? extends ImportedLine> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Supplies id and version; version gets a new wrapper around the parent's path.
        this._super = new org.alnovel.entities.QBaseEntity(this);
        this.id = _super.id;
        this.version = new ext.java.lang.QInteger(_super.version);
        // Eager only when inits name importedFile; the nested file path receives inits one level
        // shallower, so its own associations may be left for their accessors.
        this.importedFile =
                inits.isInitialized("importedFile") ? new QImportedFile(
                        forProperty("importedFile"),
                        inits.get("importedFile"))
                        : null;
    }

    /**
     * Lazily fills the field when it is still null, using inits from PathInits.getFor.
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
