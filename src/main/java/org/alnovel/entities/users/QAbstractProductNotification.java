/*
 * Provides Querydsl query paths for AbstractProductNotification. It has defaultMail and defaultSms
 * boolean paths, id and version taken over from a QBaseEntity view, and a product path built on
 * demand. Constructors taking a variable name, an existing path or metadata all delegate to the
 * constructor that takes type, metadata and inits.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;

/**
 * QAbstractProductNotification is a Querydsl query type for AbstractProductNotification
 */
@SuppressWarnings("all")
public class QAbstractProductNotification extends EntityPathBase<AbstractProductNotification> {

    private static final long serialVersionUID = -415830455L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAbstractProductNotification abstractProductNotification = new QAbstractProductNotification("abstractProductNotification");

    /**
     * Field initializers run in declaration order, so this view exists before id and version read
     * from it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath defaultMail = createBoolean("defaultMail");

    public final BooleanPath defaultSms = createBoolean("defaultSms");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QProduct product;

    //inherited
    public final ext.java.lang.QInteger version = _super.version;

    public QAbstractProductNotification(String variable) {
        this(AbstractProductNotification.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from an existing path and derives the init settings for that
     * metadata from INITS through PathInits.getFor.
     */
    public QAbstractProductNotification(Path<? extends AbstractProductNotification> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAbstractProductNotification(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAbstractProductNotification(PathMetadata metadata, PathInits inits) {
        this(AbstractProductNotification.class, metadata, inits);
    }

    public QAbstractProductNotification(Class<? extends AbstractProductNotification> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
    }

    /**
     * Builds the product path from the product property on first call and keeps it in the field;
     * the field itself is null until that first call.
     */
    public QProduct product() {
        if (product == null) {
            product = new QProduct(forProperty("product"));
        }
        return product;
    }

}
