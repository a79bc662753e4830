/*
 * Querydsl path type for the Alert entity, used to build type-safe queries over its properties.
 * Each public field is a path for one property: arg0 to arg4, date, removed and the id taken from
 * the networked-entity base. The static alert instance serves as the default query variable. Every
 * constructor funnels into the last one, which passes type, metadata and initialisation depth to
 * EntityPathBase.
 */
package org.alnovel.entities.messaging;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QAlert is a Querydsl query type for Alert
 */
@SuppressWarnings("all")
public class QAlert extends EntityPathBase<Alert> {

    private static final long serialVersionUID = -263122452L;

    /**
     * DIRECT2 is the default depth for building nested paths when a constructor is given no inits
     * of its own.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared default instance with the variable name alert. A query that needs the entity twice,
     * such as a self-join, needs a second QAlert built with another name.
     */
    public static final QAlert alert = new QAlert("alert");

    /**
     * Path for the superclass properties over this same root, so inherited paths such as id
     * resolve against this alert.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    public final StringPath arg0 = createString("arg0");

    public final StringPath arg1 = createString("arg1");

    public final StringPath arg2 = createString("arg2");

    public final StringPath arg3 = createString("arg3");

    public final StringPath arg4 = createString("arg4");

    public final ext.java.util.QDate date = new ext.java.util.QDate(forProperty("date"));

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final BooleanPath removed = createBoolean("removed");

    public QAlert(String variable) {
        this(Alert.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAlert(Path<? extends Alert> path) {
        // Reuses the type and metadata of an existing path, so the new query type points at the
        // same variable or property.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAlert(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAlert(PathMetadata metadata, PathInits inits) {
        this(Alert.class, metadata, inits);
    }

    public QAlert(Class<? extends Alert> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

}
