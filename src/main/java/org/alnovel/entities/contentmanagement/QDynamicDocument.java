/*
 * Describes DynamicDocument as Querydsl path objects, so queries can filter, sort and join on its
 * properties with checked types. Every constructor leads into the three-argument one. That
 * constructor builds a QSharedDocument on the same metadata and reuses its paths for the shared
 * properties, while content, contentScriptParameters and formFields are created on this type
 * itself. Single-valued associations are either built during construction, when the PathInits asks
 * for them, or created on the first call to their accessor and kept in the field after that.
 */
package org.alnovel.entities.contentmanagement;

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

import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.contentmanagement.documents.DocumentNature;

/**
 * QDynamicDocument is a Querydsl query type for DynamicDocument
 */
public class QDynamicDocument extends EntityPathBase<DynamicDocument> {

    /**
     * Fixed serial number for the Serializable path object; change it only if a serialized form
     * must stop being readable.
     */
    private static final long serialVersionUID = -273205316L;

    /**
     * DIRECT2 is the starting initialization setting for constructors that take a variable name or
     * work out the inits from metadata.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Shared root instance bound to the query variable "dynamicDocument"; a query that needs two
     * independent aliases of this entity must build a second instance with another variable name.
     */
    public static final QDynamicDocument dynamicDocument = new QDynamicDocument("dynamicDocument");

    /**
     * Parent-type view built on this instance's own metadata; the fields marked inherited are the
     * same objects it holds, so a predicate built through either one refers to the same property.
     */
    public final QSharedDocument _super;

    // inherited
    protected QDocumentCategory category;

    public final StringPath content = createString("content");

    protected QCustomScript contentScript;

    public final StringPath contentScriptParameters = createString("contentScriptParameters");

    public final StringPath description; //inherited

    public final EnumPath<DocumentNature> discriminator; //inherited

    public final BooleanPath enable; //inherited

    protected QDocumentFile file;

    /**
     * The list's element type, QDocumentCustomField, is given DIRECT2, so paths reached through a
     * list element are set up to that depth as well.
     */
    public final ListPath<DocumentCustomField, QDocumentCustomField> formFields = this.<DocumentCustomField, QDocumentCustomField>createList("formFields", DocumentCustomField.class, QDocumentCustomField.class, PathInits.DIRECT2);

    public final NumberPath<Long> id; //inherited

    public final StringPath internalName; //inherited

    public final StringPath name; //inherited

    public final EnumPath<DocumentNature> nature; //inherited

    protected QNetwork network;

    public final ext.java.lang.QInteger version; //inherited

    public QDynamicDocument(String variable) {
        // A bare variable name becomes root metadata and is always paired with INITS.
        this(DynamicDocument.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QDynamicDocument(Path<? extends DynamicDocument> path) {
        // The class comes from the given path rather than DynamicDocument.class, so a path typed
        // to a subclass keeps that subclass.
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QDynamicDocument(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QDynamicDocument(PathMetadata metadata, PathInits inits) {
        this(DynamicDocument.class, metadata, inits);
    }

    public QDynamicDocument(Class<? extends DynamicDocument> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QSharedDocument(type, metadata, inits);
        // Only contentScript can be built eagerly here, and only when inits lists it; otherwise it
        // stays null until contentScript() fills it. The constructor leaves category, file and
        // network null.
        this.contentScript = inits.isInitialized("contentScript") ? new QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
        this.description = _super.description;
        this.discriminator = _super.discriminator;
        this.enable = _super.enable;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = _super.version;
    }

    /**
     * Builds the path for the "category" property on first use and caches it in the field, so
     * every later call returns the same object.
     */
    public QDocumentCategory category() {
        if (category == null) {
            category = new QDocumentCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * When the constructor already built contentScript from inits, this returns that instance and
     * never replaces it.
     */
    public QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Created on first call under the property name "file" and reused afterwards.
     */
    public QDocumentFile file() {
        if (file == null) {
            file = new QDocumentFile(forProperty("file"));
        }
        return file;
    }

    /**
     * The network query type comes from the system entity package and is built lazily, like the
     * other associations.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
