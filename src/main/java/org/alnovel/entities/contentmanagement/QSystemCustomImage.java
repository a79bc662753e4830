/*
 * Query paths for SystemCustomImage entities, on top of a QCustomImage built over the same type,
 * metadata and inits. Stored-file scalars such as key, contentType, width, height, length and
 * convertedToJpeg are that object's paths, reused here. The two associations start differently.
 * category may be built during construction when inits asks for it, typed as QSystemImageCategory.
 * network is created only when network() is first called. Both getters cache their path once it
 * exists.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QCustomImage;
import org.alnovel.entities.system.QNetwork;
import org.alnovel.model.utils.StoredFileNature;

/**
 * QSystemCustomImage is a Querydsl query type for SystemCustomImage
 */
@SuppressWarnings("serial")
public class QSystemCustomImage extends EntityPathBase<SystemCustomImage> {

    private static final long serialVersionUID = -440989827;

    /**
     * Inits for the String constructor, and the root value PathInits.getFor receives in the other
     * constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name systemCustomImage.
     */
    public static final QSystemCustomImage systemCustomImage = new QSystemCustomImage("systemCustomImage");

    /**
     * Base image path over identical metadata; all the copied scalar fields come from it.
     */
    public final QCustomImage _super;

    /**
     * Typed as QSystemImageCategory, so navigation through category reaches that type's product
     * sets, isDefault and network paths.
     */
    protected QSystemImageCategory category;

    //inherited
    public final StringPath contentType;

    //inherited
    public final BooleanPath convertedToJpeg;

    //inherited
    public final ext.java.lang.QInteger height;

    //inherited
    public final NumberPath<Long> id;

    //inherited
    public final StringPath key;

    //inherited
    public final QDate lastModified;

    //inherited
    public final ext.java.lang.QInteger length;

    //inherited
    public final StringPath metadata;

    //inherited
    public final StringPath name;

    //inherited
    public final EnumPath<StoredFileNature> nature;

    /**
     * Left null by the constructor; network() fills it.
     */
    protected QNetwork network;

    //inherited
    public final ext.java.lang.QInteger version;

    //inherited
    public final ext.java.lang.QInteger width;

    public QSystemCustomImage(String variable) {
        this(SystemCustomImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QSystemCustomImage(Path<? extends SystemCustomImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QSystemCustomImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QSystemCustomImage(PathMetadata metadata, PathInits inits) {
        this(SystemCustomImage.class, metadata, inits);
    }

    /**
     * For the root built through the String constructor, inits is DIRECT2, so category is created
     * eagerly with the nested inits from inits.get("category"). Every scalar copy reads from
     * _super, so _super is assigned before them.
     */
    public QSystemCustomImage(Class<? extends SystemCustomImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QCustomImage(type, metadata, inits);
        // With inits that do not cover category, the field stays null until category() runs.
        this.category = inits.isInitialized("category") ? new QSystemImageCategory(forProperty("category"), inits.get("category")) : null;
        this.contentType = _super.contentType;
        this.convertedToJpeg = _super.convertedToJpeg;
        this.height = _super.height;
        this.id = _super.id;
        this.key = _super.key;
        this.lastModified = _super.lastModified;
        this.length = _super.length;
        // The field named metadata is a StringPath property of the image. It is unrelated to the
        // PathMetadata constructor parameter of the same name, and the this. prefix selects the
        // field.
        this.metadata = _super.metadata;
        this.name = _super.name;
        this.nature = _super.nature;
        this.version = _super.version;
        this.width = _super.width;
    }

    /**
     * Builds the category path without nested inits when the constructor left it null, then
     * returns the cached object.
     */
    public QSystemImageCategory category() {
        if (category == null) {
            category = new QSystemImageCategory(forProperty("category"));
        }
        return category;
    }

    /**
     * Creates the network child path on first call and caches it.
     */
    public QNetwork network() {
        if (network == null) {
            network = new QNetwork(forProperty("network"));
        }
        return network;
    }

}
