/*
 * Gives typed query paths for one possible value of a voucher custom field, linking it to its
 * category and its owning field. Inherited properties are read from a QCustomFieldPossibleValue
 * view built on this very path. The two references are built in the constructor when the init
 * settings name them, and otherwise on demand by their getters.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.system.QCustomFieldPossibleValue;

/**
 * QVoucherCustomFieldPossibleValue is a Querydsl query type for VoucherCustomFieldPossibleValue
 */
public class QVoucherCustomFieldPossibleValue extends EntityPathBase<VoucherCustomFieldPossibleValue> {

    private static final long serialVersionUID = -484741455L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherCustomFieldPossibleValue voucherCustomFieldPossibleValue = new QVoucherCustomFieldPossibleValue("voucherCustomFieldPossibleValue");

    /**
     * Built in a field initializer from this path, so it shares its metadata. It must stay
     * declared above every field that reads _super: field initializers run top to bottom, and an
     * earlier reader would see null.
     */
    public final QCustomFieldPossibleValue _super = new QCustomFieldPossibleValue(this);

    protected QVoucherCustomFieldPossibleValueCategory category;

    public final BooleanPath defaultOnSearch = _super.defaultOnSearch;

    public final BooleanPath defaultValue = _super.defaultValue;

    protected QVoucherCustomField field;

    public final NumberPath<Long> id = _super.id;

    //inherited
    public final StringPath internalName = _super.internalName;

    /**
     * Wrapped in a new QInteger built from the parent's path rather than shared, so this is a
     * different object from _super.order.
     */
    public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(_super.order);

    //inherited
    public final StringPath value = _super.value;

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public QVoucherCustomFieldPossibleValue(String variable) {
        this(VoucherCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherCustomFieldPossibleValue(Path<? extends VoucherCustomFieldPossibleValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherCustomFieldPossibleValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
        this(VoucherCustomFieldPossibleValue.class, metadata, inits);
    }

    public QVoucherCustomFieldPossibleValue(Class<? extends VoucherCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Each reference is built only when inits names it, and the nested settings are passed on.
        // This way the chain into QVoucherCustomField and its own references stops at the depth
        // INITS allows.
        this.category = inits.isInitialized("category") ? new QVoucherCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
        this.field = inits.isInitialized("field") ? new QVoucherCustomField(forProperty("field"), inits.get("field")) : null;
    }

    public QVoucherCustomFieldPossibleValueCategory category() {
        if (category == null) {
            category = new QVoucherCustomFieldPossibleValueCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Returns the constructor's instance when one was built. Otherwise it builds a
     * QVoucherCustomField from metadata alone on the first call and caches it.
     */
    public QVoucherCustomField field() {
        if (field == null) {
            field = new QVoucherCustomField(forProperty("field"));
        }
        return field;
    }

}
