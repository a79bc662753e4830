/*
 * Querydsl path model for a LatLong value, exposing latitude and longitude as BigDecimal paths so
 * that coordinate conditions can be built in queries.
 */
package org.alnovel.entities.utils;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;

import ext.java.math.QBigDecimal;

public class QLatLong extends BeanPath<LatLong> {

    private static final long serialVersionUID = -2093701070L;

    public static final QLatLong latLong = new QLatLong("latLong");

    public final QBigDecimal latitude = new QBigDecimal(forProperty("latitude"));

    public final QBigDecimal longitude = new QBigDecimal(forProperty("longitude"));

    public QLatLong(String variable) {
        super(LatLong.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies both type and metadata from an existing path, so the result refers to the same place
     * in the query as the path passed in.
     */
    public QLatLong(Path<? extends LatLong> path) {
        super(path.getType(), path.getMetadata());
    }

    public QLatLong(PathMetadata metadata) {
        super(LatLong.class, metadata);
    }

}
