/*
 * Builds query paths for GeneralReferenceImportedFile. Only importType is declared on this class.
 * The rest, including line counters by outcome and the lines, fields, images and stored-file
 * collections, come from a QImportedFile built over the same metadata and are copied into final
 * fields in the constructor. The by, channel and network relations are never set by the
 * constructor and are created on the first call to their accessors.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.SetPath;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.languages.ListSeparator;

public class QGeneralReferenceImportedFile extends
		EntityPathBase<GeneralReferenceImportedFile> {

	private static final long serialVersionUID = -173789738L;

	private static final PathInits INITS = PathInits.DIRECT2;

	public static final QGeneralReferenceImportedFile generalReferenceImportedFile = new QGeneralReferenceImportedFile(
			"generalReferenceImportedFile");

	/**
	 * Path over the inherited properties, built in the constructor with the same type, metadata
	 * and inits as this one. Every copied field points at one of its members.
	 */
	public final QImportedFile _super;

	protected org.alnovel.entities.users.QUser by;

	protected org.alnovel.entities.access.QChannel channel;

	public final ext.java.util.QDate creationDate;

	public final StringPath description;

	public final StringPath errorMessage;

	public final ListPath<ImportedField, QImportedField> fields;

	public final StringPath fileName;

	public final NumberPath<Long> id;

	public final StringPath ignoredFields;

	/**
	 * Declared on this class, so it is created in a field initializer rather than copied from
	 * _super.
	 */
	public final EnumPath<ImportType> importType = createEnum("importType",
			ImportType.class);

	public final ListPath<ImportedImage, QImportedImage> images;

	public final ListPath<ImportedLine, QImportedLine> lines;

	/**
	 * The line counters are copied from _super like the other inherited numbers, so each refers to
	 * the same path object there.
	 */
	public final ext.java.lang.QInteger linesImported;

	public final ext.java.lang.QInteger linesImportError;

	public final ext.java.lang.QInteger linesReady;

	public final ext.java.lang.QInteger linesSkipped;

	public final ext.java.lang.QInteger linesValidationError;

	public final EnumPath<ListSeparator> listSeparator;

	protected QNetwork network;

	public final BooleanPath permanent;

	public final BooleanPath processAutomatically;

	public final ext.java.util.QDate processingDate;

	public final EnumPath<ImportedFileStatus> status;

	public final SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;

	public final ext.java.lang.QInteger version;

	public QGeneralReferenceImportedFile(String variable) {
		this(GeneralReferenceImportedFile.class,
				PathMetadataFactory.forVariable(variable), INITS);
	}

	public QGeneralReferenceImportedFile(
			Path<? extends GeneralReferenceImportedFile> path) {
		this(path.getType(), path.getMetadata(), PathInits.getFor(
				path.getMetadata(), INITS));
	}

	public QGeneralReferenceImportedFile(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QGeneralReferenceImportedFile(PathMetadata metadata,
			PathInits inits) {
		this(GeneralReferenceImportedFile.class, metadata, inits);
	}

	public QGeneralReferenceImportedFile(
			Class<? extends GeneralReferenceImportedFile> type,
			PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Assigned before the copies so that they read initialized members. Each copy is the same
		// path object as on _super, so a predicate built from either renders the same.
		this._super = new QImportedFile(type, metadata, inits);
		this.creationDate = _super.creationDate;
		this.description = _super.description;
		this.errorMessage = _super.errorMessage;
		this.fields = _super.fields;
		this.fileName = _super.fileName;
		this.id = _super.id;
		this.ignoredFields = _super.ignoredFields;
		this.images = _super.images;
		this.lines = _super.lines;
		this.linesImported = _super.linesImported;
		this.linesImportError = _super.linesImportError;
		this.linesReady = _super.linesReady;
		this.linesSkipped = _super.linesSkipped;
		this.linesValidationError = _super.linesValidationError;
		this.listSeparator = _super.listSeparator;
		this.permanent = _super.permanent;
		this.processAutomatically = _super.processAutomatically;
		this.processingDate = _super.processingDate;
		this.status = _super.status;
		this.storedFiles = _super.storedFiles;
		this.version = _super.version;
	}

	/**
	 * Created from this path's by property on the first call and then cached. The constructor
	 * never assigns it.
	 */
	public org.alnovel.entities.users.QUser by() {
		if (by == null) {
			by = new org.alnovel.entities.users.QUser(forProperty("by"));
		}
		return by;
	}

	public org.alnovel.entities.access.QChannel channel() {
		if (channel == null) {
			channel = new org.alnovel.entities.access.QChannel(
					forProperty("channel"));
		}
		return channel;
	}

	/**
	 * Same lazy creation as by and channel, here for the network relation.
	 */
	public QNetwork network() {
		if (network == null) {
			network = new QNetwork(forProperty("network"));
		}
		return network;
	}

}
