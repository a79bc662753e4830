package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QOperatorGroupLog is a Querydsl query type for OperatorGroupLog
 */
public class QOperatorGroupLog extends EntityPathBase<OperatorGroupLog> {

    private static final long serialVersionUID = -684321029L;

    /**
     * Direct references are set up two levels deep when built from a root variable; the rest come
     * from the accessors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QOperatorGroupLog operatorGroupLog = new QOperatorGroupLog("operatorGroupLog");

    /**
     * Field initializers run in textual order, so the inherited id below must stay after this
     * field or it would read a null _super.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QBasicUser by;

    public final StringPath comment = createString("comment");

    public final ext.java.util.QDate endDate = new ext.java.util.QDate(forProperty("endDate"));

    protected QOperatorGroup group;

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QOperator operator;

    public final ext.java.util.QDate startDate = new ext.java.util.QDate(forProperty("startDate"));

    /**
     * A root variable takes INITS, so by, group and operator are created at once instead of on
     * first access.
     */
    public QOperatorGroupLog(String variable) {
        this(OperatorGroupLog.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Create a new instance for the given path
     *
     * @param path the path of the variable
     */
    public QOperatorGroupLog(Path<? extends OperatorGroupLog> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     */
    public QOperatorGroupLog(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    /**
     * Create a new instance for direct creation
     *
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupLog(PathMetadata metadata, PathInits inits) {
        this(OperatorGroupLog.class, metadata, inits);
    }

    /**
     * Create a new instance for creation of subtypes
     *
     * @param type     the specific entity type for the new expression
     * @param metadata the metadata for the entity
     * @param inits    the mapping for sub properties
     */
    public QOperatorGroupLog(Class<? extends OperatorGroupLog> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Three references can be created here: "by", "group" and "operator", each only when the
        // inits include it.
        this.by = inits.isInitialized("by") ? new QBasicUser(forProperty("by"), inits.get("by")) : null;
        this.group = inits.isInitialized("group") ? new QOperatorGroup(forProperty("group"), inits.get("group")) : null;
        this.operator = inits.isInitialized("operator") ? new QOperator(forProperty("operator"), inits.get("operator")) : null;
    }

    /**
     * Returns the eager path when one exists. Otherwise it builds one with QBasicUser's default
     * inits and keeps it.
     */
    public QBasicUser by() {
        if (by == null) {
            by = new QBasicUser(forProperty("by"));
        }
        return by;
    }

    public QOperatorGroup group() {
        if (group == null) {
            group = new QOperatorGroup(forProperty("group"));
        }
        return group;
    }

    public QOperator operator() {
        if (operator == null) {
            operator = new QOperator(forProperty("operator"));
        }
        return operator;
    }

}
