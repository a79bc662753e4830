/*
 * Holds the QueryDSL query paths for CustomWizardFieldPossibleValue, so typed queries can filter
 * and sort on its properties through fields rather than strings. Every scalar property is taken
 * from a QCustomFieldPossibleValue built over this same path, so `id` here and `_super.id` name
 * the same property of the same variable. The category and field associations are built in the
 * constructor only when the PathInits ask for them. Otherwise they stay null until their accessor
 * creates and caches them.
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

public class QCustomWizardFieldPossibleValue extends
		EntityPathBase<CustomWizardFieldPossibleValue> {

	private static final long serialVersionUID = 1638974613L;

    /**
     * Init depth used for a root variable. The String constructor passes it as is, while the Path
     * and PathMetadata constructors hand it to PathInits.getFor together with their metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path for simple queries. A query that needs this entity twice, for example in a
     * self join, must create a second instance with another variable name.
     */
    public static final QCustomWizardFieldPossibleValue customWizardFieldPossibleValue = new QCustomWizardFieldPossibleValue("customWizardFieldPossibleValue");

    /**
     * Built from this path, so its properties resolve under the same metadata. As a field
     * initializer it runs after super(...) and before the constructor body, which is why the body
     * can copy from it.
     */
    public final QCustomFieldPossibleValue _super = new QCustomFieldPossibleValue(this);

    protected QCustomWizardFieldPossibleValueCategory category;

    //inherited
    public final BooleanPath defaultOnSearch;

    //inherited
    public final BooleanPath defaultValue;

    protected QCustomWizardField field;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    //inherited
    public final ext.java.lang.QInteger order;

    //inherited
    public final StringPath value;

    //inherited
    public final ext.java.lang.QInteger version;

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
     * Every other constructor ends here. order and version are wrapped in ext.java.lang.QInteger
     * rather than shared, so these two fields hold their own path objects while the rest are the
     * very instances of _super.
     */
    public QCustomWizardFieldPossibleValue(Class<? extends CustomWizardFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.defaultOnSearch = _super.defaultOnSearch;
        this.defaultValue = _super.defaultValue;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.order = new ext.java.lang.QInteger(_super.order);
        this.value = _super.value;
        this.version = new ext.java.lang.QInteger(_super.version);
        // Each association is eager only when inits marks its name as initialized, and is then
        // built with the nested inits for that name. A null here is not an error: the accessors
        // below fill it in.
        this.category = inits.isInitialized("category") ? new QCustomWizardFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QCustomWizardField(forProperty("field"), inits.get("field")) : null;
    }

    /**
     * Creates the category path on the first call if the constructor left it null, and returns the
     * same object on later calls.
     */
    public QCustomWizardFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QCustomWizardFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    public QCustomWizardField field() {
        if (field == null) {
            field = new QCustomWizardField(forProperty("field"));
        }
        return field;
    }

}
