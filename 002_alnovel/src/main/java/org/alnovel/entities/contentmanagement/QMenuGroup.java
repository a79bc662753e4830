/*
 * Query path type for MenuGroup entities: each public field is an expression for one persistent
 * attribute, and callers combine these into predicates and orderings, usually starting from the
 * shared menuGroup root. The attributes common to menu entries are not created here. They are
 * borrowed from an embedded QMenuEntry built over the same metadata, so both objects hand out the
 * very same path instances. The configuration and group associations are built on the first call
 * to their accessor and cached afterwards, and orderHierarchy delegates to
 * MenuEntryQueryExtensions with the embedded menu-entry path.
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
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import ext.java.util.QDate;

import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.utils.queryextensions.MenuEntryQueryExtensions;

public class QMenuGroup extends EntityPathBase<MenuGroup> {

  private static final long serialVersionUID = -936485086L;

  /**
   * Initialization depth for root instances: the variable-name constructor passes it as is, while
   * the Path and PathMetadata constructors narrow it for the given metadata through
   * PathInits.getFor.
   */
  private static final PathInits INITS = PathInits.DIRECT2;

  /**
   * Shared root alias; a query that needs two menu groups at once, such as a group and its parent
   * group, needs a second instance with another variable name.
   */
  public static final QMenuGroup menuGroup = new QMenuGroup("menuGroup");

  /**
   * Path view of the same query variable typed as a menu entry; it is the source of every
   * inherited attribute copied in the constructor.
   */
  public final QMenuEntry _super;

  protected QConfiguration configuration;

  /**
   * Element paths of this list are created with DIRECT2, so a joined entry gets its own direct
   * associations initialized.
   */
  public final ListPath<MenuEntry, QMenuEntry> entries = this
      .<MenuEntry, QMenuEntry>createList(
          "entries", MenuEntry.class, QMenuEntry.class, PathInits.DIRECT2);

  /**
   * Left null until group() is called; the field is not final so the accessor can fill it in.
   */
  protected QMenuGroup group;

  public final NumberPath<java.lang.Long> id;

  public final StringPath internalName;

  public final QDate lastModified;

  public final StringPath name;

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuEntryNature> nature;

  public final ext.java.lang.QInteger order;

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition> position = this
      .<org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition>createEnum(
          "position", org.alnovel.model.contentmanagement.contentitems.MenuGroupPosition.class);

  public final BooleanPath showInClassicFrontend;

  public final BooleanPath showInNewFrontend;

  public final StringPath svgIcon;

  public final ext.java.lang.QInteger version;

  public final EnumPath<org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility> visibility;

  public QMenuGroup(String variable) {
    this(MenuGroup.class, PathMetadataFactory.forVariable(variable), INITS);
  }

  public QMenuGroup(Path<? extends MenuGroup> path) {
    this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
  }

  public QMenuGroup(PathMetadata metadata) {
    this(metadata, PathInits.getFor(metadata, INITS));
  }

  public QMenuGroup(PathMetadata metadata, PathInits inits) {
    this(MenuGroup.class, metadata, inits);
  }

  /**
   * _super must be assigned before the copies below read it; after this, menuGroup.name and
   * menuGroup._super.name are one and the same object.
   */
  public QMenuGroup(Class<? extends MenuGroup> type, PathMetadata metadata, PathInits inits) {
    super(type, metadata, inits);
    this._super = new QMenuEntry(type, metadata, inits);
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
  }

  /**
   * Passes the menu-entry view rather than this, so the extension sees the inherited attributes
   * through the type it works on.
   */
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
   * Built lazily because a group points to a group of the same type: creating it in the
   * constructor would create another QMenuGroup, which would create another, without end.
   */
  public QMenuGroup group() {
    if (group == null) {
      group = new QMenuGroup(forProperty("group"));
    }
    return group;
  }

}
