/*
 * Maps the AgreementContent entity to Querydsl paths: its text, the agreement version it belongs
 * to, and a link to the owning Agreement. Inherited id comes through _super, a networked-entity
 * path bound to this same variable. Construction runs through the three-argument constructor,
 * which builds the agreement path at once only when the init set asks for it. Otherwise
 * agreement() creates it on demand, so the nested agreement's own network is reached as
 * agreementContent.agreement().network().
 */
package org.alnovel.entities.access;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QNetworkedEntity;

/**
 * QAgreementContent is a Querydsl query type for AgreementContent
 */
public class QAgreementContent extends EntityPathBase<AgreementContent> {

    private static final long serialVersionUID = -675814067L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAgreementContent agreementContent = new QAgreementContent("agreementContent");

    /**
     * Bound to this path, so _super.id and this.id are the same path object.
     */
    public final QNetworkedEntity _super = new QNetworkedEntity(this);

    protected QAgreement agreement;

    /**
     * Wraps the agreementVersion property path in an integer expression type, giving numeric
     * comparisons such as version equality checks in queries.
     */
    public final ext.java.lang.QInteger agreementVersion = new ext.java.lang.QInteger(forProperty("agreementVersion"));

    public final StringPath content = createString("content");

    //inherited
    public final NumberPath<Long> id = _super.id;

    public QAgreementContent(String variable) {
        this(AgreementContent.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAgreementContent(Path<? extends AgreementContent> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAgreementContent(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAgreementContent(PathMetadata metadata, PathInits inits) {
        this(AgreementContent.class, metadata, inits);
    }

    public QAgreementContent(Class<? extends AgreementContent> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // A nested QAgreement built here gets the sub-inits for agreement, so with a two-level
        // init set its network path may also be built eagerly.
        this.agreement = inits.isInitialized("agreement") ? new QAgreement(forProperty("agreement"), inits.get("agreement")) : null;
    }

    /**
     * Builds the agreement path with default inits on first call if the constructor left it null,
     * then keeps returning that instance.
     */
    public QAgreement agreement() {
        if (agreement == null) {
            agreement = new QAgreement(forProperty("agreement"));
        }
        return agreement;
    }

}
