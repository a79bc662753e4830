/*
 * Describes DirtyAccountBalance as a Querydsl path root whose navigable properties are its account
 * and transfer links. The full constructor builds each link eagerly when the inits mark it,
 * handing the nested inits down so the depth of eager building stays bounded. Otherwise the field
 * stays null, and account() or transfer() builds the path on first use and keeps it.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.PathInits;

/**
 * QDirtyAccountBalance is a Querydsl query type for DirtyAccountBalance
 */
public class QDirtyAccountBalance extends EntityPathBase<DirtyAccountBalance> {

    private static final long serialVersionUID = -1640282291L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QDirtyAccountBalance dirtyAccountBalance = new QDirtyAccountBalance("dirtyAccountBalance");

    protected QAccount account;

    protected QTransfer transfer;

    public QDirtyAccountBalance(String variable) {
        this(DirtyAccountBalance.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDirtyAccountBalance(Path<? extends DirtyAccountBalance> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDirtyAccountBalance(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDirtyAccountBalance(PathMetadata metadata, PathInits inits) {
        this(DirtyAccountBalance.class, metadata, inits);
    }

    public QDirtyAccountBalance(Class<? extends DirtyAccountBalance> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Whether account is marked depends on the inits passed in. An unmarked property is left
        // null here for account() to fill later.
        this.account = inits.isInitialized("account") ? new QAccount(forProperty("account"), inits.get("account")) : null;
        this.transfer = inits.isInitialized("transfer") ? new QTransfer(forProperty("transfer"), inits.get("transfer")) : null;
    }

    public QAccount account() {
        // A path built here uses the one-argument constructor, so its own nested links follow
        // QAccount's defaults and not the inits this object was built with.
        if (account == null) {
            account = new QAccount(forProperty("account"));
        }
        return account;
    }

    public QTransfer transfer() {
        if (transfer == null) {
            transfer = new QTransfer(forProperty("transfer"));
        }
        return transfer;
    }

}
