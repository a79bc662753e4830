/*
 * Typed Querydsl paths for the DocumentFile entity. It adds a set of documents to the inherited
 * raw-file properties, such as content type, length, name and last modified date. It keeps no
 * association fields that need inits, so its constructors pass only the type and metadata to the
 * base class.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.utils.QRawFile;

/**
 * QDocumentFile is a Querydsl query type for DocumentFile
 */
public class QDocumentFile extends EntityPathBase<DocumentFile> {

    private static final long serialVersionUID = 314587957L;

    public static final QDocumentFile documentFile = new QDocumentFile("documentFile");

    /**
     * Declared before the inherited fields, whose initializers read it; lastModified, length and
     * version are wrapped in new paths, while the other inherited fields share the base path
     * objects.
     */
    public final QRawFile _super = new QRawFile(this);

    // inherited
    public final StringPath contentType = _super.contentType;

    /**
     * Each document in the set is addressed through a QDocument path set up with DIRECT2 inits.
     */
    public final SetPath<Document, QDocument> documents = this.<Document, QDocument>createSet("documents", Document.class, QDocument.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);

    // inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    // inherited
    public final StringPath metadata = _super.metadata;

    // inherited
    public final StringPath name = _super.name;

    // inherited
    public final EnumPath<org.alnovel.model.utils.RawFileNature> nature = _super.nature;

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QDocumentFile(String variable) {
        super(DocumentFile.class, PathMetadataFactory.forVariable(variable));
    }

    public QDocumentFile(Path<? extends DocumentFile> path) {
        // Takes the type and metadata of an existing path, for example to reuse another alias of
        // this entity.
        super(path.getType(), path.getMetadata());
    }

    public QDocumentFile(PathMetadata metadata) {
        super(DocumentFile.class, metadata);
    }

}
