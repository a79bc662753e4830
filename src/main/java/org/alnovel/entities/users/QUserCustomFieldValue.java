/*
 * Models one stored value of a user custom field as Querydsl paths. It covers the typed value
 * columns, the owning user, the field definition, the chosen enumerated values and several
 * collections of related records. The parent QCustomFieldValue path is built on this instance, and
 * the constructor copies or wraps its column paths. The enumeratedValue, field and owner
 * associations are created in the constructor when inits covers them, and otherwise on the first
 * call of their accessors. Collections declared here exist only on this subtype.
 */
package org.alnovel.entities.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.math.QBigDecimal;
import ext.java.util.QDate;

import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.QOidcAuthorization;
import org.alnovel.entities.access.QPin;
import org.alnovel.entities.access.QSession;
import org.alnovel.entities.access.QUserIdentityProvider;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DynamicFieldValue;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.QCustomFieldValueFile;
import org.alnovel.entities.system.QCustomFieldValueImage;
import org.alnovel.entities.system.QDynamicFieldValue;
import org.alnovel.entities.system.QExternalRedirectExecution;

/**
 * QUserCustomFieldValue is a Querydsl query type for UserCustomFieldValue
 */
@SuppressWarnings("serial")
public class QUserCustomFieldValue extends EntityPathBase<UserCustomFieldValue> {

    private static final long serialVersionUID = 16533957L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QUserCustomFieldValue userCustomFieldValue = new QUserCustomFieldValue("userCustomFieldValue");

    /**
     * Created with this before the constructor body runs, so the column copies below can read it.
     */
    public final org.alnovel.entities.system.QCustomFieldValue _super = new org.alnovel.entities.system.QCustomFieldValue(this);

    //inherited
    public final BooleanPath booleanValue;

    //inherited
    public final ext.java.util.QDate dateValue;

    //inherited
    public final ext.java.math.QBigDecimal decimalValue;

    /**
     * Declared with qualified type arguments and created through the imported simple names; both
     * refer to the same classes.
     */
    public final SetPath<org.alnovel.entities.system.DynamicFieldValue, org.alnovel.entities.system.QDynamicFieldValue> dynamicValues = this.<DynamicFieldValue, QDynamicFieldValue>createSet("dynamicValues", DynamicFieldValue.class, QDynamicFieldValue.class, PathInits.DIRECT2);

    /**
     * Single chosen value, set when inits covers enumeratedValue; enumeratedValues below holds a
     * set instead.
     */
    protected QUserCustomFieldPossibleValue enumeratedValue;

    public final SetPath<UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue> enumeratedValues = this.<UserCustomFieldPossibleValue, QUserCustomFieldPossibleValue>createSet("enumeratedValues", UserCustomFieldPossibleValue.class, QUserCustomFieldPossibleValue.class, PathInits.DIRECT2);

    public final SetPath<org.alnovel.entities.system.ExternalRedirectExecution, org.alnovel.entities.system.QExternalRedirectExecution> externalRedirectExecutions = this.<ExternalRedirectExecution, QExternalRedirectExecution>createSet("externalRedirectExecutions", ExternalRedirectExecution.class, QExternalRedirectExecution.class, PathInits.DIRECT2);

    protected QUserCustomField field;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueFile, org.alnovel.entities.system.QCustomFieldValueFile> fileValues = this.<CustomFieldValueFile, QCustomFieldValueFile>createList("fileValues", CustomFieldValueFile.class, QCustomFieldValueFile.class, PathInits.DIRECT2);

    /**
     * Column found only on this subtype, created directly instead of taken from _super.
     */
    public final BooleanPath hidden = createBoolean("hidden");

    //inherited
    public final NumberPath<Long> id;

    public final ListPath<org.alnovel.entities.system.CustomFieldValueImage, org.alnovel.entities.system.QCustomFieldValueImage> imageValues = this.<CustomFieldValueImage, QCustomFieldValueImage>createList("imageValues", CustomFieldValueImage.class, QCustomFieldValueImage.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger integerValue;

    //inherited
    public final NumberPath<Long> linkedEntityId;

    public final SetPath<OidcAuthorization, QOidcAuthorization> oidcAuthorization = this.<OidcAuthorization, QOidcAuthorization>createSet("oidcAuthorization", OidcAuthorization.class, QOidcAuthorization.class, PathInits.DIRECT2);

    /**
     * Owning user, typed as QBasicUser; the constructor creates it only when inits covers owner,
     * otherwise owner() does.
     */
    protected QBasicUser owner;

    public final SetPath<Pin, QPin> pins = this.<Pin, QPin>createSet("pins", Pin.class, QPin.class, PathInits.DIRECT2);

    //inherited
    public final StringPath richTextValue;

    public final SetPath<Session, QSession> sessions = this.<Session, QSession>createSet("sessions", Session.class, QSession.class, PathInits.DIRECT2);

    //inherited
    public final StringPath stringValue;

    //inherited
    public final StringPath textValue;

    public final SetPath<UserIdentityProvider, QUserIdentityProvider> userIdentityProviders = this.<UserIdentityProvider, QUserIdentityProvider>createSet("userIdentityProviders", UserIdentityProvider.class, QUserIdentityProvider.class, PathInits.DIRECT2);

    //inherited
    public final ext.java.lang.QInteger version;

    public QUserCustomFieldValue(String variable) {
        this(UserCustomFieldValue.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QUserCustomFieldValue(Path<? extends UserCustomFieldValue> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QUserCustomFieldValue(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QUserCustomFieldValue(PathMetadata metadata, PathInits inits) {
        this(UserCustomFieldValue.class, metadata, inits);
    }

    /**
     * Every constructor ends here. It copies each inherited column from _super, wraps some of them
     * in new objects, and decides which associations to create now.
     */
    public QUserCustomFieldValue(Class<? extends UserCustomFieldValue> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this.booleanValue = _super.booleanValue;
        // dateValue, decimalValue, integerValue and version get new ext wrapper objects built from
        // the parent's paths rather than the parent's own objects; booleanValue, id,
        // linkedEntityId and the string columns are shared.
        this.dateValue = new QDate(_super.dateValue);
        this.decimalValue = new QBigDecimal(_super.decimalValue);
        // Passing inits.get limits depth. For example, a DIRECT2 root gives this child DIRECT, so
        // the child creates only its own direct associations.
        this.enumeratedValue = inits.isInitialized("enumeratedValue") ? new QUserCustomFieldPossibleValue(forProperty("enumeratedValue"), inits.get("enumeratedValue")) : null;
        this.field = inits.isInitialized("field") ? new QUserCustomField(forProperty("field"), inits.get("field")) : null;
        this.id = _super.id;
        this.integerValue = new ext.java.lang.QInteger(_super.integerValue);
        this.linkedEntityId = _super.linkedEntityId;
        // Created under the same inits rule as enumeratedValue and field.
        this.owner = inits.isInitialized("owner") ? new QBasicUser(forProperty("owner"), inits.get("owner")) : null;
        this.richTextValue = _super.richTextValue;
        this.stringValue = _super.stringValue;
        this.textValue = _super.textValue;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Returns the eagerly created path or creates one on the first call; without inits, its own
     * field association then starts null until field() runs on it.
     */
    public QUserCustomFieldPossibleValue enumeratedValue() {
        if (enumeratedValue == null) {
            enumeratedValue = new QUserCustomFieldPossibleValue(forProperty("enumeratedValue"));
        }
        return enumeratedValue;
    }

    /**
     * Lazily creates the field-definition path when the constructor did not, and caches it for
     * later calls.
     */
    public QUserCustomField field() {
        if (field == null) {
            field = new QUserCustomField(forProperty("field"));
        }
        return field;
    }

    /**
     * Creates the owner path on demand and caches it, so repeated calls in one query refer to the
     * same object.
     */
    public QBasicUser owner() {
        if (owner == null) {
            owner = new QBasicUser(forProperty("owner"));
        }
        return owner;
    }

}
