/*
 * Builds typed query paths for TextSmsOperationConfiguration. The columns marked inherited are
 * copied in the constructor from a QCustomizableSmsOperationConfiguration view created with the
 * same type, metadata and inits, so both views address the same properties. text is created on
 * this path directly. channelConfiguration is never set by any constructor and exists only once
 * its accessor is called.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QTextSmsOperationConfiguration is a Querydsl query type for TextSmsOperationConfiguration
 */
public class QTextSmsOperationConfiguration extends EntityPathBase<TextSmsOperationConfiguration> {

    private static final long serialVersionUID = -1781135128L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QTextSmsOperationConfiguration textSmsOperationConfiguration = new QTextSmsOperationConfiguration("textSmsOperationConfiguration");

    /**
     * This field is assigned in the constructor, not at declaration, because building it needs the
     * constructor's type, metadata and inits.
     */
    public final QCustomizableSmsOperationConfiguration _super;

    // inherited
    public final ListPath<String, StringPath> aliases;

    // inherited
    public final StringPath description;

    // inherited
    public final BooleanPath enabled;

    // inherited
    public final StringPath helpMessage;

    // inherited
    public final NumberPath<Long> id;

    // inherited
    public final StringPath internalName;

    // inherited
    public final BooleanPath isLogPlainSms;

    // inherited
    public final StringPath name;

    /**
     * text is set at declaration. Java runs field initializers after the super call and before the
     * rest of the constructor body, so text exists before _super does.
     */
    public final StringPath text = createString("text");

    // inherited
    public final ext.java.lang.QInteger version;

    public QTextSmsOperationConfiguration(String variable) {
        this(TextSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTextSmsOperationConfiguration(Path<? extends TextSmsOperationConfiguration> path) {
        // The inits come from PathInits.getFor on the path's metadata, with INITS as the root
        // pattern.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTextSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTextSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(TextSmsOperationConfiguration.class, metadata, inits);
    }

    public QTextSmsOperationConfiguration(Class<? extends TextSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // This must run before the assignments below, since each of them reads a field of _super
        // and would otherwise throw a NullPointerException. Passing the same type, metadata and
        // inits makes the parent's paths point at the same properties as this object.
        this._super = new QCustomizableSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.isLogPlainSms = _super.isLogPlainSms;
        this.name = _super.name;
        this.version = _super.version;
    }

    /**
     * Whatever inits are given, the constructor leaves channelConfiguration null, so this accessor
     * is the only place it gets built. The first call creates and stores it, and later calls
     * return that same object.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }
    
    protected QSmsChannelConfiguration channelConfiguration;

}
