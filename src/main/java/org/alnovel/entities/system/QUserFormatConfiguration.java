/*
 * Builds type-safe Querydsl expressions for UserFormatConfiguration values. They hold five
 * BasicProfileField enum slots, five QUserCustomField references and a FormatSeparator. The class
 * extends BeanPath rather than EntityPathBase and has no id or parent view. Each custom field is
 * built in the constructor when the inits mark it initialized; otherwise it starts null and its
 * accessor builds it on first use.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.users.QUserCustomField;

public class QUserFormatConfiguration extends BeanPath<UserFormatConfiguration> {

    private static final long serialVersionUID = -1022685119L;

    /**
     * Default initialization rules for the String constructor. The Path and PathMetadata
     * constructors combine them with the metadata via PathInits.getFor, and the result decides
     * below which custom fields are built eagerly.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root path named "userFormatConfiguration"; a second alias needs its own instance.
     */
    public static final QUserFormatConfiguration userFormatConfiguration = new QUserFormatConfiguration("userFormatConfiguration");

    /**
     * First of five fixed-profile-field slots. All five are separate enum properties that each
     * hold a BasicProfileField constant.
     */
    public final EnumPath<org.alnovel.model.users.users.BasicProfileField> basicField1 = createEnum("basicField1", org.alnovel.model.users.users.BasicProfileField.class);

    public final EnumPath<org.alnovel.model.users.users.BasicProfileField> basicField2 = createEnum("basicField2", org.alnovel.model.users.users.BasicProfileField.class);

    public final EnumPath<org.alnovel.model.users.users.BasicProfileField> basicField3 = createEnum("basicField3", org.alnovel.model.users.users.BasicProfileField.class);

    public final EnumPath<org.alnovel.model.users.users.BasicProfileField> basicField4 = createEnum("basicField4", org.alnovel.model.users.users.BasicProfileField.class);

    public final EnumPath<org.alnovel.model.users.users.BasicProfileField> basicField5 = createEnum("basicField5", org.alnovel.model.users.users.BasicProfileField.class);

    /**
     * First of five custom-field references. Each one can be null after construction, so code
     * should use customField1() rather than the field.
     */
    protected QUserCustomField customField1;

    protected QUserCustomField customField2;

    protected QUserCustomField customField3;

    protected QUserCustomField customField4;

    protected QUserCustomField customField5;

    /**
     * Separator enum read alongside the ten field slots.
     */
    public final EnumPath<org.alnovel.model.system.configurations.FormatSeparator> separator = createEnum("separator", org.alnovel.model.system.configurations.FormatSeparator.class);

    /**
     * Creates a root alias under the given variable name, with INITS unchanged.
     */
    public QUserFormatConfiguration(String variable) {
        this(UserFormatConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    /**
     * Copies type and metadata from an existing path, so the result refers to the same alias or
     * property.
     */
    public QUserFormatConfiguration(Path<? extends UserFormatConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserFormatConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserFormatConfiguration(PathMetadata metadata, PathInits inits) {
        this(UserFormatConfiguration.class, metadata, inits);
    }

    /**
     * For each custom field, the inits are checked first. If isInitialized returns true, the path
     * is built with inits.get(name) so deeper properties follow the same rules. If it returns
     * false, the field stays null until its accessor is called.
     */
    public QUserFormatConfiguration(Class<? extends UserFormatConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested inits from inits.get("customField1") are passed on, so the eager path also
        // decides its own children from them.
        this.customField1 = inits.isInitialized("customField1") ? new QUserCustomField(forProperty("customField1"), inits.get("customField1")) : null;
        this.customField2 = inits.isInitialized("customField2") ? new QUserCustomField(forProperty("customField2"), inits.get("customField2")) : null;
        this.customField3 = inits.isInitialized("customField3") ? new QUserCustomField(forProperty("customField3"), inits.get("customField3")) : null;
        this.customField4 = inits.isInitialized("customField4") ? new QUserCustomField(forProperty("customField4"), inits.get("customField4")) : null;
        this.customField5 = inits.isInitialized("customField5") ? new QUserCustomField(forProperty("customField5"), inits.get("customField5")) : null;
    }

    /**
     * Fallback when the constructor left customField1 null. It builds the path with
     * QUserCustomField's one-argument constructor and caches it; an eagerly built path is returned
     * as it is.
     */
    public QUserCustomField customField1() {
        if (customField1 == null) {
            customField1 = new QUserCustomField(forProperty("customField1"));
        }
        return customField1;
    }

    /**
     * Same lazy fallback as customField1(), for the second slot.
     */
    public QUserCustomField customField2() {
        if (customField2 == null) {
            customField2 = new QUserCustomField(forProperty("customField2"));
        }
        return customField2;
    }

    /**
     * Same lazy fallback, for the third slot.
     */
    public QUserCustomField customField3() {
        if (customField3 == null) {
            customField3 = new QUserCustomField(forProperty("customField3"));
        }
        return customField3;
    }

    /**
     * Same lazy fallback, for the fourth slot.
     */
    public QUserCustomField customField4() {
        if (customField4 == null) {
            customField4 = new QUserCustomField(forProperty("customField4"));
        }
        return customField4;
    }

    /**
     * Same lazy fallback, for the fifth slot.
     */
    public QUserCustomField customField5() {
        if (customField5 == null) {
            customField5 = new QUserCustomField(forProperty("customField5"));
        }
        return customField5;
    }

}
