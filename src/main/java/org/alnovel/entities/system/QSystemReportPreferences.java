/*
 * Gives typed Querydsl paths over SystemReportPreferences: a set of boolean report flags, the
 * groups and transferTypes collections, and links to a currency and a network. The id, name and
 * version paths are taken from a QNamedEntity bound to this path. The currency and network query
 * objects are built by the constructor when the path inits include them. Otherwise they are built
 * on the first call to their accessors, which read and fill the same fields.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;

/**
 * QSystemReportPreferences is a Querydsl query type for SystemReportPreferences
 */
public class QSystemReportPreferences extends EntityPathBase<SystemReportPreferences> {

    private static final long serialVersionUID = -693192062L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QSystemReportPreferences systemReportPreferences = new QSystemReportPreferences("systemReportPreferences");

    /**
     * This is created in a field initializer with this as its parent. It is therefore ready by the
     * time the constructor copies id and name from it.
     */
    public final QNamedEntity _super = new QNamedEntity(this);

    public final BooleanPath ads = createBoolean("ads");

    /**
     * This stays null until either the constructor or currency() sets it, so outside the class
     * read it through the accessor.
     */
    protected QCurrency currency;

    public final BooleanPath expenditure = createBoolean("expenditure");

    public final SetPath<BasicGroup, QBasicGroup> groups = this.<BasicGroup, QBasicGroup>createSet("groups", BasicGroup.class, QBasicGroup.class, PathInits.DIRECT2);

    // inherited
    public final NumberPath<Long> id;

    public final BooleanPath income = createBoolean("income");

    // inherited
    public final StringPath name;

    protected QNetwork network;

    public final BooleanPath numberLogins = createBoolean("numberLogins");

    public final BooleanPath percentageNotTrading = createBoolean("percentageNotTrading");

    public final BooleanPath references = createBoolean("references");

    public final BooleanPath systemAccounts = createBoolean("systemAccounts");

    /**
     * Each element path is a QTransferType from the banking package, named here in full. The
     * DIRECT2 inits bound how deep each element's own links are built.
     */
    public final SetPath<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType> transferTypes = this.<org.alnovel.entities.banking.TransferType, org.alnovel.entities.banking.QTransferType>createSet("transferTypes", org.alnovel.entities.banking.TransferType.class, org.alnovel.entities.banking.QTransferType.class, PathInits.DIRECT2);

    public final BooleanPath userAccounts = createBoolean("userAccounts");

    public final BooleanPath userGroupInfo = createBoolean("userGroupInfo");

    // inherited
    public final ext.java.lang.QInteger version;

    public QSystemReportPreferences(String variable) {
        this(SystemReportPreferences.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemReportPreferences(Path<? extends SystemReportPreferences> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemReportPreferences(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemReportPreferences(PathMetadata metadata, PathInits inits) {
        this(SystemReportPreferences.class, metadata, inits);
    }

    public QSystemReportPreferences(Class<? extends SystemReportPreferences> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.id = _super.id;
        this.name = _super.name;
        this.version = new ext.java.lang.QInteger(_super.version);
        // With DIRECT2 as the root inits, both links are marked. So on the static instance,
        // currency and network already exist right after construction, each built with the
        // sub-inits for its own property.
        this.currency = inits.isInitialized("currency") ? new QCurrency(forProperty("currency"), inits.get("currency")) : null;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
    }

    /**
     * This returns the object made in the constructor if there is one. Otherwise it builds it with
     * inits chosen by PathInits.getFor and caches it, so repeated calls give the same path object.
     */
    public QCurrency currency() {
        if (currency == null) {
            currency = new QCurrency(forProperty("currency"));
        }
        return currency;
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
