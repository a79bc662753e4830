/*
 * Describes PaymentImportedFile for Querydsl queries. Almost every property comes from a
 * QImportedFile built over the same type and metadata, which lets line counters, status, dates and
 * the lists of fields, lines and images be queried as on any imported file. Only sendNotifications
 * is created here. Links to the channel, the user and the network are not expanded by the
 * constructor; by(), channel() and network() each create their path on first call and keep it for
 * later calls.
 */
package org.alnovel.entities.system;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.EnumPath;
import com.querydsl.core.types.dsl.ListPath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.PathInits;
import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.model.system.languages.ListSeparator;

/**
 * QPaymentImportedFile is a Querydsl query type for PaymentImportedFile
 */
@SuppressWarnings("all")
public class QPaymentImportedFile extends com.querydsl.core.types.dsl.EntityPathBase<PaymentImportedFile> {

	private static final long serialVersionUID = 1071484435L;

	/**
	 * Default spec for constructors without one; the static instance below is built with it
	 * through the String constructor.
	 */
	private static final PathInits INITS = PathInits.DIRECT2;

	/**
	 * Shared root instance named paymentImportedFile, so for example
	 * paymentImportedFile.linesReady.gt(0) selects files with lines ready.
	 */
	public static final QPaymentImportedFile paymentImportedFile = new QPaymentImportedFile("paymentImportedFile");

	/**
	 * Supertype view of this path; all fields marked inherited come from it, so a condition on it
	 * and on the copied field is the same expression.
	 */
	public final QImportedFile _super;

	//inherited
	public final ext.java.util.QDate creationDate;

	//inherited
	public final StringPath description;

	//inherited
	public final StringPath errorMessage;

	// inherited
	public final ListPath<ImportedField, QImportedField> fields;

	//inherited
	public final StringPath fileName;

	//inherited
	public final NumberPath<Long> id;

	//inherited
	public final StringPath ignoredFields;

	// inherited
	public final ListPath<ImportedImage, QImportedImage> images;

	// inherited
	public final ListPath<ImportedLine, QImportedLine> lines;

	//inherited
	public final ext.java.lang.QInteger linesImported;

	//inherited
	public final ext.java.lang.QInteger linesImportError;

	//inherited
	public final ext.java.lang.QInteger linesReady;

	//inherited
	public final ext.java.lang.QInteger linesSkipped;

	//inherited
	public final ext.java.lang.QInteger linesValidationError;

	//inherited
	public final EnumPath<ListSeparator> listSeparator;

	/**
	 * Null until channel() is called; the constructor never assigns channel, by or network,
	 * whatever inits holds.
	 */
	protected org.alnovel.entities.access.QChannel channel;

	protected org.alnovel.entities.users.QUser by;

	protected QNetwork network;

	//inherited
	public final com.querydsl.core.types.dsl.BooleanPath permanent;

	//inherited
	public final BooleanPath processAutomatically;

	//inherited
	public final ext.java.util.QDate processingDate;

	/**
	 * Created in its initializer before the constructor body runs, and not present on
	 * QImportedFile.
	 */
	public final BooleanPath sendNotifications = createBoolean("sendNotifications");

	//inherited
	public final com.querydsl.core.types.dsl.EnumPath<org.alnovel.model.system.imports.ImportedFileStatus> status;

	// inherited
	public final com.querydsl.core.types.dsl.SetPath<ImportedStoredFile, QImportedStoredFile> storedFiles;

	//inherited
	public final ext.java.lang.QInteger version;

	public QPaymentImportedFile(String variable) {
		this(PaymentImportedFile.class, PathMetadataFactory.forVariable(variable), INITS);
	}

	public QPaymentImportedFile(Path<? extends PaymentImportedFile> path) {
		// getFor keeps INITS only when the given path is a root variable; for a nested path it
		// returns a narrower spec.
		this(path.getType(), path.getMetadata(), PathInits.getFor(path.getMetadata(), INITS));
	}

	public QPaymentImportedFile(PathMetadata metadata) {
		this(metadata, PathInits.getFor(metadata, INITS));
	}

	public QPaymentImportedFile(PathMetadata metadata, PathInits inits) {
		this(PaymentImportedFile.class, metadata, inits);
	}

	public QPaymentImportedFile(Class<? extends PaymentImportedFile> type, PathMetadata metadata, PathInits inits) {
		super(type, metadata, inits);
		// Must come before the copies that follow, which would read a null _super if moved above
		// it.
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
		// permanent and the other flags are taken over unchanged from the supertype view.
		this.permanent = _super.permanent;
		this.processAutomatically = _super.processAutomatically;
		this.processingDate = _super.processingDate;
		this.status = _super.status;
		this.storedFiles = _super.storedFiles;
		// version is copied last, but each copy reads only _super, so their relative order does
		// not matter.
		this.version = _super.version;
	}

	public org.alnovel.entities.users.QUser by() {
		// On the first call builds the path for property by under this one, so for variable f it
		// stands for f.by; later calls return the same object.
		if (by == null) {
			by = new org.alnovel.entities.users.QUser(forProperty("by"));
		}
		return by;
	}

	public org.alnovel.entities.access.QChannel channel() {
		// Same lazy creation as by(), here for the channel link.
		if (channel == null) {
			channel = new org.alnovel.entities.access.QChannel(forProperty("channel"));
		}
		return channel;
	}

	public QNetwork network() {
		// Same lazy creation, for the network link; no inits spec is passed to QNetwork.
		if (network == null) {
			network = new QNetwork(forProperty("network"));
		}
		return network;
	}

}
