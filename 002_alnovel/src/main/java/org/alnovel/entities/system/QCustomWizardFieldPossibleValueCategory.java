/*
 * Query type for a category that groups the possible values of a wizard field. Like
 * QCustomWizardField, it creates its supertype view inside the constructor from the same type,
 * metadata and inits, then copies the inherited paths out of it. Its values form a list path back
 * to QCustomWizardFieldPossibleValue. Its field and network references come from lazy accessors,
 * and only field can also be built eagerly.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCustomWizardFieldPossibleValueCategory is a Querydsl query type for CustomWizardFieldPossibleValueCategory
 */
public class QCustomWizardFieldPossibleValueCategory extends EntityPathBase<CustomWizardFieldPossibleValueCategory> {

    private static final long serialVersionUID = 1767801011L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardFieldPossibleValueCategory customWizardFieldPossibleValueCategory = new QCustomWizardFieldPossibleValueCategory("customWizardFieldPossibleValueCategory");

    /**
     * Must be assigned before any inherited copy is taken; the field reference between the copies
     * does not read _super, so its position there is harmless.
     */
    public final QCustomFieldPossibleValueCategory _super;

    //inherited
    public final StringPath description;

    protected QCustomWizardField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * The constructor never assigns this, so it is null until network() runs, even on the root
     * instance.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Elements are built with DIRECT2, so a value reached through any() already carries its
     * category and field paths.
     */
    public final ListPath<CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue> possibleValues = this.<CustomWizardFieldPossibleValue, QCustomWizardFieldPossibleValue>createList("possibleValues", CustomWizardFieldPossibleValue.class, QCustomWizardFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public QCustomWizardFieldPossibleValueCategory(String variable) {
        this(CustomWizardFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomWizardFieldPossibleValueCategory(Path<? extends CustomWizardFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomWizardFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomWizardFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(CustomWizardFieldPossibleValueCategory.class, metadata, inits);
    }

    public QCustomWizardFieldPossibleValueCategory(Class<? extends CustomWizardFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        // super must come first; _super is then built from the same arguments, so each copied
        // path, for example id, is the very object held by _super.
        super(type, metadata, inits);
        this._super = new QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        this.field = inits.isInitialized("field") ? new QCustomWizardField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    /**
     * Returns the eagerly built field path when the inits selected it; otherwise it creates one
     * with default inits and keeps it.
     */
    public QCustomWizardField field() {
        if (field == null) {
            field = new QCustomWizardField(forProperty("field"));
        }
        return field;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
