/*
 * Holds the QueryDSL query paths for CustomWizardFieldPossibleValueCategory. The inherited
 * properties come from a QCustomFieldPossibleValueCategory built with the same type, metadata and
 * inits, so both objects address the same variable. The class declares its own field and network
 * associations and a possibleValues list. field may be built up front when inits asks for it,
 * while network is only ever built lazily by its accessor.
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

public class QCustomWizardFieldPossibleValueCategory extends
		EntityPathBase<CustomWizardFieldPossibleValueCategory> {

	private static final long serialVersionUID = 1767801011L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomWizardFieldPossibleValueCategory customWizardFieldPossibleValueCategory = new QCustomWizardFieldPossibleValueCategory("customWizardFieldPossibleValueCategory");

    /**
     * Assigned in the constructor rather than built from `this`. It receives the same three
     * arguments, so its property paths match this object's paths.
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
     * The constructor never sets this field, so it is reachable only through network(), whatever
     * the inits say.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Each element path is a QCustomWizardFieldPossibleValue created with DIRECT2 as its inits.
     * That value decides whether the element's category and field paths exist up front or only
     * through that class's accessors.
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

    /**
     * The base-class call comes first, then _super is built from the same arguments. The inherited
     * fields can only be copied after that assignment, so the two steps cannot swap.
     */
    public QCustomWizardFieldPossibleValueCategory(Class<? extends CustomWizardFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // Eager only when inits marks "field" as initialized. Otherwise it stays null until
        // field() is called.
        this.field = inits.isInitialized("field") ? new QCustomWizardField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    /**
     * Lazily builds the field path on first use and caches it. The path is created through the
     * single-metadata constructor, so that class picks its own inits.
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
