/*
 * Describes CaptchaConfiguration as a Querydsl BeanPath rather than an entity path. It therefore
 * has no id, version, PathInits settings or lazy association accessors. Every property is a scalar
 * path created against this object's own metadata, so the three constructors differ only in where
 * the type and metadata come from.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BeanPath;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QCaptchaConfiguration is a Querydsl query type for CaptchaConfiguration
 */
@SuppressWarnings("all")
public class QCaptchaConfiguration extends BeanPath<CaptchaConfiguration> {

    private static final long serialVersionUID = 1162269679;

    /**
     * This shared static instance uses the variable name captchaConfiguration as its root alias.
     */
    public static final QCaptchaConfiguration captchaConfiguration = new QCaptchaConfiguration("captchaConfiguration");

    public final EnumPath<org.alnovel.model.system.configurations.CaptchaEffect> effect = createEnum("effect", org.alnovel.model.system.configurations.CaptchaEffect.class);

    public final EnumPath<org.alnovel.model.system.configurations.CaptchaProvider> provider = createEnum("provider", org.alnovel.model.system.configurations.CaptchaProvider.class);

    public final StringPath recaptchaKey = createString("recaptchaKey");

    public final StringPath recaptchaSecret = createString("recaptchaSecret");

    public final StringPath textColor = createString("textColor");

    /**
     * The textLength property is held as a QInteger built from forProperty, not from createNumber.
     */
    public final ext.java.lang.QInteger textLength = new ext.java.lang.QInteger(forProperty("textLength"));

    public final BooleanPath useOnForgotPassword = createBoolean("useOnForgotPassword");

    public final BooleanPath useOnPublicRegistration = createBoolean("useOnPublicRegistration");

    public QCaptchaConfiguration(String variable) {
        super(CaptchaConfiguration.class, PathMetadataFactory.forVariable(variable));
    }

    public QCaptchaConfiguration(Path<? extends CaptchaConfiguration> path) {
        // Takes both the runtime type and the metadata from the given path, so the new path
        // addresses the same property.
        super(path.getType(), path.getMetadata());
    }

    public QCaptchaConfiguration(PathMetadata metadata) {
        super(CaptchaConfiguration.class, metadata);
    }

}
