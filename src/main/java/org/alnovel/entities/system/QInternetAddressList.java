/*
 * Querydsl path for the InternetAddressList entity, with typed paths for its address text, last
 * resolution date and the set of resolved address strings. It has no single-valued associations,
 * so its constructors pass straight to EntityPathBase without any PathInits.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QSimpleEntity;

/**
 * QInternetAddressList is a Querydsl query type for InternetAddressList
 */
@SuppressWarnings("all")
public class QInternetAddressList extends EntityPathBase<InternetAddressList> {

    private static final long serialVersionUID = 1922470654L;

    public static final QInternetAddressList internetAddressList = new QInternetAddressList("internetAddressList");

    /**
     * Superclass path sharing this path's metadata; id below is the same object as _super.id.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final StringPath addresses = createString("addresses");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final QDate lastResolutionDate = new QDate(forProperty("lastResolutionDate"));

    /**
     * Collection path over the resolved strings; queries use contains or any() on it instead of
     * comparing it as one string, as with addresses.
     */
    public final SetPath<String, StringPath> resolvedAddresses = this.<String, StringPath>createSet("resolvedAddresses", String.class, StringPath.class, PathInits.DIRECT2);

    /**
     * The variable string becomes the alias this path carries in generated queries.
     */
    public QInternetAddressList(String variable) {
        super(InternetAddressList.class, PathMetadataFactory.forVariable(variable));
    }

    public QInternetAddressList(Path<? extends InternetAddressList> path) {
        super(path.getType(), path.getMetadata());
    }

    public QInternetAddressList(PathMetadata metadata) {
        super(InternetAddressList.class, metadata);
    }

}
