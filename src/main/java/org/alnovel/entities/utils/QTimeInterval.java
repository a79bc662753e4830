/*
 * Querydsl path model for a TimeInterval value, pairing an integer amount path with an enum path
 * naming its TimeField.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.EnumPath;

import org.alnovel.model.utils.TimeField;

public class QTimeInterval extends BeanPath<TimeInterval> {

    private static final long serialVersionUID = -1028825701L;

    public static final QTimeInterval timeInterval = new QTimeInterval("timeInterval");

    public final ext.java.lang.QInteger amount = new ext.java.lang.QInteger(forProperty("amount"));

    /**
     * field is an enum path, so conditions compare it with TimeField constants. A condition on
     * amount alone matches intervals of any TimeField, so add one on field when the unit matters.
     */
    public final EnumPath<TimeField> field = createEnum("field", TimeField.class);

    public QTimeInterval(String variable) {
        super(TimeInterval.class, PathMetadataFactory.forVariable(variable));
    }

    public QTimeInterval(Path<? extends TimeInterval> path) {
        super(path.getType(), path.getMetadata());
    }

    public QTimeInterval(PathMetadata metadata) {
        super(TimeInterval.class, metadata);
    }

}
