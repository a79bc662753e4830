/*
 * Querydsl query type for voucher templates. Common configuration paths (description, id, internal
 * name, name, version) are copied from a configuration entity query type built on this path, while
 * content, script parameters, style and the image set are declared here. The content script and
 * network relations are built in the constructor when inits mark them, and otherwise on first
 * accessor call.
 */
package org.alnovel.entities.banking;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QVoucherTemplate is a Querydsl query type for VoucherTemplate
 */
public class QVoucherTemplate extends EntityPathBase<VoucherTemplate> {

    private static final long serialVersionUID = 286414388L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QVoucherTemplate voucherTemplate = new QVoucherTemplate("voucherTemplate");

    /**
     * A field initializer, so it already exists when the constructor body copies its paths.
     */
    public final org.alnovel.entities.QConfigurationEntity _super = new org.alnovel.entities.QConfigurationEntity(this);

    public final StringPath content = createString("content");

    protected org.alnovel.entities.system.QCustomScript contentScript;

    public final StringPath contentScriptParameters = createString("contentScriptParameters");

    //inherited
    public final StringPath description;

    /**
     * Filled from _super.id in the constructor, like the inherited fields.
     */
    public final NumberPath<Long> id;

    /**
     * Collection of template images; each image in turn has a relation back to its template.
     */
    public final SetPath<org.alnovel.entities.banking.VoucherTemplateImage, org.alnovel.entities.banking.QVoucherTemplateImage> images = this.<org.alnovel.entities.banking.VoucherTemplateImage, org.alnovel.entities.banking.QVoucherTemplateImage>createSet("images", org.alnovel.entities.banking.VoucherTemplateImage.class, org.alnovel.entities.banking.QVoucherTemplateImage.class, PathInits.DIRECT2);

    //inherited
    public final StringPath internalName;

    //inherited
    public final StringPath name;

    /**
     * Null unless inits marked it, until network() is called.
     */
    protected org.alnovel.entities.system.QNetwork network;

    public final StringPath style = createString("style");

    //inherited
    public final ext.java.lang.QInteger version;

    public QVoucherTemplate(String variable) {
        this(VoucherTemplate.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QVoucherTemplate(Path<? extends VoucherTemplate> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QVoucherTemplate(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QVoucherTemplate(PathMetadata metadata, PathInits inits) {
        this(VoucherTemplate.class, metadata, inits);
    }

    public QVoucherTemplate(Class<? extends VoucherTemplate> type, PathMetadata metadata, PathInits inits) {
        // Field initializers such as _super run right after this call and before the assignments
        // below.
        super(type, metadata, inits);
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        // Built only when inits marks it, with the child inits for one more level.
        this.contentScript = inits.isInitialized("contentScript") ? new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"), inits.get("contentScript")) : null;
        this.name = _super.name;
        this.network = inits.isInitialized("network") ? new org.alnovel.entities.system.QNetwork(forProperty("network"), inits.get("network")) : null;
        // Wraps the configuration entity's version path in the local QInteger path type.
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Lazy accessor: creates the script path with default inits on first call and stores it.
     */
    public org.alnovel.entities.system.QCustomScript contentScript() {
        if (contentScript == null) {
            contentScript = new org.alnovel.entities.system.QCustomScript(forProperty("contentScript"));
        }
        return contentScript;
    }

    /**
     * Same lazy pattern for the network relation.
     */
    public org.alnovel.entities.system.QNetwork network() {
        if (network == null) {
            network = new org.alnovel.entities.system.QNetwork(forProperty("network"));
        }
        return network;
    }

}
