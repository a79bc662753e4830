/*
 * Query path type for Theme entities, describing its text attributes, its type enum, a definitions
 * map, an image set and four configuration lists. Named-entity attributes come from a QNamedEntity
 * built over this very path. id and name reuse its paths, and version wraps its version path in a
 * QInteger. The configuration association is created in the constructor when the initialization
 * settings include it, and otherwise on the first call to configuration(), which keeps the result.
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

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.QConfiguration;

public class QTheme extends EntityPathBase<Theme> {

  private static final long serialVersionUID = 1286410635L;

  private static final PathInits INITS = PathInits.DIRECT2;

  /**
   * Shared root alias named theme; it is created with DIRECT2, so its configuration path exists
   * from the start.
   */
  public static final QTheme theme = new QTheme("theme");

  /**
   * Field initializers run in declaration order after the superclass constructor, so this one must
   * stay above id, name and version; moved below them, those initializers would read a null _super
   * and throw.
   */
  public final org.alnovel.entities.QNamedEntity _super = new org.alnovel.entities.QNamedEntity(
      this);

  public final StringPath advancedDefinitions = this.<StringPath>createString("advancedDefinitions");

  /**
   * appConfigurations and the other configuration lists (guest, mobile, pay, user) are separate
   * collections with different property names, each with DIRECT2 element paths.
   */
  public final ListPath<Configuration, QConfiguration> appConfigurations = this
      .<Configuration, QConfiguration>createList(
          "appConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

  public final StringPath author = this.<StringPath>createString("author");

  protected QConfiguration configuration;

  public final StringPath customStyle = this.<StringPath>createString("customStyle");

  /**
   * Map keyed by ThemeDefinition with String values; get(key) on it yields a StringPath usable in
   * string predicates.
   */
  public final MapPath<org.alnovel.model.contentmanagement.themes.ThemeDefinition, String, StringPath> definitions = this
      .<org.alnovel.model.contentmanagement.themes.ThemeDefinition, String, StringPath>createMap(
          "definitions", org.alnovel.model.contentmanagement.themes.ThemeDefinition.class,
          String.class,
          StringPath.class);

  public final StringPath description = this.<StringPath>createString("description");

  public final StringPath fileName = this.<StringPath>createString("fileName");

  public final ListPath<Configuration, QConfiguration> guestConfigurations = this
      .<Configuration, QConfiguration>createList(
          "guestConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

  /**
   * Same object as _super.id, so conditions written on either are identical.
   */
  public final NumberPath<java.lang.Long> id = _super.id;

  public final SetPath<ThemeImage, QThemeImage> images = this
      .<ThemeImage, QThemeImage>createSet("images",
          ThemeImage.class, QThemeImage.class, PathInits.DIRECT2);

  /**
   * Created from this path's metadata rather than taken from _super.
   */
  public final QDate lastModified = new QDate(forProperty("lastModified"));

  public final ListPath<Configuration, QConfiguration> mobileConfigurations = this
      .<Configuration, QConfiguration>createList(
          "mobileConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

  public final StringPath name = _super.name;

  public final ListPath<Configuration, QConfiguration> payConfigurations = this
      .<Configuration, QConfiguration>createList(
          "payConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

  public final EnumPath<org.alnovel.model.contentmanagement.themes.ThemeType> type = this
      .<org.alnovel.model.contentmanagement.themes.ThemeType>createEnum("type",
          org.alnovel.model.contentmanagement.themes.ThemeType.class);

  public final ListPath<Configuration, QConfiguration> userConfigurations = this
      .<Configuration, QConfiguration>createList(
          "userConfigurations", Configuration.class, QConfiguration.class, PathInits.DIRECT2);

  /**
   * Wraps the named-entity version path rather than reusing it, so it gives a QInteger while still
   * pointing at the same attribute.
   */
  public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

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
   * Only configuration is decided here; all other paths are already set by the field initializers.
   */
  public QTheme(Class<? extends Theme> type, PathMetadata metadata, PathInits inits) {
    super(type, metadata, inits);
    // Eager creation passes the nested settings on, so at the root the configuration's own direct
    // associations are initialized too.
    this.configuration = inits.isInitialized("configuration")
        ? new QConfiguration(forProperty("configuration"), inits.get("configuration")) : null;
  }

  public QConfiguration configuration() {
    if (configuration == null) {
      configuration = new QConfiguration(forProperty("configuration"));
    }
    return configuration;
  }

}
