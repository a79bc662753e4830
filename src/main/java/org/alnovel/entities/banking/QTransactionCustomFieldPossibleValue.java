/*
 * Describes the TransactionCustomFieldPossibleValue entity as Querydsl paths, so queries can
 * filter, sort and join on its properties with type checks. Properties shared with the
 * system-level possible value come from a QCustomFieldPossibleValue built over this same path, so
 * both objects name the same underlying properties. Every constructor funnels into the
 * three-argument one. That constructor builds the category and field paths up front only when the
 * PathInits it receives marks them. Otherwise category() and field() create them on first use and
 * cache them in the protected fields.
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
 * QTransactionCustomFieldPossibleValue is a Querydsl query type for TransactionCustomFieldPossibleValue
 */
@SuppressWarnings("all")
public class QTransactionCustomFieldPossibleValue extends EntityPathBase<TransactionCustomFieldPossibleValue> {

	private static final long serialVersionUID = -632435487L;

	/**
	 * DIRECT2 makes the static root instance build its direct associations, and one level below
	 * them, up front.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QTransactionCustomFieldPossibleValue transactionCustomFieldPossibleValue = new QTransactionCustomFieldPossibleValue("transactionCustomFieldPossibleValue");

	/**
	 * Must stay declared above the inherited fields: Java runs field initializers in textual
	 * order, so moving it lower would leave them reading from a null _super.
	 */
	public final QCustomFieldPossibleValue _super = new QCustomFieldPossibleValue(this);

	protected QTransactionCustomFieldPossibleValueCategory category;

	//inherited
	public final BooleanPath defaultOnSearch = _super.defaultOnSearch;

	//inherited
	public final BooleanPath defaultValue = _super.defaultValue;

	protected QTransactionCustomField field;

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

	public QTransactionCustomFieldPossibleValue(String variable) {
		this(TransactionCustomFieldPossibleValue.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTransactionCustomFieldPossibleValue(Path<? extends TransactionCustomFieldPossibleValue> path) {
		// Reuses the given path's type and metadata, and lets PathInits.getFor choose how much to
		// build from where that metadata sits, with INITS as the root setting.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QTransactionCustomFieldPossibleValue(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QTransactionCustomFieldPossibleValue(PathMetadata metadata, PathInits inits) {
		this(TransactionCustomFieldPossibleValue.class, metadata, inits);
	}

	public QTransactionCustomFieldPossibleValue(Class<? extends TransactionCustomFieldPossibleValue> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// isInitialized checks the inits for this property name, and inits.get passes the nested
		// level its own, shallower setting.
		this.category = inits.isInitialized("category") ? new QTransactionCustomFieldPossibleValueCategory(forProperty("category"), inits.get("category")) : null;
		this.field = inits.isInitialized("field") ? new QTransactionCustomField(forProperty("field"), inits.get("field")) : null;
	}

	public QTransactionCustomFieldPossibleValueCategory category() {
		if (category == null) {
			category = new QTransactionCustomFieldPossibleValueCategory(forProperty("category"));
		}
		return category;
	}

	public QTransactionCustomField field() {
		if (field == null) {
			field = new QTransactionCustomField(forProperty("field"));
		}
		return field;
	}

}
