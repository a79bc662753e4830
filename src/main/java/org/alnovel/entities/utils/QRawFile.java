/*
 * Querydsl entity path for RawFile, whose shared properties come from the StoredFile path model
 * through _super, plus its own nature enum. String and id paths are the same objects as _super's.
 * Date and integer paths are new QDate and QInteger objects built around the supertype's paths.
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

import org.alnovel.model.utils.RawFileNature;

public class QRawFile extends EntityPathBase<RawFile> {

    private static final long serialVersionUID = -1061060293L;

    public static final QRawFile rawFile = new QRawFile("rawFile");

    /**
     * _super is a QStoredFile over this same path, so the inherited properties resolve against the
     * RawFile variable rather than a separate storedFile variable.
     */
    public final QStoredFile _super = new QStoredFile(this);

    //inherited
    public final StringPath contentType = _super.contentType;

    // inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final QDate lastModified = new QDate(_super.lastModified);

    //inherited
    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    //inherited
    public final StringPath name = _super.name;

    /**
     * nature is declared here with RawFileNature rather than taken from _super, whose nature path
     * is typed as StoredFileNature. Both name the same nature property of this path.
     */
    public final EnumPath<RawFileNature> nature = createEnum("nature", RawFileNature.class);

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QRawFile(String variable) {
        super(RawFile.class, PathMetadataFactory.forVariable(variable));
    }

    public QRawFile(Path<? extends RawFile> path) {
        super(path.getType(), path.getMetadata());
    }

    public QRawFile(PathMetadata metadata) {
        super(RawFile.class, metadata);
    }

}
