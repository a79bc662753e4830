/*
 * Holds the QueryDSL query paths for CustomizableSmsOperationConfiguration. A
 * QSmsOperationConfiguration built from the same type, metadata and inits supplies the shared
 * properties such as aliases, enabled and helpMessage, which are copied into this class's fields.
 * Only isLogPlainSms is declared here. The channelConfiguration association is never built in the
 * constructor, so the only way to it is its accessor, which creates and caches it on first call.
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

public class QCustomizableSmsOperationConfiguration extends
		EntityPathBase<CustomizableSmsOperationConfiguration> {

	private static final long serialVersionUID = 1341926201L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QCustomizableSmsOperationConfiguration customizableSmsOperationConfiguration = new QCustomizableSmsOperationConfiguration("customizableSmsOperationConfiguration");

    /**
     * Set in the constructor from the same arguments as this object, so its paths refer to the
     * same variable.
     */
    public final QSmsOperationConfiguration _super;

    //inherited
    public final ListPath<String, StringPath> aliases;

    /**
     * Left null by the constructor in every case. Query code should call channelConfiguration()
     * instead of reading this field.
     */
    protected QSmsChannelConfiguration channelConfiguration;

    //inherited
    public final StringPath description;

    //inherited
    public final BooleanPath enabled;

    //inherited
    public final StringPath helpMessage;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath internalName;

    public final BooleanPath isLogPlainSms = createBoolean("isLogPlainSms");

    //inherited
    public final StringPath name;

    //inherited
    public final ext.java.lang.QInteger version;

    public QCustomizableSmsOperationConfiguration(String variable) {
        this(CustomizableSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QCustomizableSmsOperationConfiguration(Path<? extends CustomizableSmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QCustomizableSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QCustomizableSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(CustomizableSmsOperationConfiguration.class, metadata, inits);
    }

    /**
     * super(...) runs before _super is created, and the copies need _super, so this order is
     * fixed. Unlike several sibling classes, version is shared with _super here rather than
     * wrapped in a new QInteger.
     */
    public QCustomizableSmsOperationConfiguration(Class<? extends CustomizableSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.version = _super.version;
    }

    /**
     * The path is created on the first call and reused after that, so two calls return the same
     * object.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
