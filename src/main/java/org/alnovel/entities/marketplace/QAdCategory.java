/*
 * Provides Querydsl path expressions for AdCategory, including the self-referencing parent and
 * children associations, the network link and the image set. Inherited paths come from a
 * QConfigurationOrderableEntity created in a field initializer. Field initializers run before the
 * constructor body, so those paths are ready to be copied or wrapped there. Single-valued
 * associations are built eagerly only when the inits allow it, and otherwise on the first accessor
 * call. orderHierarchy passes this path to AdCategoryQueryExtensions for a derived string
 * expression.
 */
package org.alnovel.entities.marketplace;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.QConfigurationOrderableEntity;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.entities.utils.queryextensions.AdCategoryQueryExtensions;

/**
 * QAdCategory is a Querydsl query type for AdCategory
 */
public class QAdCategory extends EntityPathBase<AdCategory> {

    private static final long serialVersionUID = -1448357744L;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QAdCategory adCategory = new QAdCategory("adCategory");

    /**
     * Built from this path itself, so the paths it exposes resolve against this entity's metadata.
     */
    public final QConfigurationOrderableEntity _super = new QConfigurationOrderableEntity(this);

    public final BooleanPath active = createBoolean("active");

    /**
     * Collection paths are built with DIRECT2 inits for their element query types; no element
     * query type is constructed here.
     */
    public final ListPath<AdCategory, QAdCategory> children = this.<AdCategory, QAdCategory>createList("children", AdCategory.class, QAdCategory.class, PathInits.DIRECT2);

    public final ext.java.lang.QInteger countOffer;

    public final ext.java.lang.QInteger countSearch;

    public final StringPath description;

    public final NumberPath<Long> id;

    public final SetPath<AdCategoryImage, QAdCategoryImage> images = this.<AdCategoryImage, QAdCategoryImage>createSet("images", AdCategoryImage.class, QAdCategoryImage.class, PathInits.DIRECT2);

    public final StringPath internalName;

    public final StringPath name;

    protected QNetwork network;

    public final ext.java.lang.QInteger order;

    protected QAdCategory parent;

    public final StringPath svgIcon = createString("svgIcon");

    public final StringPath svgIconColor = createString("svgIconColor");

    public final ext.java.lang.QInteger version;

    public QAdCategory(Path<? extends AdCategory> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QAdCategory(String variable) {
        this(AdCategory.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QAdCategory(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QAdCategory(PathMetadata metadata, PathInits inits) {
        this(AdCategory.class, metadata, inits);
    }

    public QAdCategory(Class<? extends AdCategory> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // countOffer and countSearch are declared only on this class, so they get their own
        // property paths instead of coming from _super.
        this.countOffer = new ext.java.lang.QInteger(forProperty("countOffer"));
        this.countSearch = new ext.java.lang.QInteger(forProperty("countSearch"));
        this.description = _super.description;
        this.id = _super.id;
        this.internalName = _super.internalName;
        this.name = _super.name;
        this.network = inits.isInitialized("network") ? new QNetwork(forProperty("network"), inits.get("network")) : null;
        // order and version wrap the inherited paths in ext.java.lang.QInteger instead of aliasing
        // them directly.
        this.order = new ext.java.lang.QInteger(_super.order);
        // The nested inits from inits.get("parent") limit how many ancestors are built eagerly, so
        // this self-reference does not recurse without end. Beyond that depth, parent() builds the
        // path on demand.
        this.parent = inits.isInitialized("parent") ? new QAdCategory(forProperty("parent"), inits.get("parent")) : null;
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    public StringExpression orderHierarchy() {
        // Delegates entirely to AdCategoryQueryExtensions; the expression it returns is defined
        // there.
        return AdCategoryQueryExtensions.orderHierarchy(this);
    }

    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

    public QAdCategory parent() {
        if (parent == null) {
            parent = new QAdCategory(forProperty("parent"));
        }
        return parent;
    }

}
