/*
 * Query paths for the parameter values attached to a custom-operation bulk action: a string value
 * plus links to the owning bulk action and to the custom operation field it fills. The id path is
 * taken from a QNetworkedEntity view built on this object. Both links are built eagerly when the
 * inits name them, and otherwise lazily by their accessors.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;
import org.alnovel.entities.system.QCustomOperationField;

/**
 * QCustomOperationBulkActionParameter is a Querydsl query type for CustomOperationBulkActionParameter
 */
public class QCustomOperationBulkActionParameter extends EntityPathBase<CustomOperationBulkActionParameter> {

    private static final long serialVersionUID = 481642301L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomOperationBulkActionParameter customOperationBulkActionParameter = new QCustomOperationBulkActionParameter("customOperationBulkActionParameter");

    /**
     * Built from this in a field initialiser, which runs before the constructor body, so _super.id
     * is ready when the constructor copies it.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QCustomOperationBulkAction bulkAction;

    protected QCustomOperationField customField;

    // inherited
    public final NumberPath<Long> id;

    /**
     * An own path, not taken from _super; it is also created before the constructor body runs.
     */
    public final StringPath value = createString("value");

    public QCustomOperationBulkActionParameter(String variable) {
        this(CustomOperationBulkActionParameter.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomOperationBulkActionParameter(Path<? extends CustomOperationBulkActionParameter> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomOperationBulkActionParameter(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomOperationBulkActionParameter(PathMetadata metadata, PathInits inits) {
        this(CustomOperationBulkActionParameter.class, metadata, inits);
    }

    public QCustomOperationBulkActionParameter(Class<? extends CustomOperationBulkActionParameter> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        // This type and QCustomOperationBulkAction point at each other. Each nested path gets
        // inits.get(...), one level less than its parent, so how deep the eager building goes is
        // bounded by the starting inits.
        this.bulkAction = inits.isInitialized("bulkAction") ? new QCustomOperationBulkAction(forProperty("bulkAction"), inits.get("bulkAction")) : null;
        this.customField = inits.isInitialized("customField") ? new QCustomOperationField(forProperty("customField"), inits.get("customField")) : null;
    }

    /**
     * Returns the eager path if the constructor built one; otherwise it creates one with the
     * single-argument constructor and keeps it for later calls.
     */
    public QCustomOperationBulkAction bulkAction() {
        if (bulkAction == null) {
            bulkAction = new QCustomOperationBulkAction(forProperty("bulkAction"));
        }
        return bulkAction;
    }

    public QCustomOperationField customField() {
        // Same lazy pattern as bulkAction(), used when the constructor left customField null.
        if (customField == null) {
            customField = new QCustomOperationField(forProperty("customField"));
        }
        return customField;
    }

}
