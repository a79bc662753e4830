/*
 * Builds query paths for FormFieldsWizardStepField, a single field entry of a form-fields wizard
 * step. It has a step relation back to QFormFieldsWizardStep, whose fields list holds this type.
 * The step path is built with the nested inits, so the depth of that chain depends on what the
 * caller passes. Relation fields are built in the constructor when the inits cover them, and
 * otherwise by their accessors on the first call.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.model.system.wizardsteps.CustomWizardStepFieldDefinitionType;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;

public class QFormFieldsWizardStepField extends
		EntityPathBase<FormFieldsWizardStepField> {

	private static final long serialVersionUID = 407503507L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QFormFieldsWizardStepField formFieldsWizardStepField = new QFormFieldsWizardStepField(
			"formFieldsWizardStepField");

	/**
	 * Base entity path on this same path. Both id and version below are taken from it.
	 */
	public final QBaseEntity _super = new QBaseEntity(this);

	public final EnumPath<BasicProfileField> basicProfileField = createEnum(
			"basicProfileField", BasicProfileField.class);

	protected QUserCustomField customProfileField;

	public final NumberPath<Long> id = _super.id;

	/**
	 * Unlike version, order is built from a property of this path itself.
	 */
	public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(
			forProperty("order"));

	public final EnumPath<PhoneNature> phoneNature = createEnum("phoneNature",
			PhoneNature.class);

	public final BooleanPath readOnly = createBoolean("readOnly");

	public final BooleanPath requireVerification = createBoolean("requireVerification");

	protected QFormFieldsWizardStep step;

	public final EnumPath<CustomWizardStepFieldDefinitionType> type = createEnum(
			"type", CustomWizardStepFieldDefinitionType.class);

	/**
	 * Built from the inherited version path instead of from a new property name.
	 */
	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(
			_super.version);

	protected QCustomWizardField wizardField;

	public QFormFieldsWizardStepField(String variable) {
		this(FormFieldsWizardStepField.class,
				PathMetadataFactory.forVariable(variable), INITS);
	}

	public QFormFieldsWizardStepField(
			Path<? extends FormFieldsWizardStepField> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QFormFieldsWizardStepField(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QFormFieldsWizardStepField(PathMetadata metadata, PathInits inits) {
		this(FormFieldsWizardStepField.class, metadata, inits);
	}

	public QFormFieldsWizardStepField(
			Class<? extends FormFieldsWizardStepField> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Example: with the default root, inits covers customProfileField, step and wizardField,
		// so all three are built here with the nested inits from inits.get. A path built with
		// empty inits leaves all three null until their accessors run.
		this.customProfileField = inits.isInitialized("customProfileField") ? new QUserCustomField(
				forProperty("customProfileField"),
				inits.get("customProfileField")) : null;
		this.step = inits.isInitialized("step") ? new QFormFieldsWizardStep(
				forProperty("step"), inits.get("step")) : null;
		this.wizardField = inits.isInitialized("wizardField") ? new QCustomWizardField(
				forProperty("wizardField"), inits.get("wizardField")) : null;
	}

	public QUserCustomField customProfileField() {
		if (customProfileField == null) {
			customProfileField = new QUserCustomField(
					forProperty("customProfileField"));
		}
		return customProfileField;
	}

	/**
	 * Creates the owning step path on the first call. The new QFormFieldsWizardStep gets its inits
	 * from PathInits.getFor on the step property metadata.
	 */
	public QFormFieldsWizardStep step() {
		if (step == null) {
			step = new QFormFieldsWizardStep(forProperty("step"));
		}
		return step;
	}

	/**
	 * Cached after the first call, so repeated calls return one object for the wizardField
	 * property.
	 */
	public QCustomWizardField wizardField() {
		if (wizardField == null) {
			wizardField = new QCustomWizardField(forProperty("wizardField"));
		}
		return wizardField;
	}

}
