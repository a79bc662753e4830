/*
 * Exposes the OidcKeys entity's properties, namely date, jwk, kid and the inherited id, as
 * Querydsl paths. It has no reference paths, so it keeps no PathInits, and each constructor passes
 * only a type and metadata to EntityPathBase.
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QSimpleEntity;

/**
 * QOidcKeys is a Querydsl query type for OidcKeys
 */
@SuppressWarnings("all")
public class QOidcKeys extends EntityPathBase<OidcKeys> {

    private static final long serialVersionUID = -1020845653L;

    public static final QOidcKeys oidcKeys = new QOidcKeys("oidcKeys");

    /**
     * View of the supertype bound to this path; id is taken from it, so both share one path
     * object.
     */
    public final QSimpleEntity _super = new QSimpleEntity(this);

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath jwk = createString("jwk");

    public final StringPath kid = createString("kid");

    /**
     * Builds a new root with the given variable name; a second name is needed to use this entity
     * twice in one query.
     */
    public QOidcKeys(String variable) {
        super(OidcKeys.class, PathMetadataFactory.forVariable(variable));
    }

    public QOidcKeys(Path<? extends OidcKeys> path) {
        super(path.getType(), path.getMetadata());
    }

    public QOidcKeys(PathMetadata metadata) {
        super(OidcKeys.class, metadata);
    }

}
