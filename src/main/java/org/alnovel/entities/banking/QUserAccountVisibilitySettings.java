package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QUserAccountVisibilitySettings is a Querydsl query type for UserAccountVisibilitySettings
 */
public class QUserAccountVisibilitySettings extends EntityPathBase<UserAccountVisibilitySettings> {

    /**
     * Serialization identifier; changing it makes instances that were serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1696931011L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserAccountVisibilitySettings userAccountVisibilitySettings = new QUserAccountVisibilitySettings("userAccountVisibilitySettings");

    public final org.alnovel.entities.QBaseEntity _super = new org.alnovel.entities.QBaseEntity(this);

    protected QUserAccountType accountType;

    public final NumberPath<Long> id = _super.id;

    protected org.alnovel.entities.users.QBasicUser user;

    /**
     * Wraps the base version path in the integer path type used here; it still names the same
     * property.
     */
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final BooleanPath visible = createBoolean("visible");

    public QUserAccountVisibilitySettings(String variable) {
        this(UserAccountVisibilitySettings.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserAccountVisibilitySettings(Path<? extends UserAccountVisibilitySettings> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserAccountVisibilitySettings(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserAccountVisibilitySettings(PathMetadata metadata, PathInits inits) {
        this(UserAccountVisibilitySettings.class, metadata, inits);
    }

    public QUserAccountVisibilitySettings(Class<? extends UserAccountVisibilitySettings> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The nested inits go to the QUserAccountType constructor, whose own eager references then
        // follow them.
        this.accountType = inits.isInitialized("accountType") ? new QUserAccountType(forProperty("accountType"), inits.get("accountType")) : null;
        this.user = inits.isInitialized("user") ? new org.alnovel.entities.users.QBasicUser(forProperty("user"), inits.get("user")) : null;
    }

    /**
     * On the first call, if nothing was built eagerly, this builds a path under the property
     * accountType; later calls return that same path.
     */
    public QUserAccountType accountType() {
        if (accountType == null) {
            accountType = new QUserAccountType(forProperty("accountType"));
        }
        return accountType;
    }

    public org.alnovel.entities.users.QBasicUser user() {
        if (user == null) {
            user = new org.alnovel.entities.users.QBasicUser(forProperty("user"));
        }
        return user;
    }

}
