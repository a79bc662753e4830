/*
 * Gives typed query paths for a category that groups a voucher field's possible values. It links
 * back to the field, has a network reference and holds the ordered list of values in the category.
 * Simple properties come from a QCustomFieldPossibleValueCategory created in the constructor with
 * the same type, metadata and init settings, so they are the same path objects. References are
 * either built eagerly from the init settings or created by getters on first use.
 */
package org.alnovel.entities.banking;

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

/**
 * QVoucherCustomFieldPossibleValueCategory is a Querydsl query type for VoucherCustomFieldPossibleValueCategory
 */
public class QVoucherCustomFieldPossibleValueCategory extends EntityPathBase<VoucherCustomFieldPossibleValueCategory> {

    private static final long serialVersionUID = -1980018993L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherCustomFieldPossibleValueCategory voucherCustomFieldPossibleValueCategory = new QVoucherCustomFieldPossibleValueCategory("voucherCustomFieldPossibleValueCategory");

    public final QCustomFieldPossibleValueCategory _super;

    public final StringPath description;

    protected QVoucherCustomField field;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    protected QNetwork network;

    public final ext.java.lang.QInteger order;

    /**
     * Created in a field initializer, before the constructor body runs. Its element paths are
     * typed as QVoucherCustomFieldPossibleValue.
     */
    public final ListPath<VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue> possibleValues = this.<VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValue>createList("possibleValues", VoucherCustomFieldPossibleValue.class, QVoucherCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger version;

    public QVoucherCustomFieldPossibleValueCategory(String variable) {
        this(VoucherCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherCustomFieldPossibleValueCategory(Path<? extends VoucherCustomFieldPossibleValueCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherCustomFieldPossibleValueCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
        this(VoucherCustomFieldPossibleValueCategory.class, metadata, inits);
    }

    public QVoucherCustomFieldPossibleValueCategory(Class<? extends VoucherCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Must come before the assignments below, which all read _super.
        this._super = new QCustomFieldPossibleValueCategory(type, metadata, inits);
        this.description = _super.description;
        // Only field is checked against inits. network is never set in this constructor and stays
        // null until network() builds it.
        this.field = inits.isInitialized("field") ? new QVoucherCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.version = _super.version;
    }

    public QVoucherCustomField field() {
        if (field == null) {
            field = new QVoucherCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Builds on the first call, since the constructor leaves network unset. Later calls return the
     * same QNetwork.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
