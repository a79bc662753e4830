/*
 * Typed Querydsl paths for a category that groups possible values of a document custom field. The
 * constructor creates the general category base path from the caller's type, metadata and inits.
 * It then copies the inherited description, id, internal name, name, order and version paths from
 * that base path. The field association may be built at once when the inits mark it, while the
 * network association is built only through its accessor. The category's own values are reached
 * through the possibleValues list.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QDocumentCustomFieldPossibleValueCategory is a Querydsl query type for DocumentCustomFieldPossibleValueCategory
 */
public class QDocumentCustomFieldPossibleValueCategory extends EntityPathBase<DocumentCustomFieldPossibleValueCategory> {

    private static final long serialVersionUID = -1732658866L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDocumentCustomFieldPossibleValueCategory documentCustomFieldPossibleValueCategory = new QDocumentCustomFieldPossibleValueCategory("documentCustomFieldPossibleValueCategory");

    /**
     * Assigned in the constructor rather than here, because it needs the constructor's type,
     * metadata and inits.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValueCategory _super;

    // inherited
    public final StringPath description;

    protected QDocumentCustomField field;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final StringPath name;

    /**
     * No constructor step sets this, so it stays null until network() builds it, whatever the
     * inits contain.
     */
    protected org.alnovel.entities.system.QNetwork network;

    // inherited
    public final ext.java.lang.QInteger order;

    /**
     * Lists the values in this category as document-specific possible-value paths; their element
     * inits are DIRECT2.
     */
    public final ListPath<DocumentCustomFieldPossibleValue, QDocumentCustomFieldPossibleValue> possibleValues = this.<DocumentCustomFieldPossibleValue, QDocumentCustomFieldPossibleValue>createList("possibleValues", DocumentCustomFieldPossibleValue.class, QDocumentCustomFieldPossibleValue.class, PathInits.DIRECT2);

    // inherited
    public final ext.java.lang.QInteger version;

    public QDocumentCustomFieldPossibleValueCategory(String variable) {
        this(DocumentCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDocumentCustomFieldPossibleValueCategory(Path<? extends DocumentCustomFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDocumentCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDocumentCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(DocumentCustomFieldPossibleValueCategory.class, metadata, inits);
    }

    public QDocumentCustomFieldPossibleValueCategory(Class<? extends DocumentCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must run before the copies below, which read from it; reaching them while _super is
        // still unset would throw a NullPointerException.
        this._super = new org.alnovel.entities.system.QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // Built now only when the inits mark field, and it is given that entry's nested inits;
        // otherwise field() creates it on demand.
        this.field = inits.isInitialized("field") ? new QDocumentCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    public QDocumentCustomField field() {
        if (field == null) {
            field = new QDocumentCustomField(forProperty("field"));
        }
        return field;
    }

    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
