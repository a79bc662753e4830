/*
 * Querydsl paths for TransactionCustomFieldPossibleValueCategory, covering its custom field, its
 * network and its list of possible values. The inherited paths are assigned inside the full
 * constructor from a QCustomFieldPossibleValueCategory created with the same type, metadata and
 * inits, so they exist only after that constructor body runs. The field association may be built
 * up front from the PathInits, while network is built only by network() on first call.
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
 * QTransactionCustomFieldPossibleValueCategory is a Querydsl query type for TransactionCustomFieldPossibleValueCategory
 */
@SuppressWarnings("all")
public class QTransactionCustomFieldPossibleValueCategory extends EntityPathBase<TransactionCustomFieldPossibleValueCategory> {

	private static final long serialVersionUID = 482639103L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QTransactionCustomFieldPossibleValueCategory transactionCustomFieldPossibleValueCategory = new QTransactionCustomFieldPossibleValueCategory("transactionCustomFieldPossibleValueCategory");

	/**
	 * Assigned in the constructor rather than by an initializer, so each inherited path below must
	 * be copied after that assignment.
	 */
	public final QCustomFieldPossibleValueCategory _super;

	//inherited
	public final StringPath description;

	protected QTransactionCustomField field;

	//inherited
	public final NumberPath<Long> id;

	//inherited
	public final StringPath internalName;

	//inherited
	public final StringPath name;

	protected QNetwork network;

	//inherited
	public final ext.java.lang.QInteger order;

	/**
	 * Elements of this list are navigated as QTransactionCustomFieldPossibleValue paths, each
	 * created with DIRECT2 inits.
	 */
	public final ListPath<TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue> possibleValues = this.<TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue>createList("possibleValues", TransactionCustomFieldPossibleValue.class, QTransactionCustomFieldPossibleValue.class, PathInits.DIRECT2);

	//inherited
	public final ext.java.lang.QInteger version;

	public QTransactionCustomFieldPossibleValueCategory(String variable) {
		this(TransactionCustomFieldPossibleValueCategory.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTransactionCustomFieldPossibleValueCategory(Path<? extends TransactionCustomFieldPossibleValueCategory> path) {
		// Reuses the given path's type and metadata, and lets PathInits.getFor choose how much of
		// the graph to build from where that metadata sits, with INITS as the root setting.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QTransactionCustomFieldPossibleValueCategory(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QTransactionCustomFieldPossibleValueCategory(PathMetadata metadata, PathInits inits) {
		this(TransactionCustomFieldPossibleValueCategory.class, metadata, inits);
	}

	public QTransactionCustomFieldPossibleValueCategory(Class<? extends TransactionCustomFieldPossibleValueCategory> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Built before the inherited paths are copied; reading _super.description any earlier
		// would throw a NullPointerException.
		this._super = new QCustomFieldPossibleValueCategory(type, metadata, inits);
		this.description = _super.description;
		this.field = inits.isInitialized("field") ? new QTransactionCustomField(forProperty("field"), inits.get("field")) : null;
		this.id = _super.id;
		this.internalName = _super.internalName;
		this.name = _super.name;
		this.order = _super.order;
		this.version = _super.version;
	}

	public QTransactionCustomField field() {
		if (field == null) {
			field = new QTransactionCustomField(forProperty("field"));
		}
		return field;
	}

	/**
	 * No constructor branch sets network, so the first call always creates the path with a bare
	 * property path, and later calls return the cached one.
	 */
	public QNetwork network() {
		if (network == null) {
			network = new QNetwork(forProperty("network"));
		}
		return network;
	}

}
