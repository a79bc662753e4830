/*
 * Querydsl path model for a NumberGeneration value, exposing an integer padLength path and string
 * prefix and suffix paths for query conditions.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.StringPath;

public class QNumberGeneration extends BeanPath<NumberGeneration> {

    private static final long serialVersionUID = 544922538L;

    public static final QNumberGeneration numberGeneration = new QNumberGeneration("numberGeneration");

    public final ext.java.lang.QInteger padLength = new ext.java.lang.QInteger(forProperty("padLength"));

    /**
     * prefix and suffix are StringPath objects made by createString. They support string
     * operations such as like and startsWith in conditions, while padLength uses the integer path
     * type.
     */
    public final StringPath prefix = createString("prefix");

    public final StringPath suffix = createString("suffix");

    public QNumberGeneration(String variable) {
        super(NumberGeneration.class, PathMetadataFactory.forVariable(variable));
    }

    public QNumberGeneration(Path<? extends NumberGeneration> path) {
        super(path.getType(), path.getMetadata());
    }

    public QNumberGeneration(PathMetadata metadata) {
        super(NumberGeneration.class, metadata);
    }

}
