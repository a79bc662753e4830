/*
 * Models a category that groups a user custom field's possible values, exposing its columns and
 * its links to the owning field, the network and the ordered value list. The constructor builds a
 * parent QCustomFieldPossibleValueCategory over the same type, metadata and inits and copies its
 * shared column paths. The field association is created in the constructor when inits covers it,
 * and otherwise on the first call to field(). The network association is always created lazily.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QUserCustomFieldPossibleValueCategory is a Querydsl query type for UserCustomFieldPossibleValueCategory
 */
@SuppressWarnings("serial")
public class QUserCustomFieldPossibleValueCategory extends EntityPathBase<UserCustomFieldPossibleValueCategory> {

    private static final long serialVersionUID = 697804786L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserCustomFieldPossibleValueCategory userCustomFieldPossibleValueCategory = new QUserCustomFieldPossibleValueCategory("userCustomFieldPossibleValueCategory");

    /**
     * Built in the constructor body from the same arguments instead of from this, so it is a
     * distinct path object with equal metadata.
     */
    public final org.alnovel.entities.system.QCustomFieldPossibleValueCategory _super;

    //inherited
    public final StringPath description;

    /**
     * Typed to QUserCustomField; the constructor sets it only when inits covers field.
     */
    protected QUserCustomField field;

    //inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * The constructor never assigns this, so network() creates it on the first call regardless of
     * inits.
     */
    protected org.alnovel.entities.system.QNetwork network;

    //inherited
    public final ext.java.lang.QInteger order;

    /**
     * Ordered list of the category's values. Each element path is a QUserCustomFieldPossibleValue,
     * which points back here through category().
     */
    public final ListPath<UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue> possibleValues = this.<UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue>createList("possibleValues", UserCustomFieldPossibleValue.class, QUserCustomFieldPossibleValue.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserCustomFieldPossibleValueCategory(String variable) {
        this(UserCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserCustomFieldPossibleValueCategory(Path<? extends UserCustomFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(UserCustomFieldPossibleValueCategory.class, metadata, inits);
    }

    public QUserCustomFieldPossibleValueCategory(Class<? extends UserCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new org.alnovel.entities.system.QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // inits.get("field") passes one level less, so a root built with DIRECT2 creates the field
        // path, and that path in turn creates only its own direct associations.
        this.field = inits.isInitialized("field") ? new QUserCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    /**
     * Creates the field path with no inits when the constructor did not, then caches it.
     */
    public QUserCustomField field() {
        if (field == null) {
            field = new QUserCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Lazily creates and caches the network path under property network.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
