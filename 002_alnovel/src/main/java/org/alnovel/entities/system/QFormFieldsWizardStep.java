/*
 * Querydsl query type for FormFieldsWizardStep entities, giving typed paths for the step's form
 * options: boolean flags, enum settings, and sets of profile fields, custom fields and groups.
 * Every constructor ends in the three-argument one, which wraps a QCustomWizardStep over the same
 * type, metadata and inits and reuses its common step paths. The form-specific paths are created
 * directly on this instance by field initializers. The owning wizard is the only reference, and it
 * is built lazily through its accessor.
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
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.system.wizardsteps.RegistrationPhone;
import org.alnovel.model.system.wizardsteps.RegistrationProfileFieldsType;
import org.alnovel.model.users.users.BasicProfileField;

/**
 * QFormFieldsWizardStep is a Querydsl query type for FormFieldsWizardStep
 */
public class QFormFieldsWizardStep extends EntityPathBase<FormFieldsWizardStep> {

    private static final long serialVersionUID = -299778393L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QFormFieldsWizardStep formFieldsWizardStep = new QFormFieldsWizardStep("formFieldsWizardStep");

    /**
     * Parent step query type sharing this path's metadata; the fields marked inherited are copied
     * from it, so those properties resolve to the same path objects in both types.
     */
    public final QCustomWizardStep _super;

    public final BooleanPath agreement = createBoolean("agreement");

    /**
     * A set of enum values rather than entities, so each element is typed as an EnumPath over
     * BasicProfileField instead of a generated Q class.
     */
    public final SetPath<BasicProfileField, EnumPath<BasicProfileField>> basicProfileFields = this.<BasicProfileField, EnumPath<BasicProfileField>>createSet("basicProfileFields", BasicProfileField.class, EnumPath.class, PathInits.DIRECT2);

    public final BooleanPath captcha = createBoolean("captcha");

    /**
     * Modelled here as a SetPath over QCustomWizardField, created on this instance under its own
     * property name rather than taken from _super.
     */
    public final SetPath<CustomWizardField, QCustomWizardField> customFields = this.<CustomWizardField, QCustomWizardField>createSet("customFields", CustomWizardField.class, QCustomWizardField.class, PathInits.DIRECT2);

    public final SetPath<UserCustomField, QUserCustomField> customProfileFields = this.<UserCustomField, QUserCustomField>createSet("customProfileFields", UserCustomField.class, QUserCustomField.class, PathInits.DIRECT2);

    //inherited
    public final StringPath description;

    public final BooleanPath externalRedirect = createBoolean("externalRedirect");

    public final SetPath<BasicGroup, QBasicGroup> groups = this.<BasicGroup, QBasicGroup>createSet("groups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    //inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath informationText;

    // inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    //inherited
    public final ext.java.lang.QInteger order;

    public final BooleanPath password = createBoolean("password");

    public final EnumPath<RegistrationPhone> phone = createEnum("phone", RegistrationPhone.class);

    public final BooleanPath privacy = createBoolean("privacy");

    public final EnumPath<RegistrationProfileFieldsType> profileFieldsType = createEnum("profileFieldsType", RegistrationProfileFieldsType.class);

    public final BooleanPath securityQuestion = createBoolean("securityQuestion");

    // inherited
    public final StringPath title;

    public final BooleanPath validateEmail = createBoolean("validateEmail");

    public final BooleanPath validateSms = createBoolean("validateSms");

    //inherited
    public final ext.java.lang.QInteger version;

    /**
     * No constructor assigns this field; wizard() fills it on first use.
     */
    protected QCustomWizard wizard;

    /**
     * Wraps the name as root variable metadata and applies the default INITS; formFieldsWizardStep
     * above is built this way.
     */
    public QFormFieldsWizardStep(String variable) {
        this(FormFieldsWizardStep.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Reuses the given path's runtime type and metadata, so a subtype path keeps its class; the
     * inits come from PathInits.getFor with INITS as the root default.
     */
    public QFormFieldsWizardStep(Path<? extends FormFieldsWizardStep> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QFormFieldsWizardStep(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QFormFieldsWizardStep(PathMetadata metadata, PathInits inits) {
        this(FormFieldsWizardStep.class, metadata, inits);
    }

    public QFormFieldsWizardStep(Class<? extends FormFieldsWizardStep> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The form paths were already created by field initializers, which run right after
        // super(...), so only the inherited paths are assigned here, once _super exists to read
        // from.
        this._super = new QCustomWizardStep(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.informationText = _super.informationText;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.order = _super.order;
        this.title = _super.title;
        this.version = _super.version;
    }

    /**
     * Creates the QCustomWizard path for property "wizard" once and returns the cached object
     * afterwards; two calls to formFieldsWizardStep.wizard() yield one instance.
     */
    public QCustomWizard wizard() {
        if (wizard == null) {
            wizard = new QCustomWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
