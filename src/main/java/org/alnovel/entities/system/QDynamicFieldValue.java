/*
 * Holds the QueryDSL paths for DynamicFieldValue as a BeanPath rather than an entity path,
 * exposing only its label and value strings. It takes no PathInits and has no associations, so its
 * three constructors differ only in where they take the type and metadata from.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.StringPath;

public class QDynamicFieldValue extends BeanPath<DynamicFieldValue> {

	private static final long serialVersionUID = 2064802755L;

    public static final QDynamicFieldValue dynamicFieldValue = new QDynamicFieldValue("dynamicFieldValue");

    public final StringPath label = createString("label");

    public final StringPath value = createString("value");

    public QDynamicFieldValue(String variable) {
        super(DynamicFieldValue.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Takes both the type and the metadata from the given path, so the result addresses the same
     * expression as that path.
     */
    public QDynamicFieldValue(Path<? extends DynamicFieldValue> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDynamicFieldValue(PathMetadata metadata) {
        super(DynamicFieldValue.class, metadata);
    }

}
