/*
 * Query path type for StaticDocument entities, whose shared document attributes (id, name,
 * description, discriminator, enable, version) are borrowed from an embedded QDocument built over
 * the same metadata. The file association is created in the constructor when the initialization
 * settings include it. Category and network are created only on first access. Each accessor stores
 * what it creates, so later calls return the same path.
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

import org.alnovel.entities.system.QNetwork;

public class QStaticDocument extends EntityPathBase<StaticDocument> {

  private static final long serialVersionUID = -924109785L;

  private static final PathInits INITS = PathInits.DIRECT2;

  public static final QStaticDocument staticDocument = new QStaticDocument("staticDocument");

  /**
   * Document view of the same query variable; the constructor copies the inherited attribute paths
   * from it.
   */
  public final QDocument _super;

  protected QDocumentCategory category;

  public final StringPath description;

  public final EnumPath<org.alnovel.model.contentmanagement.documents.DocumentNature> discriminator;

  public final BooleanPath enable;

  protected QDocumentFile file;

  public final NumberPath<java.lang.Long> id;

  public final StringPath name;

  protected QNetwork network;

  public final ext.java.lang.QInteger version;

  public QStaticDocument(String variable) {
    this(StaticDocument.class, PathMetadataFactory.forVariable(variable), INITS);
  }

  public QStaticDocument(Path<? extends StaticDocument> path) {
    this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
  }

  public QStaticDocument(PathMetadata metadata) {
    this(metadata, PathInits.getFor(metadata, INITS));
  }

  public QStaticDocument(PathMetadata metadata, PathInits inits) {
    this(StaticDocument.class, metadata, inits);
  }

  /**
   * _super has to exist before the copies that read it, and file is decided here from the inits
   * passed in.
   */
  public QStaticDocument(Class<? extends StaticDocument> type, PathMetadata metadata,
      PathInits inits) {
    super(type, metadata, inits);
    this._super = new QDocument(type, metadata, inits);
    this.description = this._super.description;
    this.discriminator = this._super.discriminator;
    this.enable = this._super.enable;
    // Unlike other eager associations, this one gets no nested settings, so its own associations
    // stay uninitialized even at the root.
    this.file = inits.isInitialized("file") ? new QDocumentFile(forProperty("file")) : null;
    this.id = this._super.id;
    this.name = this._super.name;
    this.version = this._super.version;
  }

  /**
   * Built on first call with default settings and then reused.
   */
  public QDocumentCategory category() {
    if (category == null) {
      category = new QDocumentCategory(forProperty("category"));
    }
    return category;
  }

  public QDocumentFile file() {
    if (file == null) {
      file = new QDocumentFile(forProperty("file"));
    }
    return file;
  }

  /**
   * Same lazy pattern as category(); the network path is created from this path's metadata with
   * the property name network.
   */
  public QNetwork network() {
    if (network == null) {
      network = new QNetwork(forProperty("network"));
    }
    return network;
  }

}
