/*
 * Describes AdCustomFieldPossibleValue as QueryDSL paths. Its shared scalars come from a
 * QCustomFieldPossibleValue built over this same path, with order and version rewrapped as ext
 * QInteger paths. The links to the owning category and custom field are created by the constructor
 * when the inits cover them, and otherwise by category() and field() on first use.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QCustomFieldPossibleValue;

public class QAdCustomFieldPossibleValue extends EntityPathBase<AdCustomFieldPossibleValue> {

    private static final long serialVersionUID = 1594771593;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdCustomFieldPossibleValue adCustomFieldPossibleValue = new QAdCustomFieldPossibleValue("adCustomFieldPossibleValue");

    /**
     * Must stay above the fields that read it. Instance initializers run in textual order after
     * super returns, so moving this line down would leave _super null when defaultOnSearch is set.
     */
    public final QCustomFieldPossibleValue _super = new QCustomFieldPossibleValue(this);

    protected QAdCustomFieldPossibleValueCategory category;

    public final BooleanPath defaultOnSearch = _super.defaultOnSearch;

    public final BooleanPath defaultValue = _super.defaultValue;

    protected QAdCustomField field;

    public final NumberPath<Long> id = _super.id;

    public final StringPath internalName = _super.internalName;

    /**
     * Rewrapped as an ext QInteger over the base order path, which gives it the same type as order
     * on QAdCustomField.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    public final StringPath value = _super.value;

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QAdCustomFieldPossibleValue(String variable) {
        this(AdCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdCustomFieldPossibleValue(Path<? extends AdCustomFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdCustomFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(AdCustomFieldPossibleValue.class, metadata, inits);
    }

    public QAdCustomFieldPossibleValue(Class<? extends AdCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Eager creation happens only when the inits name the property. The nested inits from
        // inits.get limit how deep the chain goes, since field leads back to QAdCustomField, whose
        // possibleValues point here again.
        this.category = inits.isInitialized("category") ? new QAdCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QAdCustomField(forProperty("field"), inits.get("field")) : null;
    }

    public QAdCustomFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QAdCustomFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    public QAdCustomField field() {
        if (field == null) {
            field = new QAdCustomField(forProperty("field"));
        }
        return field;
    }

}
