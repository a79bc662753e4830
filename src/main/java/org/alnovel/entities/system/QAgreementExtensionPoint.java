/*
 * Query paths for the AgreementExtensionPoint entity. It uses a QExtensionPointWithGroup parent
 * with the same metadata and copies enabled, groups, id, name, nature, scriptParameters and
 * version from it. It adds two set paths of its own: agreements, whose elements are full
 * QAgreement paths, and events, whose elements are enum paths. No constructor builds network or
 * script; their accessors create and cache them.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.lang.QInteger;

import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.access.QAgreement;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.model.system.extensionpoints.AgreementExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;

/**
 * QAgreementExtensionPoint is a Querydsl query type for AgreementExtensionPoint
 */
public class QAgreementExtensionPoint extends EntityPathBase<AgreementExtensionPoint> {

    private static final long serialVersionUID = 663837960L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAgreementExtensionPoint agreementExtensionPoint = new QAgreementExtensionPoint("agreementExtensionPoint");

    /**
     * The parent shares this path's metadata, so its borrowed paths belong to the same query
     * variable.
     */
    public final QExtensionPointWithGroup _super;

    /**
     * Each element is a QAgreement path, so a query can reach agreement properties after a join or
     * through any(). The DIRECT2 spec controls how far those element paths are set up.
     */
    public final SetPath<Agreement, QAgreement> agreements = this.<Agreement, QAgreement>createSet("agreements", Agreement.class, QAgreement.class, PathInits.DIRECT2);

    public final BooleanPath enabled;

    /**
     * A set of AgreementExtensionPointEvent enum paths, compared against enum constants in
     * queries.
     */
    public final SetPath<AgreementExtensionPointEvent, EnumPath<AgreementExtensionPointEvent>> events = this.<AgreementExtensionPointEvent, EnumPath<AgreementExtensionPointEvent>>createSet("events", AgreementExtensionPointEvent.class, EnumPath.class, PathInits.DIRECT2);

    public final SetPath<BasicGroup, QBasicGroup> groups;

    public final NumberPath<Long> id;

    public final StringPath name;

    public final EnumPath<ExtensionPointNature> nature;

    /**
     * Null until network() is first called; no constructor assigns it.
     */
    protected QNetwork network;

    /**
     * Null until script() is first called, the same as network.
     */
    protected QCustomScript script;

    public final StringPath scriptParameters;

    public final QInteger version;

    /**
     * Makes a root path named by the given variable, with INITS as its init spec.
     */
    public QAgreementExtensionPoint(String variable) {
        this(AgreementExtensionPoint.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAgreementExtensionPoint(Path<? extends AgreementExtensionPoint> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAgreementExtensionPoint(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAgreementExtensionPoint(PathMetadata metadata, PathInits inits) {
        this(AgreementExtensionPoint.class, metadata, inits);
    }

    /**
     * The other constructors all end here. After super(...), only the copies from the parent are
     * set; the agreements and events initializers have already run by then.
     */
    public QAgreementExtensionPoint(Class<? extends AgreementExtensionPoint> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // Assigned before the copies below, because they read from it.
        this._super = new QExtensionPointWithGroup(type, metadata, inits);
        this.enabled = _super.enabled;
        this.groups = _super.groups;
        this.id = _super.id;
        this.name = _super.name;
        this.nature = _super.nature;
        this.scriptParameters = _super.scriptParameters;
        this.version = _super.version;
    }

    /**
     * Builds the network path once with default inits and then reuses it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    /**
     * Builds the script path on first call, then returns the cached instance.
     */
    public QCustomScript script() {
        if (script == null) {
            script = new QCustomScript(forProperty("script"));
        }
        return script;
    }

}
