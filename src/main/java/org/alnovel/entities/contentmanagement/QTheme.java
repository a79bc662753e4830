/*
 * Query paths for Theme entities. The base QNamedEntity is built from this instance and supplies
 * only id, name and version; version is wrapped in a new QInteger rather than shared. Everything
 * else is created on this path in the constructor. That includes the five Configuration lists for
 * app, guest, mobile, pay and user, the images set, lastModified and the definitions map keyed by
 * ThemeDefinition. The single configuration association is built eagerly when inits asks for it,
 * and otherwise by configuration() on first call, which then keeps it.
 */
package org.alnovel.entities.contentmanagement;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.MapPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.QNamedEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeType;

/**
 * QTheme is a Querydsl query type for Theme
 */
@SuppressWarnings("serial")
public class QTheme extends EntityPathBase<Theme> {

    private static final long serialVersionUID = 1286410635;

    /**
     * Inits for the String constructor, and the root value PathInits.getFor receives in the other
     * constructors.
     */
    private static final PathInits INITS = PathInits.DIRECT2;

    /**
     * Root path with the variable name theme.
     */
    public static final QTheme theme = new QTheme("theme");

    /**
     * Constructed from this instance; the id and name fields here are its path objects.
     */
    public final QNamedEntity _super;

    public final StringPath advancedDefinitions;

    /**
     * One of five separate Configuration list properties; each is created with DIRECT2 as the
     * inits for its element paths, and a query must name the list it means.
     */
    public final ListPath<Configuration, QConfiguration> appConfigurations;

    public final StringPath author;

    /**
     * Null after construction unless inits covers configuration; configuration() fills it
     * otherwise.
     */
    protected QConfiguration configuration;

    public final StringPath customStyle;

    /**
     * Map from ThemeDefinition keys to String values; entry values are typed StringPath, so they
     * can be compared like any other text property.
     */
    public final MapPath<ThemeDefinition, String, StringPath> definitions;

    public final StringPath description;

    public final StringPath fileName;

    public final ListPath<Configuration, QConfiguration> guestConfigurations;

    //inherited
    public final NumberPath<Long> id;

    /**
     * Set of ThemeImage elements, created with DIRECT2 as the inits for its element paths.
     */
    public final SetPath<ThemeImage, QThemeImage> images;

    /**
     * A QDate built over the child property lastModified by the constructor, not through one of
     * the create methods.
     */
    public final QDate lastModified;

    public final ListPath<Configuration, QConfiguration> mobileConfigurations;

    //inherited
    public final StringPath name;

    public final ListPath<Configuration, QConfiguration> payConfigurations;

    /**
     * Enum path over ThemeType values, created with createEnum.
     */
    public final EnumPath<ThemeType> type;

    public final ListPath<Configuration, QConfiguration> userConfigurations;

    //inherited
    public final ext.java.lang.QInteger version;

    public QTheme(String variable) {
        this(Theme.class, PathMetadataFactory.forVariable(variable), INITS);
    }

    public QTheme(Path<? extends Theme> path) {
        this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
    }

    public QTheme(PathMetadata metadata) {
        this(metadata, PathInits.getFor(metadata, INITS));
    }

    public QTheme(PathMetadata metadata, PathInits inits) {
        this(Theme.class, metadata, inits);
    }

    /**
     * super(...) runs first because _super is built from this and each create call or forProperty
     * builds a child of this path. Fields are then set in declaration order, with id and name read
     * from _super.
     */
    public QTheme(Class<? extends Theme> type, PathMetadata metadata, PathInits inits) {
        super(type, metadata, inits);
        this._super = new QNamedEntity(this);
        this.advancedDefinitions = createString("advancedDefinitions");
        this.appConfigurations = this.<Configuration, QConfiguration>createList("appConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);
        this.author = createString("author");
        // For the root built through the String constructor, inits is DIRECT2, so configuration is
        // built here with the nested inits from inits.get("configuration"). With inits that leave
        // it out, the field stays null.
        this.configuration = inits.isInitialized("configuration") ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
        this.customStyle = createString("customStyle");
        this.definitions = this.<ThemeDefinition, String, StringPath>createMap("definitions", ThemeDefinition.class, String.class, StringPath.class);
        this.description = createString("description");
        this.fileName = createString("fileName");
        this.guestConfigurations = this.<Configuration, QConfiguration>createList("guestConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);
        this.id = _super.id;
        this.images = this.<ThemeImage, QThemeImage>createSet("images", ThemeImage.class, QThemeImage.class, PathInits.DIRECT2);
        this.lastModified = new QDate(forProperty("lastModified"));
        this.mobileConfigurations = this.<Configuration, QConfiguration>createList("mobileConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);
        this.name = _super.name;
        this.payConfigurations = this.<Configuration, QConfiguration>createList("payConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);
        this.type = createEnum("type", ThemeType.class);
        this.userConfigurations = this.<Configuration, QConfiguration>createList("userConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);
        // A new QInteger over _super.version, so it is not the same object as the base's version
        // path, unlike id and name.
        this.version = new ext.java.lang.QInteger(_super.version);
    }

    /**
     * Builds the configuration path without nested inits when the constructor left it null; later
     * calls return the cached object.
     */
    public QConfiguration configuration() {
        if (configuration == null) {
            configuration = new QConfiguration(forProperty("configuration"));
        }
        return configuration;
    }

}
