/*
 * Query type used to build Querydsl predicates and paths over
 * AccountInformationSmsOperationConfiguration. The constructors all funnel into the last one,
 * which builds a QWithPasswordSmsOperationConfiguration on the same metadata as _super and copies
 * its inherited paths, so both objects share those expressions. The accountType path is created in
 * the constructor when the inits ask for it, and otherwise on the first call of accountType(). The
 * channelConfiguration path is created only on its accessor's first call.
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

import org.alnovel.entities.banking.QUserAccountType;

/**
 * QAccountInformationSmsOperationConfiguration is a Querydsl query type for AccountInformationSmsOperationConfiguration
 */
public class QAccountInformationSmsOperationConfiguration extends EntityPathBase<AccountInformationSmsOperationConfiguration> {

    private static final long serialVersionUID = -282650922L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAccountInformationSmsOperationConfiguration accountInformationSmsOperationConfiguration = new QAccountInformationSmsOperationConfiguration("accountInformationSmsOperationConfiguration");

    public final QWithPasswordSmsOperationConfiguration _super;

    /**
     * Protected and not final because the constructor may leave it null for accountType() to fill
     * in later.
     */
    protected QUserAccountType accountType;

    public final ListPath<String, StringPath> aliases;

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

    //inherited
    public final BooleanPath usePassword;

    //inherited
    public final ext.java.lang.QInteger version;

    public QAccountInformationSmsOperationConfiguration(String variable) {
        this(AccountInformationSmsOperationConfiguration.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAccountInformationSmsOperationConfiguration(Path<? extends AccountInformationSmsOperationConfiguration> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAccountInformationSmsOperationConfiguration(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAccountInformationSmsOperationConfiguration(PathMetadata metadata, PathInits inits) {
        this(AccountInformationSmsOperationConfiguration.class, metadata, inits);
    }

    public QAccountInformationSmsOperationConfiguration(Class<? extends AccountInformationSmsOperationConfiguration> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QWithPasswordSmsOperationConfiguration(type, metadata, inits);
        // The nested account type path is built only if the inits mark accountType, and it gets
        // the inits below that property so that deeper paths keep the same depth limit; otherwise
        // the field stays null.
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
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
     * Covers the case where the constructor skipped accountType: the path is built with default
     * inits on the first call and cached in the field.
     */
    public QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    /**
     * The constructor never sets channelConfiguration, so it is created here, once, on the first
     * call.
     */
    public QSmsChannelConfiguration channelConfiguration() {
        if (channelConfiguration == null) {
            channelConfiguration = new QSmsChannelConfiguration(forProperty("channelConfiguration"));
        }
        return channelConfiguration;
    }

}
