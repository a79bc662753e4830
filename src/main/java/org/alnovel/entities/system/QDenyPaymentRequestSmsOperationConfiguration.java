/*
 * Holds the QueryDSL query paths for DenyPaymentRequestSmsOperationConfiguration. Most properties,
 * including usePassword and aliases, come from a QWithPasswordSmsOperationConfiguration built from
 * the same type, metadata and inits, and are copied into this class's fields. The nature enum path
 * is declared here. The channelConfiguration association is never created by the constructor. It
 * exists only after channelConfiguration() is called, which then keeps the same path for later
 * calls.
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

import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

public class QDenyPaymentRequestSmsOperationConfiguration extends
		EntityPathBase<DenyPaymentRequestSmsOperationConfiguration> {

	private static final long serialVersionUID = 1360196992L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDenyPaymentRequestSmsOperationConfiguration denyPaymentRequestSmsOperationConfiguration = new QDenyPaymentRequestSmsOperationConfiguration("denyPaymentRequestSmsOperationConfiguration");

    /**
     * Built in the constructor with this object's arguments. That is why the copies of the
     * inherited fields must follow its assignment.
     */
    public final QWithPasswordSmsOperationConfiguration _super;

    //inherited
    public final ListPath<String, StringPath> aliases;

    /**
     * Never assigned in the constructor, even when inits would ask for it. Only the accessor below
     * fills it.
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

    //inherited
    public final StringPath name;

    /**
     * Declared in this class and not taken from _super. It is created as a property of this path
     * under the name "nature".
     */
    public final EnumPath<SmsOperationConfigurationNature> nature = createEnum("nature", SmsOperationConfigurationNature.class);

    //inherited
    public final BooleanPath usePassword;

    //inherited
    public final ext.java.lang.QInteger version;

    public QDenyPaymentRequestSmsOperationConfiguration(String variable) {
        this(DenyPaymentRequestSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDenyPaymentRequestSmsOperationConfiguration(Path<? extends DenyPaymentRequestSmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDenyPaymentRequestSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDenyPaymentRequestSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(DenyPaymentRequestSmsOperationConfiguration.class, metadata, inits);
    }

    /**
     * The copy steps all read from _super, so they must stay after its assignment. version and the
     * other paths are shared with _super as they are, not wrapped.
     */
    public QDenyPaymentRequestSmsOperationConfiguration(Class<? extends DenyPaymentRequestSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QWithPasswordSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.usePassword = _super.usePassword;
        this.version = _super.version;
    }

    /**
     * Creates the channel configuration path on the first call and returns the cached object
     * afterwards.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
