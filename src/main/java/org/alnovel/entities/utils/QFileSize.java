/*
 * Querydsl path model for a FileSize value, pairing an integer size path with an enum path for its
 * FileSizeUnit.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.EnumPath;

import org.alnovel.model.utils.FileSizeUnit;

public class QFileSize extends BeanPath<FileSize> {

    private static final long serialVersionUID = 251127558L;

    public static final QFileSize fileSize = new QFileSize("fileSize");

    public final ext.java.lang.QInteger size = new ext.java.lang.QInteger(forProperty("size"));

    /**
     * createEnum registers this path under the property name unit with FileSizeUnit as its type.
     * Conditions on it therefore take FileSizeUnit constants.
     */
    public final EnumPath<FileSizeUnit> unit = createEnum("unit", FileSizeUnit.class);

    public QFileSize(String variable) {
        super(FileSize.class, PathMetadataFactory.forVariable(variable));
    }

    public QFileSize(Path<? extends FileSize> path) {
        super(path.getType(), path.getMetadata());
    }

    public QFileSize(PathMetadata metadata) {
        super(FileSize.class, metadata);
    }

}
