/*
 * Query path type for MenuItem entities, exposing its own attributes (content, title, url, type,
 * frontend layout and menu) next to the menu-entry attributes borrowed from an embedded QMenuEntry
 * that shares this path's metadata. The customOperation and wizard associations are created in the
 * constructor when the initialization settings ask for them. The configuration and group
 * associations are only created by their accessors on first use. Every accessor caches the
 * instance it returns in a protected field, so repeated calls yield the same path object.
 * orderHierarchy hands the embedded menu-entry path to MenuEntryQueryExtensions.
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
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QMenuItemWizard;
import org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions;

public class QMenuItem extends EntityPathBase<MenuItem> {

  private static final long serialVersionUID = 2048061968L;

  /**
   * Root depth for instances made from a variable name; nested instances get a narrower setting
   * through PathInits.getFor.
   */
  private static final PathInits INITS = PathInits.DIRECT2;

  public static final QMenuItem menuItem = new QMenuItem("menuItem");

  public final QMenuEntry _super;

  protected QConfiguration configuration;

  /**
   * Attributes declared by MenuItem itself are created from this path's own metadata rather than
   * taken from _super.
   */
  public final StringPath content = this.<StringPath>createString("content");

  protected QCustomOperation customOperation;

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout> frontendLayout = this
      .<org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout>createEnum(
          "frontendLayout",
          org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout.class);

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.FrontendMenu> frontendMenu = this
      .<org.alnovel.model.contentmanagement.contentitems.FrontendMenu>createEnum("frontendMenu",
          org.alnovel.model.contentmanagement.contentitems.FrontendMenu.class);

  protected QMenuGroup group;

  public final NumberPath<java.lang.Long> id;

  public final StringPath internalName;

  public final QDate lastModified;

  public final StringPath name;

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuEntryNature> nature;

  public final ext.java.lang.QInteger order;

  public final BooleanPath showInClassicFrontend;

  public final BooleanPath showInNewFrontend;

  public final StringPath svgIcon;

  public final StringPath title = this.<StringPath>createString("title");

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuItemType> type = this
      .<org.alnovel.model.contentmanagement.contentitems.MenuItemType>createEnum("type",
          org.alnovel.model.contentmanagement.contentitems.MenuItemType.class);

  public final StringPath url = this.<StringPath>createString("url");

  public final ext.java.lang.QInteger version;

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

  /**
   * May already be set by the constructor; wizard() fills it only when it is still null.
   */
  protected QMenuItemWizard wizard;

  public QMenuItem(String variable) {
    this(MenuItem.class, PathMetadataFactory.forVariable(variable), INITS);
  }

  public QMenuItem(Path<? extends MenuItem> path) {
    this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
  }

  public QMenuItem(PathMetadata metadata) {
    this(metadata, PathInits.getFor(metadata, INITS));
  }

  public QMenuItem(PathMetadata metadata, PathInits inits) {
    this(MenuItem.class, metadata, inits);
  }

  /**
   * Order matters: _super is created first because the attribute copies read its fields, and
   * nested paths are created through forProperty on this path so they extend its metadata.
   */
  public QMenuItem(Class<? extends MenuItem> type, PathMetadata metadata, PathInits inits) {
    super(type, metadata, inits);
    this._super = new QMenuEntry(type, metadata, inits);
    // With root DIRECT2 settings, direct properties count as initialized, so
    // menuItem.customOperation exists at once and its own nested paths follow inits.get; with
    // narrower settings it stays null until the accessor is called.
    this.customOperation = inits.isInitialized("customOperation")
        ? new QCustomOperation(forProperty("customOperation"), inits.get("customOperation")) : null;
    this.id = this._super.id;
    this.internalName = this._super.internalName;
    this.lastModified = this._super.lastModified;
    this.name = this._super.name;
    this.nature = this._super.nature;
    this.order = this._super.order;
    this.showInClassicFrontend = this._super.showInClassicFrontend;
    this.showInNewFrontend = this._super.showInNewFrontend;
    this.svgIcon = this._super.svgIcon;
    this.version = this._super.version;
    this.visibility = this._super.visibility;
    // Same rule as customOperation: created eagerly with its own nested settings only when the
    // settings name this property.
    this.wizard = inits.isInitialized("wizard")
        ? new QMenuItemWizard(forProperty("wizard"), inits.get("wizard")) : null;
  }

  public StringExpression orderHierarchy() {
    return MenuEntryQueryExtensions.orderHierarchy(_super);
  }

  public QConfiguration configuration() {
    if (configuration == null) {
      configuration = new QConfiguration(forProperty("configuration"));
    }
    return configuration;
  }

  /**
   * Returns the instance from the constructor when there is one; otherwise it creates one with
   * default settings, so deeper associations of a lazily created path are not pre-initialized.
   */
  public QCustomOperation customOperation() {
    if (customOperation == null) {
      customOperation = new QCustomOperation(forProperty("customOperation"));
    }
    return customOperation;
  }

  /**
   * A group is a different type from a menu item, but QMenuGroup reaches back to groups, so it is
   * also built on demand.
   */
  public QMenuGroup group() {
    if (group == null) {
      group = new QMenuGroup(forProperty("group"));
    }
    return group;
  }

  /**
   * Like customOperation(), this creates a fallback with default settings only when the
   * constructor left the field null.
   */
  public QMenuItemWizard wizard() {
    if (wizard == null) {
      wizard = new QMenuItemWizard(forProperty("wizard"));
    }
    return wizard;
  }

}
