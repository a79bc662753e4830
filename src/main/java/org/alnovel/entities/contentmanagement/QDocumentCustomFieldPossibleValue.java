/*
 * Typed Querydsl paths for one possible value of a document custom field. The inherited default
 * flags, id, internal name, order, value and version come from the general possible-value base
 * path. The owning field and the optional category are document-specific associations.
 * Constructors end in the three-argument one, which builds category and field at once when the
 * inits mark them and otherwise leaves both to their lazy accessors.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QDocumentCustomFieldPossibleValue is a Querydsl query type for DocumentCustomFieldPossibleValue
 */
public class QDocumentCustomFieldPossibleValue extends EntityPathBase<DocumentCustomFieldPossibleValue> {

    private static final long serialVersionUID = 223332400L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDocumentCustomFieldPossibleValue documentCustomFieldPossibleValue = new QDocumentCustomFieldPossibleValue("documentCustomFieldPossibleValue");

    /**
     * Declared before the inherited fields because their initializers read it; order and version
     * are wrapped in new QInteger paths, while the other inherited fields share the base path
     * objects.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValue _super = new org.alnovel.entities.system.QCustomFieldPossibleValue(this);

    protected QDocumentCustomFieldPossibleValueCategory category;

    // inherited
    public final BooleanPath defaultOnSearch = _super.defaultOnSearch;

    // inherited
    public final BooleanPath defaultValue = _super.defaultValue;

    /**
     * Typed as the document-specific field path, so field() offers the document association and
     * the document-level value lists.
     */
    protected QDocumentCustomField field;

    // inherited
    public final NumberPath<Long> id = _super.id;

    // inherited
    public final StringPath internalName = _super.internalName;

    // inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    // inherited
    public final StringPath value = _super.value;

    // inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QDocumentCustomFieldPossibleValue(String variable) {
        this(DocumentCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDocumentCustomFieldPossibleValue(Path<? extends DocumentCustomFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDocumentCustomFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDocumentCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(DocumentCustomFieldPossibleValue.class, metadata, inits);
    }

    public QDocumentCustomFieldPossibleValue(Class<? extends DocumentCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each association receives the nested inits stored under its own name, and those inits
        // decide how far that path goes on to build its own associations.
        this.category = inits.isInitialized("category") ? new QDocumentCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QDocumentCustomField(forProperty("field"), inits.get("field")) : null;
    }

    public QDocumentCustomFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QDocumentCustomFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Returns the path the constructor built when there is one; otherwise it builds one with no
     * explicit inits, stores it and returns the same object on later calls.
     */
    public QDocumentCustomField field() {
        if (field == null) {
            field = new QDocumentCustomField(forProperty("field"));
        }
        return field;
    }

}
