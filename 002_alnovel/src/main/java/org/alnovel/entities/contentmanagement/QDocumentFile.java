/*
 * Querydsl path model for DocumentFile. Unlike its neighbours, it builds _super in a field
 * initializer by passing this, so the QRawFile paths hang off this object's metadata. The other
 * fields then share or wrap those paths. Its constructors take no PathInits; only the documents
 * set names an init depth of its own.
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

import ext.java.util.QDate;

import org.alnovel.entities.utils.QRawFile;
import org.alnovel.model.utils.RawFileNature;

/**
 * QDocumentFile is a Querydsl query type for DocumentFile
 */
public class QDocumentFile extends EntityPathBase<DocumentFile> {

    private static final long serialVersionUID = 314587957L;

    public static final QDocumentFile documentFile = new QDocumentFile("documentFile");

    /**
     * Field initializers run after the super constructor has set this object's metadata, and in
     * declaration order. That order means _super must stay above every field that reads it, or
     * those reads would see null.
     */
    public final QRawFile _super = new QRawFile(this);

    // inherited
    public final StringPath contentType = _super.contentType;

    /**
     * Each element of the documents set is addressed through a QStaticDocument path created with
     * DIRECT2 init depth.
     */
    public final SetPath<StaticDocument, QStaticDocument> documents = this.<StaticDocument, QStaticDocument>createSet("documents", StaticDocument.class, QStaticDocument.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final QDate lastModified = new QDate(_super.lastModified);

    // inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    // inherited
    public final StringPath metadata = _super.metadata;

    // inherited
    public final StringPath name = _super.name;

    // inherited
    public final EnumPath<RawFileNature> nature = _super.nature;

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QDocumentFile(String variable) {
        // Binds a root variable; the field initializers then derive _super and all the other paths
        // from this metadata.
        super(DocumentFile.class, PathMetadataFactory.forVariable(variable));
    }

    public QDocumentFile(Path<? extends DocumentFile> path) {
        // Takes type and metadata from the given path, so every field, including _super, is rooted
        // where that path is.
        super(path.getType(), path.getMetadata());
    }

    public QDocumentFile(PathMetadata metadata) {
        super(DocumentFile.class, metadata);
    }

}
