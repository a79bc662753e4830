/*
 * Describes OwnedImage entities for Querydsl, exposing the image properties of a QImage view plus
 * an order property of its own. No PathInits are involved: the constructors only pass type and
 * metadata to the superclass, and every field is set by its initializer.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.NumberPath;

import org.alnovel.model.utils.StoredFileNature;

/**
 * QOwnedImage is a Querydsl query type for OwnedImage
 */
@SuppressWarnings("all")
public class QOwnedImage extends com.querydsl.core.types.dsl.EntityPathBase<OwnedImage<? extends org.alnovel.entities.BaseEntity>> {

	private static final long serialVersionUID = 36732105L;

	/**
	 * Shared root instance named ownedImage, so its paths print as ownedImage.key,
	 * ownedImage.order and so on.
	 */
	public static final QOwnedImage ownedImage = new QOwnedImage("ownedImage");

	/**
	 * Wraps this path, so it shares this metadata; it must stay declared above the fields that
	 * read it, because field initializers run in textual order and a later position would leave it
	 * null when they run.
	 */
	public final QImage _super = new QImage(this);

	//inherited
	public final com.querydsl.core.types.dsl.StringPath contentType = _super.contentType;

	//inherited
	public final BooleanPath convertedToJpeg = _super.convertedToJpeg;

	//inherited
	public final ext.java.lang.QInteger height = new ext.java.lang.QInteger(_super.height);

	// inherited
	public final NumberPath<Long> id = _super.id;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath key = _super.key;

	//inherited
	public final ext.java.util.QDate lastModified = new ext.java.util.QDate(_super.lastModified);

	//inherited
	public final ext.java.lang.QInteger length = new ext.java.lang.QInteger(_super.length);

	//inherited
	public final com.querydsl.core.types.dsl.StringPath metadata = _super.metadata;

	//inherited
	public final com.querydsl.core.types.dsl.StringPath name = _super.name;

	//inherited
	public final EnumPath<StoredFileNature> nature = _super.nature;

	/**
	 * The only property not taken from _super.
	 */
	public final ext.java.lang.QInteger order = new ext.java.lang.QInteger(forProperty("order"));

	//inherited
	public final ext.java.lang.QInteger version = new ext.java.lang.QInteger(_super.version);

	//inherited
	public final ext.java.lang.QInteger width = new ext.java.lang.QInteger(_super.width);

	public QOwnedImage(String variable) {
		// Raw Class cast because OwnedImage is generic and its class literal cannot carry the
		// OwnedImage<? extends BaseEntity> type argument.
		super((Class) OwnedImage.class, PathMetadataFactory.forVariable(variable));
	}

	public QOwnedImage(Path<? extends OwnedImage> path) {
		super((Class) path.getType(), path.getMetadata());
	}

	public QOwnedImage(PathMetadata metadata) {
		super((Class) OwnedImage.class, metadata);
	}

}
