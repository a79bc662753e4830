/*
 * Querydsl query type for ImportedField. It adds fieldId, fieldName, index and an importedFile
 * association to the id taken from QSimpleEntity. Unlike the script and wizard associations on
 * other types here, importedFile can be built by the constructor when the supplied inits call for
 * it. Otherwise the accessor builds it on demand.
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
 * QImportedField is a Querydsl query type for ImportedField
 */
public class QImportedField extends EntityPathBase<ImportedField> {

    /**
     * Fixed serialization version for this path object.
     */
    private static final long serialVersionUID = -2082589597L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QImportedField importedField =
            new QImportedField("importedField");

    /**
     * Parent query type wrapping this path; here it supplies only id.
     */
    public final org.alnovel.entities.QSimpleEntity _super;

    public final StringPath fieldId = createString("fieldId");

    public final StringPath fieldName = createString("fieldName");

    // inherited
    public final NumberPath<Long> id;

    public final ext.java.lang.QInteger index =
            new ext.java.lang.QInteger(forProperty("index"));

    protected QImportedFile importedFile;

    public QImportedField(String variable) {
        this(ImportedField.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedField(Path<? extends ImportedField> path) {
        this(path.getType(), path.getMetadata(),
                PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedField(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedField(PathMetadata metadata, PathInits inits) {
        this(ImportedField.class, metadata, inits);
    }

    public QImportedField(Class<? extends ImportedField> type,
            PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.QSimpleEntity(this);
        this.id = _super.id;
        // Built now only when inits name importedFile, as the root INITS does. The nested
        // QImportedFile then gets the next level of inits, so the depth of eager setup keeps
        // shrinking; otherwise the field stays null for the accessor.
        this.importedFile =
                inits.isInitialized("importedFile") ? new QImportedFile(
                        forProperty("importedFile"),
                        inits.get("importedFile"))
                        : null;
    }

    /**
     * Fills the field only if the constructor left it null, using the one-argument constructor,
     * whose inits come from PathInits.getFor rather than from this object's inits.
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
