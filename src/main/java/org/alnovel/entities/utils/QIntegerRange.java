/*
 * Querydsl path model for an IntegerRange value, exposing integer min and max paths for range
 * queries.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

public class QIntegerRange extends BeanPath<IntegerRange> {

    private static final long serialVersionUID = 1347599752L;

    public static final QIntegerRange integerRange = new QIntegerRange("integerRange");

    /**
     * Both bounds hang off this path through forProperty. An entity that nests the range under
     * some property name reaches them as that property's min and max, while the String constructor
     * roots them at a standalone variable.
     */
    public final ext.java.lang.QInteger max = new ext.java.lang.QInteger(forProperty("max"));

    public final ext.java.lang.QInteger min = new ext.java.lang.QInteger(forProperty("min"));

    public QIntegerRange(String variable) {
        super(IntegerRange.class, PathMetadataFactory.forVariable(variable));
    }

    public QIntegerRange(Path<? extends IntegerRange> path) {
        super(path.getType(), path.getMetadata());
    }

    public QIntegerRange(PathMetadata metadata) {
        super(IntegerRange.class, metadata);
    }

}
