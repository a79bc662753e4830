/*
 * Describes a MemberProductCustomWizard entity as a Querydsl path, so queries can refer to its
 * enabled and run flags, its id and version, and its product and wizard associations. Every
 * constructor funnels into the three-argument one. That constructor builds the product and wizard
 * paths right away when the PathInits cover them. Otherwise the product() and wizard() accessors
 * build them on first call and cache them.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;

import org.alnovel.entities.QBaseEntity;
import org.alnovel.entities.system.QUserWizard;

/**
 * QMemberProductCustomWizard is a Querydsl query type for MemberProductCustomWizard
 */
public class QMemberProductCustomWizard extends EntityPathBase<MemberProductCustomWizard> {

    private static final long serialVersionUID = 2136742943L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QMemberProductCustomWizard memberProductCustomWizard = new QMemberProductCustomWizard("memberProductCustomWizard");

    /**
     * Base-entity paths rooted at this same instance, so id and version below address this
     * entity's own alias. It must stay declared before them, since field initializers run in
     * textual order and those fields read it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath enabled = createBoolean("enabled");

    //inherited
    public final NumberPath<Long> id = _super.id;

    protected QMemberProduct product;

    public final BooleanPath run = createBoolean("run");

    //inherited
    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    protected QUserWizard wizard;

    public QMemberProductCustomWizard(String variable) {
        this(MemberProductCustomWizard.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QMemberProductCustomWizard(Path<? extends MemberProductCustomWizard> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QMemberProductCustomWizard(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QMemberProductCustomWizard(PathMetadata metadata, PathInits inits) {
        this(MemberProductCustomWizard.class, metadata, inits);
    }

    public QMemberProductCustomWizard(Class<? extends MemberProductCustomWizard> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // When the inits cover product, as INITS does for a root variable, the product path is
        // made now and handed the nested setting from inits.get for its own associations.
        // Otherwise the field stays null for product() to fill.
        this.product = inits.isInitialized("product") ? new QMemberProduct(forProperty("product"), inits.get("product")) : null;
        this.wizard = inits.isInitialized("wizard") ? new QUserWizard(forProperty("wizard"), inits.get("wizard")) : null;
    }

    /**
     * Returns the cached product path. The first time it is still null, it builds one from
     * forProperty("product") without explicit inits.
     */
    public QMemberProduct product() {
        if (product == null) {
            product = new QMemberProduct(forProperty("product"));
        }
        return product;
    }

    public QUserWizard wizard() {
        if (wizard == null) {
            wizard = new QUserWizard(forProperty("wizard"));
        }
        return wizard;
    }

}
