/*
 * Describes CustomOperationField for Querydsl by layering it over QCustomField. The constructor
 * builds a QCustomField on the same type, metadata and inits, then copies most of its paths into
 * this class's public fields, so callers can use either. Only processAfterScan, readonlyInForm and
 * the two possible-value lists are created directly in this class. Single-valued links, such as
 * customOperation, the ranges and the scripts, sit in protected fields and are reached through
 * accessors that create them on first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.utils.QDecimalRange;
import org.alnovel.entities.utils.QIntegerRange;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.LinkedEntityType;
import org.alnovel.model.system.fields.ValueMatch;

/**
 * QCustomOperationField is a Querydsl query type for CustomOperationField
 */
public class QCustomOperationField extends EntityPathBase<CustomOperationField> {

	private static final long serialVersionUID = 772242679;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QCustomOperationField customOperationField = new QCustomOperationField("customOperationField");

	/**
	 * Not initialized inline, because it must be built in the constructor with the same type,
	 * metadata and inits as this instance; every copied field depends on it existing first.
	 */
	public final QCustomField _super;

	public final StringPath allowedMimeTypes;

	public final StringPath allSelectedLabel;

	public final EnumPath<CustomFieldControl> control;

	/**
	 * The only link the constructor may build eagerly; the other protected links below are never
	 * set there.
	 */
	protected QCustomOperation customOperation;

	public final ext.java.lang.QInteger decimalDigits;

	/**
	 * Always null after construction; decimalValueRange() creates it on first call.
	 */
	protected QDecimalRange decimalValueRange;

	public final BooleanPath defaultBooleanValue;

	public final BooleanPath defaultDateToday;

	public final QDate defaultDateValue;

	public final QBigDecimal defaultDecimalValue;

	public final ext.java.lang.QInteger defaultIntegerValue;

	public final StringPath defaultRichTextValue;

	public final StringPath defaultStringValue;

	public final StringPath defaultTextValue;

	public final StringPath description;

	public final BooleanPath expandedCategories;

	public final NumberPath<Long> id;

	public final BooleanPath ignoreSanitizer;

	public final StringPath informationText;

	protected QIntegerRange integerValueRange;

	public final StringPath internalName;

	protected QIntegerRange lengthConstraint;

	protected QRecordType linkedEntityRecordType;

	public final EnumPath<LinkedEntityType> linkedEntityType;

	protected QCustomScript loadValuesScript;

	public final StringPath loadValuesScriptParameters;

	public final ext.java.lang.QInteger maxFiles;

	public final ext.java.lang.QInteger maxWordSize;

	public final StringPath name;

	public final ext.java.lang.QInteger order;

	public final StringPath otherMimeTypes;

	public final StringPath pattern;

	/**
	 * Field initializers like this run after super(...) but before the rest of the constructor
	 * body, so these paths exist even before _super is assigned.
	 */
	public final ListPath<CustomOperationFieldPossibleValueCategory, QCustomOperationFieldPossibleValueCategory> possibleValueCategories = this.<CustomOperationFieldPossibleValueCategory, QCustomOperationFieldPossibleValueCategory>createList("possibleValueCategories", CustomOperationFieldPossibleValueCategory.class, QCustomOperationFieldPossibleValueCategory.class, PathInits.DIRECT2);

	public final ListPath<CustomOperationFieldPossibleValue, QCustomOperationFieldPossibleValue> possibleValues = this.<CustomOperationFieldPossibleValue, QCustomOperationFieldPossibleValue>createList("possibleValues", CustomOperationFieldPossibleValue.class, QCustomOperationFieldPossibleValue.class, PathInits.DIRECT2);

	/**
	 * Created directly in this class rather than copied from _super.
	 */
	public final BooleanPath processAfterScan = createBoolean("processAfterScan");

	public final BooleanPath readonlyInForm = createBoolean("readonlyInForm");

	public final BooleanPath required;

	public final BooleanPath showQrCodeScan;

	public final EnumPath<CustomFieldSize> size;

	public final StringPath storageDirectory;

	public final EnumPath<CustomFieldType> type;

	public final BooleanPath unique;

	protected QCustomScript validationScript;

	public final StringPath validationScriptParameters;

	public final EnumPath<ValueMatch> valueMatch;

	public final ext.java.lang.QInteger version;

	public QCustomOperationField(String variable) {
		this(CustomOperationField.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QCustomOperationField(Path<? extends CustomOperationField> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QCustomOperationField(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QCustomOperationField(PathMetadata metadata, PathInits inits) {
		this(CustomOperationField.class, metadata, inits);
	}

	/**
	 * Order matters: _super is assigned before any copy because each following line reads a path
	 * from it, and moving a copy above it would throw a NullPointerException. Since _super shares
	 * this instance's metadata, the copied paths address this entity's properties, not a separate
	 * alias.
	 */
	public QCustomOperationField(Class<? extends CustomOperationField> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		this._super = new QCustomField(type, metadata, inits);
		this.allowedMimeTypes = _super.allowedMimeTypes;
		this.allSelectedLabel = _super.allSelectedLabel;
		this.control = _super.control;
		// Built only when the inits include customOperation. With DIRECT2 from a root, it is built
		// with one further level, so its contentScript, network, rowOperation and script are built
		// too, but nothing under them.
		this.customOperation = inits.isInitialized("customOperation") ? new QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
		this.decimalDigits = _super.decimalDigits;
		this.defaultBooleanValue = _super.defaultBooleanValue;
		this.defaultDateToday = _super.defaultDateToday;
		this.defaultDateValue = _super.defaultDateValue;
		this.defaultDecimalValue = _super.defaultDecimalValue;
		this.defaultIntegerValue = _super.defaultIntegerValue;
		this.defaultRichTextValue = _super.defaultRichTextValue;
		this.defaultStringValue = _super.defaultStringValue;
		this.defaultTextValue = _super.defaultTextValue;
		this.description = _super.description;
		this.expandedCategories = _super.expandedCategories;
		this.id = _super.id;
		this.ignoreSanitizer = _super.ignoreSanitizer;
		this.informationText = _super.informationText;
		this.internalName = _super.internalName;
		this.linkedEntityType = _super.linkedEntityType;
		this.loadValuesScriptParameters = _super.loadValuesScriptParameters;
		this.maxFiles = _super.maxFiles;
		this.maxWordSize = _super.maxWordSize;
		this.name = _super.name;
		this.order = _super.order;
		this.otherMimeTypes = _super.otherMimeTypes;
		this.pattern = _super.pattern;
		this.required = _super.required;
		this.showQrCodeScan = _super.showQrCodeScan;
		this.size = _super.size;
		this.storageDirectory = _super.storageDirectory;
		this.type = _super.type;
		this.unique = _super.unique;
		this.validationScriptParameters = _super.validationScriptParameters;
		this.valueMatch = _super.valueMatch;
		this.version = _super.version;
	}

	/**
	 * Returns the eager instance when the constructor built one, otherwise creates one with
	 * default inits and keeps it.
	 */
	public QCustomOperation customOperation() {
		if (customOperation == null) {
			customOperation = new QCustomOperation(forProperty("customOperation"));
		}
		return customOperation;
	}

	/**
	 * The constructor never sets this field, so the first call always creates the path and later
	 * calls reuse it; the same holds for integerValueRange, lengthConstraint,
	 * linkedEntityRecordType, loadValuesScript and validationScript.
	 */
	public QDecimalRange decimalValueRange() {
		if (decimalValueRange == null) {
			decimalValueRange = new QDecimalRange(forProperty("decimalValueRange"));
		}
		return decimalValueRange;
	}

	public QIntegerRange integerValueRange() {
		if (integerValueRange == null) {
			integerValueRange = new QIntegerRange(forProperty("integerValueRange"));
		}
		return integerValueRange;
	}

	/**
	 * lengthConstraint and integerValueRange share the QIntegerRange type but are distinct
	 * properties, so each keeps its own cached instance.
	 */
	public QIntegerRange lengthConstraint() {
		if (lengthConstraint == null) {
			lengthConstraint = new QIntegerRange(forProperty("lengthConstraint"));
		}
		return lengthConstraint;
	}

	public QRecordType linkedEntityRecordType() {
		if (linkedEntityRecordType == null) {
			linkedEntityRecordType = new QRecordType(forProperty("linkedEntityRecordType"));
		}
		return linkedEntityRecordType;
	}

	public QCustomScript loadValuesScript() {
		if (loadValuesScript == null) {
			loadValuesScript = new QCustomScript(forProperty("loadValuesScript"));
		}
		return loadValuesScript;
	}

	public QCustomScript validationScript() {
		if (validationScript == null) {
			validationScript = new QCustomScript(forProperty("validationScript"));
		}
		return validationScript;
	}

}
