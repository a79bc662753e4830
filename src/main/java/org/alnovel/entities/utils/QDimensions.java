/*
 * Querydsl path model for a Dimensions value, exposing its width and height as integer paths that
 * query conditions can use.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

public class QDimensions extends BeanPath<Dimensions> {

    private static final long serialVersionUID = -561986314L;

    public static final QDimensions dimensions = new QDimensions("dimensions");

    /**
     * Each property path is built with forProperty, which makes it a child of this path's
     * metadata. Nesting this object under an entity path therefore reaches height and width
     * through that entity.
     */
    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(forProperty("height"));

    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(forProperty("width"));

    public QDimensions(String variable) {
        super(Dimensions.class, PathMetadataFactory.forVariable(variable));
    }

    public QDimensions(Path<? extends Dimensions> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDimensions(PathMetadata metadata) {
        super(Dimensions.class, metadata);
    }

}
