/*
 * Querydsl entity path for StoredFile. It combines id and name paths shared from the NamedEntity
 * path model with its own contentType, lastModified, length, metadata and nature paths. RawFile's
 * path model uses this class as its _super, so changing a property here changes what that class's
 * inherited paths point to.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.model.utils.StoredFileNature;

public class QStoredFile extends EntityPathBase<StoredFile> {

    private static final long serialVersionUID = -51148568L;

    public static final QStoredFile storedFile = new QStoredFile("storedFile");

    /**
     * _super shares this path's metadata, so id and name below are the same path objects as the
     * NamedEntity view's, not new child properties.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    public final StringPath contentType = createString("contentType");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final QDate lastModified = new QDate(forProperty("lastModified"));

    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(forProperty("length"));

    public final StringPath metadata = createString("metadata");

    //inherited
    public final StringPath name = _super.name;

    public final EnumPath<StoredFileNature> nature = createEnum("nature", StoredFileNature.class);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QStoredFile(String variable) {
        super(StoredFile.class, PathMetadataFactory.forVariable(variable));
    }

    public QStoredFile(Path<? extends StoredFile> path) {
        super(path.getType(), path.getMetadata());
    }

    public QStoredFile(PathMetadata metadata) {
        super(StoredFile.class, metadata);
    }

}
