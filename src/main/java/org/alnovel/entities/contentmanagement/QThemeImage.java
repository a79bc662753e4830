/*
 * Describes the ThemeImage entity as Querydsl paths, so that queries can refer to its columns in a
 * typed way. Properties shared with images are taken from a QImage built on this same path. The
 * image type enum and the theme association belong to ThemeImage itself. The static themeImage
 * instance serves ordinary queries, and the constructors let a path be built under a parent path
 * or alias.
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

import org.alnovel.entities.system.QImage;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.utils.StoredFileNature;

public class QThemeImage extends EntityPathBase<ThemeImage> {

    private static final long serialVersionUID = -1958812016;

    private static final PathInits INITS = PathInits.DIRECT2;

    public static final QThemeImage themeImage = new QThemeImage("themeImage");

    /**
     * Built on this object, so its paths share this root. Every field copied from it below must be
     * declared after it, because field initializers run in declaration order.
     */
    public final QImage _super = new QImage(this);

    public final StringPath contentType = _super.contentType;

    public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

    public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

    //inherited
    public final NumberPath<Long> id = _super.id;

    public final StringPath key = _super.key;

    public final QDate lastModified = new QDate(_super.lastModified);

    public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

    //inherited
    public final StringPath metadata = _super.metadata;

    public final StringPath name = _super.name;

    public final EnumPath<org.alnovel.model.utils.StoredFileNature> nature = _super.nature;

    protected QTheme theme;

    public final EnumPath<ThemeImageType> type = this.<ThemeImageType>createEnum("type", ThemeImageType.class);

    public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

    public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

    public QThemeImage(String variable) {
        this(ThemeImage.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QThemeImage(Path<? extends ThemeImage> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QThemeImage(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QThemeImage(PathMetadata metadata, PathInits inits) {
        this(ThemeImage.class, metadata, inits);
    }

    public QThemeImage(Class<? extends ThemeImage> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        // The theme path is built at once only when the init settings name it; otherwise it stays
        // null until theme() first creates it.
        this.theme = inits.isInitialized("theme") ? new QTheme(forProperty("theme"), inits.get("theme")) : null;
    }

    /**
     * Returns the cached theme path, creating it with default inits on the first call if the
     * constructor left it null.
     */
    public QTheme theme() {
        if (theme == null) {
            theme = new QTheme(forProperty("theme"));
        }
        return theme;
    }

}
