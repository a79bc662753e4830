/*
 * Querydsl paths for TransactionCustomFieldValue, the value a transaction holds for one of its
 * custom fields. The scalar value kinds (boolean, date, decimal, integer, string, text, rich text,
 * linked entity id) are reused from a QCustomFieldValue built over this path. The collections for
 * dynamic, enumerated, file and image values are declared here with DIRECT2 element inits. The
 * single associations enumeratedValue, field and owner are built in the full constructor when the
 * incoming PathInits marks them. Otherwise their accessors build them lazily and cache the result
 * in the protected fields.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;
import org.alnovel.entities.system.QCustomFieldValue;
import org.alnovel.entities.system.QCustomFieldValueFile;
import org.alnovel.entities.system.QCustomFieldValueImage;
import org.alnovel.entities.system.QDynamicFieldValue;

/**
 * QTransactionCustomFieldValue is a Querydsl query type for TransactionCustomFieldValue
 */
@SuppressWarnings("all")
public class QTransactionCustomFieldValue extends EntityPathBase<TransactionCustomFieldValue> {

	private static final long serialVersionUID = 1283905746L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QTransactionCustomFieldValue transactionCustomFieldValue = new QTransactionCustomFieldValue("transactionCustomFieldValue");

	/**
	 * Declared ahead of every inherited path so that, with initializers running top to bottom,
	 * _super is already set when they read from it.
	 */
	public final QCustomFieldValue _super = new QCustomFieldValue(this);

	//inherited
	public final BooleanPath booleanValue = _super.booleanValue;

	//inherited
	public final QDate dateValue = new QDate(_super.dateValue);

	//inherited
	public final QBigDecimal decimalValue = new QBigDecimal(_super.decimalValue);

	public final SetPath<DynamicFieldValue, QDynamicFieldValue> dynamicValues = this.<DynamicFieldValue, QDynamicFieldValue>createSet("dynamicValues", DynamicFieldValue.class, QDynamicFieldValue.class, PathInits.DIRECT2);

	/**
	 * Single-valued counterpart of the enumeratedValues set below; both navigate to
	 * QTransactionCustomFieldPossibleValue.
	 */
	protected QTransactionCustomFieldPossibleValue enumeratedValue;

	public final SetPath<TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue> enumeratedValues = this.<TransactionCustomFieldPossibleValue, QTransactionCustomFieldPossibleValue>createSet("enumeratedValues", TransactionCustomFieldPossibleValue.class, QTransactionCustomFieldPossibleValue.class, PathInits.DIRECT2);

	protected QTransactionCustomField field;

	public final ListPath<CustomFieldValueFile, QCustomFieldValueFile> fileValues = this.<CustomFieldValueFile, QCustomFieldValueFile>createList("fileValues", CustomFieldValueFile.class, QCustomFieldValueFile.class, PathInits.DIRECT2);

	//inherited
	public final NumberPath<Long> id = _super.id;

	public final ListPath<CustomFieldValueImage, QCustomFieldValueImage> imageValues = this.<CustomFieldValueImage, QCustomFieldValueImage>createList("imageValues", CustomFieldValueImage.class, QCustomFieldValueImage.class, PathInits.DIRECT2);

	//inherited
	public final ext.java.lang.QInteger integerValue = new ext.java.lang.QInteger(_super.integerValue);

	//inherited
	public final NumberPath<Long> linkedEntityId = _super.linkedEntityId;

	/**
	 * Points to the owning QTransaction; when built in the constructor it receives the nested
	 * inits for owner.
	 */
	protected QTransaction owner;

	//inherited
	public final StringPath richTextValue = _super.richTextValue;

	//inherited
	public final StringPath stringValue = _super.stringValue;

	//inherited
	public final StringPath textValue = _super.textValue;

	//inherited
	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

	public QTransactionCustomFieldValue(String variable) {
		this(TransactionCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QTransactionCustomFieldValue(Path<? extends TransactionCustomFieldValue> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QTransactionCustomFieldValue(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QTransactionCustomFieldValue(PathMetadata metadata, PathInits inits) {
		this(TransactionCustomFieldValue.class, metadata, inits);
	}

	/**
	 * For the static root instance INITS is DIRECT2, so all three associations are built here and
	 * each gets inits.get for its own name. Paths created further down may receive shallower inits
	 * and leave some of these null until the accessors run.
	 */
	public QTransactionCustomFieldValue(Class<? extends TransactionCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QTransactionCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
		this.field = inits.isInitialized("field") ? new QTransactionCustomField(forProperty("field"), inits.get("field")) : null;
		this.owner = inits.isInitialized("owner") ? new QTransaction(forProperty("owner"), inits.get("owner")) : null;
	}

	public QTransactionCustomFieldPossibleValue enumeratedValue() {
		if (enumeratedValue == null) {
			enumeratedValue = new QTransactionCustomFieldPossibleValue(forProperty("enumeratedValue"));
		}
		return enumeratedValue;
	}

	public QTransactionCustomField field() {
		if (field == null) {
			field = new QTransactionCustomField(forProperty("field"));
		}
		return field;
	}

	/**
	 * Builds owner on first call from forProperty("owner") alone and caches it, so repeated calls
	 * return the same object.
	 */
	public QTransaction owner() {
		if (owner == null) {
			owner = new QTransaction(forProperty("owner"));
		}
		return owner;
	}

}
