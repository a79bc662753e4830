/*
 * Query path model for SMS operation configurations that send payment requests, letting QueryDSL
 * queries reach the configuration's flags, texts, payment type, expiration interval and channel
 * configuration. Shared properties are copied from an inner QPaymentSmsOperationConfiguration
 * built over the same type, metadata and inits. expirationInterval is created in the constructor
 * when the inits mark it. channelConfiguration and paymentType are created only on the first call
 * to their accessors. Each accessor caches its result, so repeated calls return the same path
 * object.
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

import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.utils.QTimeInterval;

public class QSendPaymentRequestSmsOperationConfiguration extends EntityPathBase<SendPaymentRequestSmsOperationConfiguration> {

    private static final long serialVersionUID = -1703694204L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSendPaymentRequestSmsOperationConfiguration sendPaymentRequestSmsOperationConfiguration = new QSendPaymentRequestSmsOperationConfiguration("sendPaymentRequestSmsOperationConfiguration");

    /**
     * Parent model for payment SMS operations; usePassword and the common configuration properties
     * are read from it.
     */
    public final QPaymentSmsOperationConfiguration _super;

    public final ListPath<String, StringPath> aliases;

    protected QSmsChannelConfiguration channelConfiguration;

    public final StringPath description;

    public final BooleanPath enabled;

    protected QTimeInterval expirationInterval;

    public final StringPath helpMessage;

    public final NumberPath<Long> id;

    public final StringPath internalName;

    public final StringPath name;

    /**
     * Never set in the constructor, so the field is null until paymentType() is called.
     */
    protected QPaymentTransferType paymentType;

    public final BooleanPath usePassword;

    public final ext.java.lang.QInteger version;

    public QSendPaymentRequestSmsOperationConfiguration(String variable) {
        this(SendPaymentRequestSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSendPaymentRequestSmsOperationConfiguration(Path<? extends SendPaymentRequestSmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSendPaymentRequestSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSendPaymentRequestSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(SendPaymentRequestSmsOperationConfiguration.class, metadata, inits);
    }

    public QSendPaymentRequestSmsOperationConfiguration(Class<? extends SendPaymentRequestSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Has to be assigned before any _super field is read below; those reads would otherwise
        // hit a null reference.
        this._super = new QPaymentSmsOperationConfiguration(type, metadata, inits);
        this.aliases = _super.aliases;
        this.description = _super.description;
        this.enabled = _super.enabled;
        // Made from forProperty without child inits; it stays null when the inits do not mark
        // expirationInterval, and the accessor then creates it.
        this.expirationInterval = inits.isInitialized("expirationInterval") ? new QTimeInterval(forProperty("expirationInterval")) : null;
        this.helpMessage = _super.helpMessage;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.usePassword = _super.usePassword;
        this.version = _super.version;
    }

    public QSmsChannelConfiguration channelConfiguration() {
        if (this.channelConfiguration == null) {
            this.channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return this.channelConfiguration;
    }

    /**
     * Same lazy pattern as channelConfiguration; if the constructor already built this path, the
     * existing instance is returned unchanged.
     */
    public QTimeInterval expirationInterval() {
        if (this.expirationInterval == null) {
            this.expirationInterval = new QTimeInterval(forProperty("expirationInterval"));
        }
        return this.expirationInterval;
    }

    public QPaymentTransferType paymentType() {
        if (this.paymentType == null) {
            this.paymentType = new QPaymentTransferType(forProperty("paymentType"));
        }
        return this.paymentType;
    }

}
