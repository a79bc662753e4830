/*
 * Builds Querydsl path expressions for querying ImportedFileInfo entities. The parent QBaseEntity
 * query type is built from this instance itself, and the id and version paths are taken from it in
 * field initializers. That leaves the main constructor with nothing to do beyond calling super.
 * The imported file association path is built only when importedFile() is first called.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QBaseEntity;

/**
 * QImportedFileInfo is a Querydsl query type for ImportedFileInfo
 */
@SuppressWarnings("all")
public class QImportedFileInfo extends EntityPathBase<ImportedFileInfo> {

    private static final long serialVersionUID = 56987420L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QImportedFileInfo importedFileInfo = new QImportedFileInfo("importedFileInfo");

    /**
     * Built from this, so its id and version paths sit under this path's metadata; it must stay
     * declared above id and version, because field initializers run in textual order and those
     * reads would otherwise see null.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath aborted = createBoolean("aborted");

    public final StringPath description = createString("description");

    //inherited
    public final NumberPath<Long> id = _super.id;

    /**
     * Null until importedFile() first runs; read it through that method.
     */
    protected QImportedFile importedFile;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QImportedFileInfo(String variable) {
        this(ImportedFileInfo.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QImportedFileInfo(Path<? extends ImportedFileInfo> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QImportedFileInfo(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QImportedFileInfo(PathMetadata metadata, PathInits inits) {
        this(ImportedFileInfo.class, metadata, inits);
    }

    /**
     * The field initializers above, which run right after this super call, set up every property
     * path.
     */
    public QImportedFileInfo(Class<? extends ImportedFileInfo> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Created once under the property name importedFile and then cached, giving expressions like
     * alias.importedFile.
     */
    public QImportedFile importedFile() {
        if (importedFile == null) {
            importedFile = new QImportedFile(forProperty("importedFile"));
        }
        return importedFile;
    }

}
