/*
 * Query type for one possible value of a wizard field. It takes its scalar paths (default flag,
 * id, internal name, order, value, version) from the generic possible-value type through a _super
 * view made in a field initializer. The owning category and field are references that the
 * constructor builds only when its inits select them, with lazy accessors as fallback. A wizard
 * field in turn holds a list of these values, so a query can navigate in both directions.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomWizardFieldPossibleValue is a Querydsl query type for CustomWizardFieldPossibleValue
 */
public class QCustomWizardFieldPossibleValue extends EntityPathBase<CustomWizardFieldPossibleValue> {

    private static final long serialVersionUID = 1638974613L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardFieldPossibleValue customWizardFieldPossibleValue = new QCustomWizardFieldPossibleValue("customWizardFieldPossibleValue");

    /**
     * Declared before the inherited fields, because their initializers read it and Java runs field
     * initializers in declaration order.
     */
    public final QCustomFieldPossibleValue _super = new QCustomFieldPossibleValue(this);

    protected QCustomWizardFieldPossibleValueCategory category;

    //inherited
    public final BooleanPath defaultValue = _super.defaultValue;

    protected QCustomWizardField field;

    //inherited
    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    //inherited
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final StringPath value = _super.value;

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QCustomWizardFieldPossibleValue(String variable) {
        this(CustomWizardFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizardFieldPossibleValue(Path<? extends CustomWizardFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizardFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizardFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(CustomWizardFieldPossibleValue.class, metadata, inits);
    }

    /**
     * Both references use the sub-inits for their property, so under INITS the field path is built
     * with one level of its own, and its wizard path exists too.
     */
    public QCustomWizardFieldPossibleValue(Class<? extends CustomWizardFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.category = inits.isInitialized("category") ? new QCustomWizardFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QCustomWizardField(forProperty("field"), inits.get("field")) : null;
    }

    public QCustomWizardFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QCustomWizardFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Falls back to building and caching a field path with default inits when the constructor left
     * it null.
     */
    public QCustomWizardField field() {
        if (field == null) {
            field = new QCustomWizardField(forProperty("field"));
        }
        return field;
    }

}
