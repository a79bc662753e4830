/*
 * Describes AdCustomFieldPossibleValueCategory as QueryDSL paths. As in QAdCustomField, the
 * constructor builds a QCustomFieldPossibleValueCategory on the same metadata and copies its
 * scalar paths, while possibleValues is a list path owned here. The field reference may be built
 * eagerly from the inits, and network is created only by network().
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QCustomFieldPossibleValueCategory;
import org.alnovel.entities.system.QNetwork;

public class QAdCustomFieldPossibleValueCategory extends EntityPathBase<AdCustomFieldPossibleValueCategory> {

    private static final long serialVersionUID = 264425639;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdCustomFieldPossibleValueCategory adCustomFieldPossibleValueCategory = new QAdCustomFieldPossibleValueCategory("adCustomFieldPossibleValueCategory");

    public final QCustomFieldPossibleValueCategory _super;

    public final StringPath description;

    protected QAdCustomField field;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    protected QNetwork network;

    public final ext.java.lang.QInteger order;

    /**
     * List path whose elements are QAdCustomFieldPossibleValue paths built with DIRECT2 inits, so
     * each element can reach its category and field when the list is joined or used with any().
     */
    public final ListPath<AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue> possibleValues = this.<AdCustomFieldPossibleValue, QAdCustomFieldPossibleValue> createList("possibleValues", AdCustomFieldPossibleValue.class, QAdCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version;

    public QAdCustomFieldPossibleValueCategory(String variable) {
        this(AdCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdCustomFieldPossibleValueCategory(Path<? extends AdCustomFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(AdCustomFieldPossibleValueCategory.class, metadata, inits);
    }

    public QAdCustomFieldPossibleValueCategory(Class<? extends AdCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // _super shares this node's type, metadata and inits, so the assignments below give each
        // copied path the same identity it has on the base class path.
        this._super = new QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // field is the only reference the constructor builds. It is created only if the inits
        // cover it, and it carries the nested inits from inits.get("field").
        this.field = inits.isInitialized("field") ? new QAdCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    public QAdCustomField field() {
        if (field == null) {
            field = new QAdCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * The constructor never sets this field, so the first call always creates the path from
     * forProperty("network") and later calls return that same instance.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
