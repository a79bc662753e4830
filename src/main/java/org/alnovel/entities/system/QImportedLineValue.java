/*
 * Querydsl query type for ImportedLineValue, whose string value links one QImportedLine with one
 * QImportedField. Both associations can be built by the constructor when the inits name them;
 * otherwise each accessor creates its path on first call. With the root INITS the chain goes two
 * levels: line value to line and field, then each of those to its importedFile. The file paths
 * built at that depth leave their own associations null.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QImportedLineValue is a Querydsl query type for ImportedLineValue
 */
public class QImportedLineValue extends EntityPathBase<ImportedLineValue> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = -1874820922L;

    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Default root under the alias importedLineValue, which builds both associations and their
     * importedFile paths up front.
     */
    public static final QImportedLineValue importedLineValue =
            new QImportedLineValue("importedLineValue");

    /**
     * Supplies id and version for this path; version is rewrapped below.
     */
    public final org.alnovel.entities.QBaseEntity _super;

    // inherited
    public final NumberPath<Long> id;

    protected QImportedField importedField;

    protected QImportedLine importedLine;

    public final StringPath value = createString("value");

    // inherited
    public final ext.java.lang.QInteger version;

    public QImportedLineValue(String variable) {
        this(ImportedLineValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedLineValue(Path<? extends ImportedLineValue> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedLineValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedLineValue(PathMetadata metadata, PathInits inits) {
        this(ImportedLineValue.class, metadata, inits);
    }

    public QImportedLineValue(Class<? extends ImportedLineValue> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.QBaseEntity(this);
        this.id = _super.id;
        this.version = new ext.java.lang.QInteger(_super.version);
        // Built now when inits name importedField, with inits.get handing the nested type the
        // next, shallower level.
        this.importedField =
                inits.isInitialized("importedField") ? new QImportedField(
                        forProperty("importedField"),
                        inits.get("importedField"))
                        : null;
        // Same rule for importedLine; the shrinking inits bound how far construction follows the
        // line-to-file reference.
        this.importedLine =
                inits.isInitialized("importedLine") ? new QImportedLine(
                        forProperty("importedLine"),
                        inits.get("importedLine"))
                        : null;
    }

    /**
     * Creates the field path on first call if construction skipped it, then reuses it.
     */
    public QImportedField importedField() {
        if (importedField == null) {
            importedField =
                    new QImportedField(
                            forProperty("importedField"));
        }
        return importedField;
    }

    /**
     * Same lazy create-and-cache rule as importedField(), for importedLine.
     */
    public QImportedLine importedLine() {
        if (importedLine == null) {
            importedLine =
                    new QImportedLine(
                            forProperty("importedLine"));
        }
        return importedLine;
    }

}
