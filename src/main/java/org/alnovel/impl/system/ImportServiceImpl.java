/*
 * Manages bulk imports of uploaded CSV or ZIP files. An upload is stored and scheduled; background
 * runs then save a ZIP's images and its single CSV, read the CSV into persisted lines in small
 * transactions, and import each ready line into an entity through the ImportHandler registered for
 * the file's ImportType. Progress is held in the file's status, which each transaction of the
 * image, reading and import loops checks again, so abort or any other status change stops work at
 * the next transaction. resumeImport dispatches on that status, so a restarted run continues from
 * what is already persisted. While a file is READY, users can search its lines, edit them, or skip
 * them, and old files are archived or removed.
 */
package org.alnovel.impl.system;

import com.google.common.collect.Sets;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.enums.CSVReaderNullFieldIndicator;
import com.opencsv.exceptions.CsvValidationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.mutable.MutableInt;
import org.apache.commons.lang3.mutable.MutableObject;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedFile;
import org.alnovel.entities.system.ImportedImage;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.system.ImportedLineValue;
import org.alnovel.entities.system.ImportedStoredFile;
import org.alnovel.entities.system.QImportedFile;
import org.alnovel.entities.system.QImportedImage;
import org.alnovel.entities.system.QImportedLine;
import org.alnovel.entities.system.QImportedLineValue;
import org.alnovel.entities.system.QUserSpecificImportedFile;
import org.alnovel.entities.system.UserPaymentImportedFile;
import org.alnovel.entities.system.UserSendVouchersImportedFile;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.QBackgroundTaskExecution;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.ServiceInvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.ErrorLogServiceLocal;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FileParsingException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.extensionpoints.ImportExtensionPointEvent;
import org.alnovel.model.system.imports.AdImportedFileDTO;
import org.alnovel.model.system.imports.GeneralReferenceImportedFileDTO;
import org.alnovel.model.system.imports.ImportPaymentsConfirmationField;
import org.alnovel.model.system.imports.ImportProgressVO;
import org.alnovel.model.system.imports.ImportSearchContext;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.system.imports.ImportUserPaymentsConfirmationField;
import org.alnovel.model.system.imports.ImportUserSendVouchersConfirmationField;
import org.alnovel.model.system.imports.ImportedFieldVO;
import org.alnovel.model.system.imports.ImportedFileDTO;
import org.alnovel.model.system.imports.ImportedFileData;
import org.alnovel.model.system.imports.ImportedFileDataParams;
import org.alnovel.model.system.imports.ImportedFileQuery;
import org.alnovel.model.system.imports.ImportedFileSearchData;
import org.alnovel.model.system.imports.ImportedFileStatus;
import org.alnovel.model.system.imports.ImportedFileVO;
import org.alnovel.model.system.imports.ImportedLineDTO;
import org.alnovel.model.system.imports.ImportedLineData;
import org.alnovel.model.system.imports.ImportedLineQuery;
import org.alnovel.model.system.imports.ImportedLineSearchData;
import org.alnovel.model.system.imports.ImportedLineStatus;
import org.alnovel.model.system.imports.ImportedLineVO;
import org.alnovel.model.system.imports.PaymentImportedFileDTO;
import org.alnovel.model.system.imports.RecordImportedFileDTO;
import org.alnovel.model.system.imports.TokenImportedFileDTO;
import org.alnovel.model.system.imports.TransferImportedFileDTO;
import org.alnovel.model.system.imports.UserImportedFileDTO;
import org.alnovel.model.system.imports.UserPaymentImportedFileDTO;
import org.alnovel.model.system.imports.UserSendVouchersImportedFileDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FieldSelector;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;

/**
 * CRUD service for ImportedFile that delegates type-specific behaviour (validators, entity
 * creation, line validation and import) to ImportHandler beans looked up by ImportType. New files
 * can only be created through upload, because onBeforeSave rejects transient entities.
 */
@Service
public class ImportServiceImpl extends CRUDServiceImpl<ImportedFile, QImportedFile, ImportedFileDTO, ImportedFileData, ImportedFileDataParams> implements ImportServiceLocal {

    // Result of reading a CSV line: either a persisted line, an empty line or the end of file
    private static class ReadLineResult {
        /**
         * Shared instances that carry no line; only LINE results hold an ImportedLine, and those
         * are built through of().
         */
        public static final ReadLineResult EOF = new ReadLineResult(ReadLineStatus.EOF, null);
        public static final ReadLineResult EMPTY = new ReadLineResult(ReadLineStatus.EMPTY, null);
        private ReadLineStatus status;
        private ImportedLine line;

        public static ReadLineResult of(final ImportedLine line) {
            return new ReadLineResult(ReadLineStatus.LINE, line);
        }

        private ReadLineResult(final ReadLineStatus status, final ImportedLine line) {
            this.status = status;
            this.line = line;
        }

        public ImportedLine getLine() {
            return line;
        }

        public ReadLineStatus getStatus() {
            return status;
        }

    }

    /**
     * Outcome of one readLine call: LINE for a persisted record, EMPTY for a blank record that is
     * skipped without being persisted, and EOF when the reader has no more records.
     */
    enum ReadLineStatus {
        LINE, EMPTY, EOF
    }

    /**
     * Compared case-insensitively against the uploaded file name to choose the ZIP path, and also
     * used as the suffix of the temporary copy in readZipFile.
     */
    private static final String ZIP_EXTENSION = ".zip";
    private static final String CSV_EXTENSION = ".csv";

    /**
     * Number of CSV records read, persisted and validated in each READ_WRITE transaction of
     * readCSVFile; blank records also use up a slot. With 12 data records, the transactions read
     * 5, 5, and then 2 plus the end of file.
     */
    private static final int LINES_TO_READ_PER_TRANSACTION = 5;

    /**
     * Separator inside an images column; after trimming, "a.png, b.png" names two images.
     */
    private static final String IMAGE_PATH_SEPARATOR = ",";

    /**
     * Two-way map, so getImportType can go from DTO class to type and resolveValidator can go back
     * from type to DTO class.
     */
    private static final BidiMap<Class<? extends ImportedFileDTO>, ImportType> DTO_TYPE_MAPPING;
    /**
     * Statuses that archiveImports may act on and for which getData shows an archive date; files
     * still being read or imported are left alone.
     */
    private static final List<ImportedFileStatus> ARCHIVABLE_STATUSES;
    private static final QImportedLine IMPORTED_LINE = QImportedLine.importedLine;
    private static final QImportedLineValue IMPORTED_LINE_VALUE = QImportedLineValue.importedLineValue;
    private static final QImportedImage IMPORTED_IMAGE = QImportedImage.importedImage;
    static {
        // The order of the puts does not matter. A type left unmapped, or a repeated type (a
        // BidiMap drops the earlier entry for a repeated value), leaves the size below the number
        // of ImportType values and stops class loading.
        DTO_TYPE_MAPPING = new DualHashBidiMap<Class<? extends ImportedFileDTO>, ImportType>();
        DTO_TYPE_MAPPING.put(UserImportedFileDTO.class, ImportType.USERS_IMPORT);
        DTO_TYPE_MAPPING.put(AdImportedFileDTO.class, ImportType.ADS_IMPORT);
        DTO_TYPE_MAPPING.put(RecordImportedFileDTO.class, ImportType.RECORDS_IMPORT);
        DTO_TYPE_MAPPING.put(GeneralReferenceImportedFileDTO.class, ImportType.GENERAL_REFERENCES_IMPORT);
        DTO_TYPE_MAPPING.put(PaymentImportedFileDTO.class, ImportType.PAYMENTS_IMPORT);
        DTO_TYPE_MAPPING.put(TransferImportedFileDTO.class, ImportType.TRANSFERS_IMPORT);
        DTO_TYPE_MAPPING.put(TokenImportedFileDTO.class, ImportType.TOKENS_IMPORT);
        DTO_TYPE_MAPPING.put(UserPaymentImportedFileDTO.class, ImportType.USER_PAYMENTS_IMPORT);
        DTO_TYPE_MAPPING.put(UserSendVouchersImportedFileDTO.class, ImportType.USER_SEND_VOUCHERS_IMPORT);
        if (DTO_TYPE_MAPPING.size() != ImportType.values().length) {
            throw new IllegalStateException("Some ImportedFileDTO was not mapped");
        }

        ARCHIVABLE_STATUSES = Arrays.asList(ImportedFileStatus.INTERNAL_ERROR, ImportedFileStatus.INVALID, ImportedFileStatus.READY, ImportedFileStatus.ABORTED, ImportedFileStatus.IMPORTED);
    }

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private ErrorLogServiceLocal errorLogService;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    protected InvokerHandler invokerHandler;
    @Autowired
    protected ServiceInvokerHandler serviceInvokerHandler;
    @Autowired
    private ImportedImageServiceLocal importedImageService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private ExtensionPointServiceLocal extensionPointService;

    /**
     * Filled once by initialize and read by resolveHandler; after startup it holds exactly one
     * handler per ImportType.
     */
    private Map<ImportType, ImportHandler<?, ?, ?, ?>> mappings;

    public ImportServiceImpl() {
        super(ImportedFile.class, QImportedFile.importedFile, ImportedFileDTO.class);
    }

    /**
     * Only a file in one of the three running statuses can be aborted. The background loops see
     * ABORTED at the start of their next transaction, update the counters and stop. For any other
     * status this returns false and changes nothing.
     */
    @Override
    public boolean abort(final Long fileId) {
        final ImportedFile file = find(fileId);
        if (ObjectHelper.isOneOf(file.getStatus(), ImportedFileStatus.IMPORTING, ImportedFileStatus.READING_CSV, ImportedFileStatus.READING_ZIP)) {
            setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.ABORTED);
            return true;
        }
        return false;
    }

    /**
     * Returns 0 without touching anything when the configured number of days is zero or negative.
     */
    @Override
    public long archiveImports() {
        final int days = alnovelProperties.getArchiveImportsDays();
        if (days <= 0) {
            return 0;
        }
        // Files created before now minus the configured days qualify: with 30 days, a file created
        // 31 days ago is archived and one created 29 days ago is not.
        final Date date = DateHelper.subtract(DateHelper.now(), TimeField.DAYS, days);
        final QImportedFile file = QImportedFile.importedFile;
        // Only non-permanent files in ARCHIVABLE_STATUSES are iterated, and the cases below cover
        // all five of those statuses.
        return processBatch(from(file)
                .where(file.creationDate.lt(date), file.status.in(ARCHIVABLE_STATUSES), file.permanent.isFalse())
                .iterate(file), importedFile -> {
                    switch (importedFile.getStatus()) {
                        case INTERNAL_ERROR:
                        case INVALID:
                        case READY:
                        case ABORTED:
                            // Files that never finished importing are removed entirely.
                            remove(importedFile);
                            break;
                        case IMPORTED:
                            // Imported files keep their row and their stored counters but lose
                            // their lines; the values are deleted first because they reference the
                            // lines.
                            final QImportedLineValue value = QImportedLineValue.importedLineValue;
                            delete(value).where(value.importedLine().importedFile().eq(importedFile)).execute();
                            delete(IMPORTED_LINE).where(IMPORTED_LINE.importedFile().eq(importedFile)).execute();
                            // Uses a bulk update instead of setStatusAndNotifyExtensionPoints, so
                            // for ARCHIVED no status-change event fires and the counters are not
                            // recomputed.
                            updateImportedFileStatus(importedFile, ImportedFileStatus.ARCHIVED);
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                });
    }

    @Override
    public ImportedLine findLine(final Long id) throws EntityNotFoundException {
        return entityManagerHandler.find(ImportedLine.class, id);
    }

    /**
     * Builds the view of one line. The flags for editing, skipping and including are set only
     * while the file is READY, and the line values are filled in separately from the DTO
     * conversion.
     */
    @Override
    public ImportedLineData getImportedLineData(final Long id) {
        final SessionData sessionData = getSessionData();
        final FieldSelector fields = sessionData.getRequestData().getFields();
        final ImportedLine line = find(ImportedLine.class, id);
        final ImportedFile file = line.getImportedFile();
        final ImportedLineData data = conversionHandler.convert(ImportedLineData.class, line);
        if (file.getStatus() == ImportedFileStatus.READY) {
            data.setEditable(true);
            // canSkip is set only for READY lines and canInclude only for SKIPPED ones, matching
            // the two transitions markAsSkipped performs.
            data.setCanSkip(line.getStatus() == ImportedLineStatus.READY);
            data.setCanInclude(line.getStatus() == ImportedLineStatus.SKIPPED);
        }
        // VALUES is excluded from the file and fields sub-objects and from the DTO conversion,
        // because the values list is rebuilt below in field order.
        final Set<String> exclude = Sets.newHashSet(ImportedLineDTO.VALUES.getName());
        fields.addExclude(ImportedLineData.FILE.getName(), exclude);
        fields.addExclude(ImportedLineData.FIELDS.getName(), exclude);
        final ImportedLineDTO lineDto = conversionHandler.convertExcluding(ImportedLineDTO.class, line, exclude.toArray());
        final List<ImportedLineValue> values = line.getValues();
        // Values are ordered by their ImportedField, so the list is positional; saveImportedLine
        // reads it back by index against file.getFields().
        lineDto.setValues(values.stream()
                .sorted(Comparator.comparing(v -> v.getImportedField()))
                .map(v -> v.getValue())
                .collect(Collectors.toList()));
        data.setDto(lineDto);
        return data;
    }

    /**
     * Combines the per-status line counts with a total/done pair that depends on the file status.
     * Progress is done divided by total, or 0 when total is 0.
     */
    @Override
    public ImportProgressVO getImportProgress(final ImportedFile file) {
        // Both branches of countLines fill the five statuses read below, so the unboxing finds a
        // value for each.
        final Map<ImportedLineStatus, Integer> counters = countLines(file);
        final int linesReady = counters.get(ImportedLineStatus.READY);
        final int linesValidationError = counters.get(ImportedLineStatus.VALIDATION_ERROR);
        final int linesSkipped = counters.get(ImportedLineStatus.SKIPPED);
        final int linesImportError = counters.get(ImportedLineStatus.IMPORT_ERROR);
        final int linesImported = counters.get(ImportedLineStatus.IMPORTED);
        int total, done;
        switch (file.getStatus()) {
            // While importing, only READY and IMPORTED lines count: 30 ready and 10 imported give
            // 10 / 40 = 0.25.
            case IMPORTING:
                total = linesReady + linesImported;
                done = linesImported;
                break;
            // The total is the line count stored at upload (0 if absent), and every persisted line
            // of any status counts as done.
            case READING_CSV:
                total = ObjectHelper.defaultValue(file.getStoredFile().getLinesCount(), 0);
                done = counters.values().stream().mapToInt(x -> x).sum();
                break;
            // Progress while unpacking a ZIP is the number of images saved so far against the
            // image count recorded on the stored file.
            case READING_ZIP:
                total = ObjectHelper.defaultValue(file.getStoredFile().getImagesCount(), 0);
                done = countImages(file);
                break;
            // Any other status reports complete progress, 1 / 1.
            default:
                total = done = 1;
        }
        final ImportProgressVO vo = new ImportProgressVO();
        vo.setProgress(total == 0 ? 0d : (double) done / total);
        vo.setLinesReady(linesReady);
        vo.setLinesValidationError(linesValidationError);
        vo.setLinesSkipped(linesSkipped);
        vo.setLinesImportError(linesImportError);
        vo.setLinesImported(linesImported);
        return vo;
    }

    @Override
    public ImportType getImportType(final ImportedFileDTO dto) {
        // Looks up the exact runtime class, so a DTO whose class is not mapped, such as the base
        // type, yields null; resolveValidator relies on that.
        return DTO_TYPE_MAPPING.get(dto.getClass());
    }

    @Override
    public ImportedLineSearchData getLineSearchData(final @NotNull Long importedFileId) throws FrameworkException {
        final ImportedFile file = find(importedFileId);
        final ImportHandler handler = resolveHandler(file.getImportType());
        final ImportedLineSearchData data = new ImportedLineSearchData();
        data.setImportedFile(conversionHandler.convert(ImportedFileVO.class, file));
        data.setFieldsInList(conversionHandler.convertList(ImportedFieldVO.class, handler.getFieldsInList(file)));
        // Lines may be skipped or included only while the file is READY, the same condition
        // markAsSkipped enforces.
        data.setCanSkipOrInclude(file.getStatus() == ImportedFileStatus.READY);
        final ImportedLineQuery query = new ImportedLineQuery();
        query.setImportedFileId(importedFileId);
        data.setQuery(query);
        return data;
    }

    /**
     * Display names of fields come from the handler of the field's file type.
     */
    @Override
    public String getName(final ImportedField field) {
        final ImportHandler<?, ?, ?, ?> handler = resolveHandler(field.getImportedFile().getImportType());
        return handler.fieldName(field);
    }

    /**
     * A user is resolved, from the locator or the logged user, only for user-specific contexts;
     * otherwise the query and data carry the conversion of a null user.
     */
    @Override
    public ImportedFileSearchData getSearchData(final ImportSearchContext context, final UserLocatorVO user) throws FrameworkException {
        User u = null;
        if (context.isUserSpecific()) {
            u = userLocatorHandler.toUserOrCurrent(user);
        }
        final UserVO uvo = conversionHandler.convert(UserVO.class, u);
        final ImportedFileSearchData data = new ImportedFileSearchData();
        final ImportedFileQuery query = QueryHelper.newQuery(ImportedFileQuery.class);
        query.setContext(context);
        query.setUser(uvo);
        data.setQuery(query);
        data.setUser(uvo);
        return data;
    }

    /**
     * Keeps the user-specific import types that pass the permission check built from each type's
     * own permission and user-view permission.
     */
    @Override
    public List<ImportType> importsWithPermission(final User loggedUser) {
        return Stream.of(ImportType.values())
                .filter(t -> t.isUserSpecific())
                .filter(t -> permission(loggedUser)
                        .my(t.getMyPermission())
                        .user(t.getUserViewPermission())
                        .granted())
                .collect(Collectors.toList());
    }

    /**
     * Collects every ImportHandler bean keyed by its import type. Collectors.toMap fails on two
     * handlers for the same type, and the size check fails startup when any type has no handler.
     */
    @PostConstruct
    public void initialize() {
        mappings = getApplicationContext()
                .getBeansOfType(ImportHandler.class)
                .values().stream()
                .collect(Collectors.toMap(ImportHandler::getImportType, v -> v));
        if (mappings.size() != ImportType.values().length) {
            throw new IllegalStateException("Some import type has no mapped handler");
        }
    }

    /**
     * Moves lines between READY and SKIPPED in one bulk update, and only while the file is READY.
     */
    @Override
    public void markAsSkipped(final Long fileId, final List<Long> ids, final boolean skipped) {
        final ImportedFile file = find(fileId);
        if (file.getStatus() != ImportedFileStatus.READY) {
            throw new IllegalActionException("Can only skip / include lines if file status is " + ImportedFileStatus.READY);
        }
        // The update touches only lines in the opposite status. With skipped = true, READY lines
        // become SKIPPED, while lines in VALIDATION_ERROR or IMPORTED, and ids belonging to other
        // files, stay as they are.
        final ImportedLineStatus newStatus = skipped ? ImportedLineStatus.SKIPPED : ImportedLineStatus.READY;
        final ImportedLineStatus currentStatus = skipped ? ImportedLineStatus.READY : ImportedLineStatus.SKIPPED;
        update(IMPORTED_LINE)
                .set(IMPORTED_LINE.status, newStatus)
                .where(IMPORTED_LINE.importedFile().id.eq(fileId),
                        IMPORTED_LINE.id.in(ids),
                        IMPORTED_LINE.status.eq(currentStatus))
                .execute();
    }

    /**
     * Checks that a type is given and that a user-specific type resolves a user, then lets the
     * type's handler build the transient entity.
     */
    @Override
    public ImportedFile newEntity(final ImportedFileDataParams params) {
        final ImportType importType = params == null ? null : params.getImportType();
        final boolean isSpecific = importType == null ? false : importType.isUserSpecific();
        final User user = isSpecific ? userLocatorHandler.toUserOrCurrent(params.getUser()) : null;
        // For a type that is not user-specific, user is always null, so the second test fails only
        // for a user-specific type whose user could not be resolved.
        if (importType == null || isSpecific != (user != null)) {
            throw new ValidationException();
        }
        return resolveHandler(importType).newEntity(params);
    }

    @Override
    public void process(final Long fileId) {
        process(find(fileId));
    }

    /**
     * Entry point for a background run. It loads the file as the system, picks the session to run
     * as, performs the step that matches the current status and returns that step's count; other
     * statuses return 0.
     */
    @Override
    public long resumeImport(final Long fileId) {
        // Runs read-only as the system, then as the system of the file's network to build the
        // session: the uploader's user session when the file records one, otherwise the session
        // data in effect inside that runAs.
        final Pair<ImportedFile, SessionData> pair = invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_ONLY, status -> {
            final ImportedFile file = entityManagerHandler.find(ImportedFile.class, fileId);
            return invokerHandler.runAs(SessionDataFactory.system(file.getNetwork()), () -> Pair.create(file, file.getBy() == null ? getSessionData() : SessionDataFactory.user(file.getBy())));
        });

        final ImportedFile file = pair.getFirst();
        final SessionData sessionData = pair.getSecond();
        try {
            switch (file.getStatus()) {
                case IMPORTING:
                    // Each branch gets ids and plain values because the file was loaded in the
                    // transaction above, which has already finished.
                    return processImportedFile(file.getId(), file.getImportType(), sessionData);
                case READING_CSV:
                    return readCSVFile(file.getId(), file.getImportType(), file.getListSeparator().getChar(), sessionData);
                case READING_ZIP:
                    return readZipFile(file, sessionData);
                default:
                    return 0;
            }
        } catch (final Exception e) {
            // The failure is recorded in a new transaction that loads the file again: the file
            // gets an internal-error message and the INTERNAL_ERROR status, and an error log entry
            // is created with the stack trace.
            invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
                final ImportedFile f = find(fileId);
                f.setErrorMessage(message(SystemKeys.Imports.ERROR_INTERNAL_ERROR));
                setStatusAndNotifyExtensionPoints(f, ImportedFileStatus.INTERNAL_ERROR);
                final StringWriter writer = new StringWriter();
                e.printStackTrace(new PrintWriter(writer));
                final String stack = writer.toString();
                // Index 1 is the frame just above Thread.getStackTrace, which is the code running
                // this lambda; its class is unqualified and joined to the method name.
                final StackTraceElement element = Thread.currentThread().getStackTrace()[1];
                final String sourceMethodName = ModelHelper.unqualifyInternalName(element.getClassName()) + "." + element.getMethodName();
                // Identifies the file in the error log, for example {"importedFileId": 42}.
                final String requestUri = "{\"importedFileId\": " + fileId + "}";
                errorLogService.create(sourceMethodName, requestUri, stack, null, null);
                return null;
            });
            // The original exception still reaches the caller; checked exceptions are wrapped in a
            // RuntimeException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Writes edited values back to a line and validates it again; a validation failure propagates
     * and leaves the line status unchanged.
     */
    @Override
    public void saveImportedLine(final ImportedLineDTO dto) {
        final ImportedLine line = find(ImportedLine.class, dto.getId());
        final ImportedFile file = line.getImportedFile();
        final List<ImportedField> fields = file.getFields();
        // Values are matched by position, so dto.getValues() must have at least as many entries as
        // the file has fields; fields without a stored value for this line are skipped.
        for (int i = 0; i < fields.size(); i++) {
            final ImportedField field = fields.get(i);
            final ImportedLineValue importedLineValue = line.getImportedValue(field);
            if (importedLineValue != null) {
                importedLineValue.setValue(dto.getValues().get(i));
            }
        }
        final ImportHandler<?, ?, ?, ?> handler = resolveHandler(file.getImportType());
        // Validated with a null context, unlike the shared context used while reading the CSV;
        // image paths are then checked against the images stored for this file.
        handler.validateImportedLine(line, null);
        validateImagePaths(handler, file, line);
        // Only a line that had failed validation returns to READY; SKIPPED, IMPORTED and
        // IMPORT_ERROR lines keep their status.
        if (line.getStatus() == ImportedLineStatus.VALIDATION_ERROR) {
            line.setStatus(ImportedLineStatus.READY);
            line.setErrorMessage(null);
        }
    }

    /**
     * Lists files newest first. The context and the query's import types each restrict the entity
     * class, so when both are given a file must match both.
     */
    @Override
    public Page<ImportedFileVO> search(final ImportedFileQuery query) {
        final QImportedFile file = QImportedFile.importedFile;
        final DBQuery q = from(file).orderBy(file.creationDate.desc());
        final ImportSearchContext context = query.getContext();
        if (context != null) {
            q.where(file.instanceOfAny(resolveImportedFileClasses(context.getImportTypes())));

        }
        // Each filter applies only when QueryHelper.useParameter accepts its value.
        final DatePeriod creationDate = conversionHandler.convert(DatePeriod.class, query.getCreationDate());
        if (QueryHelper.useParameter(creationDate)) {
            q.where(file.creationDate.period(creationDate));
        }
        if (QueryHelper.useParameter(query.getStatuses())) {
            q.where(file.status.in(query.getStatuses()));
        }
        if (QueryHelper.useParameter(query.getImportTypes())) {
            q.where(file.instanceOfAny(resolveImportedFileClasses(query.getImportTypes())));
        }
        final User user = conversionHandler.convert(User.class, query.getUser());
        // Adds a second root over user-specific files joined on id, which also drops files that
        // are not user-specific.
        if (user != null) {
            final QUserSpecificImportedFile userFile = QUserSpecificImportedFile.userSpecificImportedFile;
            q.from(userFile).where(userFile.id.eq(file.id));
            q.where(userFile.user().eq(user));
        }
        return conversionHandler.convertPage(ImportedFileVO.class, q.page(query, file));
    }

    /**
     * Pages the lines of one file by line number, with optional filters; the values shown are
     * those of the handler's list fields, in that order.
     */
    @Override
    public Page<ImportedLineVO> searchImportedLines(final ImportedLineQuery query) {
        final ImportedFile file = find(query.getImportedFileId());
        final DBQuery q = from(IMPORTED_LINE).where(IMPORTED_LINE.importedFile().eq(file));
        if (CollectionHelper.isNotEmpty(query.getLineNumbers())) {
            q.where(IMPORTED_LINE.lineNumber.in(query.getLineNumbers()));
        }
        if (StringHelper.isNotBlank(query.getKeywords())) {
            final QImportedLineValue value = QImportedLineValue.importedLineValue;
            // Matches lines that have at least one value containing the keywords, ignoring case.
            q.where(subQuery(value).where(
                    value.importedLine().eq(IMPORTED_LINE),
                    value.value.containsIgnoreCase(query.getKeywords())
            ).exists());

        }
        if (CollectionHelper.isNotEmpty(query.getStatuses())) {
            q.where(IMPORTED_LINE.status.in(query.getStatuses()));
        }
        q.orderBy(IMPORTED_LINE.lineNumber.asc());
        // Distinct keeps each line once in the page.
        q.distinct();
        final List<ImportedField> fields = resolveHandler(file.getImportType()).getFieldsInList(file);
        final Page<ImportedLine> pagedResult = q.page(query, IMPORTED_LINE);
        // Each line is converted without VALUES, which fillLineValues then supplies.
        return PageImpl.transformed(pagedResult, line -> {
            final ImportedLineVO vo = conversionHandler.convertExcluding(ImportedLineVO.class, line, ImportedLineVO.VALUES);
            fillLineValues(line, fields, vo);
            return vo;
        });
    }

    /**
     * Validates the DTO, creates and persists the file with its metadata, stores the uploaded
     * content, schedules a background task and returns the new file id. A ZIP goes to READING_ZIP;
     * anything else is treated as CSV, has its lines counted and goes to READING_CSV.
     */
    @Override
    public Long upload(final ImportedFileDTO dto, final SerializableInputStream stream, final String confirmationPassword) {

        final ImportHandler handler = resolveHandler(getImportType(dto));
        final Validator validator = handler.resolveValidator(dto);
        // The file name is always required, whatever the handler's validator checks, because it
        // decides between the ZIP and CSV paths below.
        validator.property(ImportedFileDTO.FILE_NAME, SystemKeys.Imports.FILE).required();

        validate(validator, dto, "upload");
        // The handler creates the ImportedFile subclass for this type.
        final ImportedFile file = handler.newImportedFile(dto);
        file.setCreationDate(DateHelper.now());
        file.setBy(getLoggedUser());
        file.setChannel(getSessionData().getChannel());
        file.setProcessAutomatically(dto.isProcessAutomatically());
        file.setPermanent(dto.isPermanent());
        file.setFileName(dto.getFileName());
        file.setDescription(dto.getDescription());
        // The separator is fixed at upload time; resumeImport passes it to readCSVFile when
        // parsing.
        file.setListSeparator(getSessionData().getConfiguration().getListSeparator());
        // Runs before anything is persisted, so a failing check leaves no file behind.
        checkConfirmationPassword(dto, file, CRUDOperation.CREATE, confirmationPassword);
        final ImportedStoredFile storedFile = new ImportedStoredFile();
        File content;
        // The upload must be available as a file, which is needed both for its length and for
        // counting lines.
        try {
            content = stream.file();
        } catch (final IOException e) {
            throw new IllegalArgumentException();
        }
        // The file is persisted before the stored file is linked to it.
        persist(file);
        storedFile.setImportedFile(file);
        storedFile.setName(dto.getFileName());
        storedFile.setLength((int) content.length());
        // The check is case-insensitive, so "DATA.ZIP" also takes the ZIP path.
        if (dto.getFileName().toLowerCase().endsWith(ZIP_EXTENSION)) {
            storedFile.setContentType("application/zip");
            setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.READING_ZIP);
        } else {
            storedFile.setContentType("text/csv");
            try {
                // The line count becomes the progress total while the CSV is being read.
                storedFile.setLinesCount(ImportHelper.countNumberOfLines(new FileInputStream(content)));
            } catch (final Exception e) {
                // When counting fails, the file ends in INTERNAL_ERROR and its id is returned
                // without saving the content or scheduling a task.
                file.setErrorMessage(e.getMessage());
                setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.INTERNAL_ERROR);
                return file.getId();
            }
            setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.READING_CSV);
        }
        storedFileHandler.save(storedFile, stream);
        file.setStoredFile(storedFile);
        // The first background run is scheduled only after the content is saved and linked.
        backgroundTaskHandler.schedule(ImportBackgroundTask.scheduling(file));
        return file.getId();
    }

    /**
     * Only payment and voucher imports ask for device confirmation. When the DTO is null, the
     * payment or voucher type is taken from the persisted file and wrapped in a VO that holds only
     * its id.
     */
    @Override
    protected CreateDeviceConfirmationParams getDeviceConfirmationParams(final ImportedFileDTO dto, final ImportedFile file, final CRUDOperation operation) {
        switch (file.getImportType()) {
            case PAYMENTS_IMPORT:
                return ImportPaymentsConfirmationField.confirmation();
            case USER_PAYMENTS_IMPORT: {
                final UserPaymentImportedFileDTO userPaymentDTO = (UserPaymentImportedFileDTO) dto;
                final UserPaymentImportedFile userPaymentFile = (UserPaymentImportedFile) file;
                return ImportUserPaymentsConfirmationField.confirmation(userPaymentDTO != null ?
                        userPaymentDTO.getPaymentType() : new TransferTypeVO(userPaymentFile.getPaymentType().getId()));
            }
            case USER_SEND_VOUCHERS_IMPORT: {
                final UserSendVouchersImportedFileDTO userPaymentDTO = (UserSendVouchersImportedFileDTO) dto;
                final UserSendVouchersImportedFile userPaymentFile = (UserSendVouchersImportedFile) file;
                return ImportUserSendVouchersConfirmationField.confirmation(userPaymentDTO != null ?
                        userPaymentDTO.getVoucherType() : new VoucherTypeVO(userPaymentFile.getVoucherType().getId()));
            }
            default:
                return null;
        }
    }

    /**
     * Starts from the handler's data and adds the parts requested by the field selector.
     * Persistent files get progress, ignored columns, archive date and action flags; new ones get
     * the list separator for the upload form.
     */
    @Override
    protected ImportedFileData getData(final ImportedFile file) {
        final ImportHandler handler = resolveHandler(file.getImportType());
        final SessionData sessionData = getSessionData();
        final FieldSelector fields = sessionData.getRequestData().getFields();
        final ImportedFileData data = handler.getData(file);
        data.setImportType(getImportType(data.getDto()));
        if (fields.includes(ImportedFileData.FIELDS.getName())) {
            data.setFields(conversionHandler.convertList(ImportedFieldVO.class, file.getFields()));
        }
        if (file.isPersistent()) {
            if (fields.includes(ImportedFileData.PROGRESS.getName())) {
                data.setProgress(getImportProgress(file));
            }
            if (fields.includes(ImportedFileData.IGNORED_FIELDS.getName())) {
                data.setIgnoredFields(file.getIgnoredFields());
            }
            // An archive date is shown only when archiving applies to this file: it is not
            // permanent, its status is archivable, and the day count is positive.
            if (fields.includes(ImportedFileData.ARCHIVE_DATE.getName()) && !file.isPermanent() && ARCHIVABLE_STATUSES.contains(file.getStatus())) {
                final int days = alnovelProperties.getArchiveImportsDays();
                if (days > 0) {
                    // The creation date plus the configured days, moved to the start of that day
                    // in the configured time zone. A file created at 15:30 with 30 days configured
                    // shows 00:00 thirty days later.
                    final Date date = DateHelper.shiftToBegin(DateHelper.add(file.getCreationDate(), TimeField.DAYS, days), getConfiguration().getTimeZone());
                    data.setArchiveDate(conversionHandler.toDateTime(date));
                }
            }
            data.setCanProcess(file.getStatus() == ImportedFileStatus.READY);
            // The same three statuses that abort accepts.
            data.setCanAbort(EnumSet.of(ImportedFileStatus.READING_CSV, ImportedFileStatus.READING_ZIP, ImportedFileStatus.IMPORTING).contains(file.getStatus()));
        } else {
            data.setSeparator(sessionData.getConfiguration().getListSeparator().getValue());
        }
        return data;
    }

    /**
     * Removes everything attached to the file before the file itself: pending background task
     * executions, stored content, images, line values and lines.
     */
    @Override
    protected void onBeforeRemove(final ImportedFile entity) {
        // Builds one context per file status: the id, a comma and the status name, for example
        // "42,READING_CSV". Executions of ImportBackgroundTask for this file are then deleted
        // whatever status they were built with.
        final Set<String> contexts = Stream.of(ImportedFileStatus.values())
                .map(s -> entity.getId() + "," + s)
                .collect(Collectors.toSet());
        final QBackgroundTaskExecution task = QBackgroundTaskExecution.backgroundTaskExecution;
        entityManagerHandler.delete(task)
                .where(task.className.eq(ImportBackgroundTask.class.getName()), task.context.in(contexts))
                .execute();
        // A file may have no stored content, for example after CSV reading has finished and
        // removed it.
        if (entity.getStoredFile() != null) {
            storedFileHandler.remove(entity.getStoredFile().getId());
        }
        importedImageService.removeAll(entity);
        // Values are deleted before lines because they reference them.
        delete(IMPORTED_LINE_VALUE).where(IMPORTED_LINE_VALUE.importedLine().importedFile().eq(entity)).execute();
        delete(IMPORTED_LINE).where(IMPORTED_LINE.importedFile().eq(entity)).execute();
    }

    /**
     * New files must come through upload; updates of existing files pass with no extra data.
     */
    @Override
    protected Object onBeforeSave(final ImportedFile entity, final ImportedFile dto) {
        if (entity.isTransient()) {
            throw new IllegalActionException("Use the upload(ImportedFileDTO, SerializedInputStream) method to create a new import");
        }
        return null;
    }

    /**
     * Starts the import of a READY file. With no READY lines it becomes IMPORTED at once;
     * otherwise it becomes IMPORTING and a background task is scheduled, which resumeImport
     * handles through processImportedFile. It is also called at the end of CSV reading when the
     * file is set to process automatically.
     */
    protected void process(final ImportedFile file) {
        if (file.getStatus() != ImportedFileStatus.READY) {
            throw new IllegalActionException("Cannot be processed with status " + file.getStatus());
        }
        if (countLines(file).get(ImportedLineStatus.READY) == 0) {
            setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.IMPORTED);
        } else {
            setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.IMPORTING);
            backgroundTaskHandler.schedule(ImportBackgroundTask.scheduling(file));
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QImportedFile.importedFile.network());
    }

    /**
     * Picks the handler's validator for the DTO's type. When the DTO class is not mapped but
     * refers to a persisted file, the file's type is used, and the DTO's properties are copied
     * into a new instance of that type's DTO class so the handler sees the expected subclass.
     */
    @Override
    protected Validator resolveValidator(final ImportedFileDTO dto) {
        ImportType importType = getImportType(dto);
        ImportedFileDTO dtoToValidate = dto;
        if (importType == null && dto.isPersistent()) {
            final ImportedFile file = find(dto.getId());
            importType = file.getImportType();
            dtoToValidate = ClassHelper.instantiate(DTO_TYPE_MAPPING.getKey(importType));
            dto.copyPropertiesTo(dtoToValidate);
        }
        // Falls back to an empty Validator when the handler returns none; the file name is
        // required either way.
        final Validator validator = ObjectHelper.defaultValue(resolveHandler(importType).resolveValidator(dtoToValidate), Validator::new);
        validator.property(ImportedFileDTO.FILE_NAME, SystemKeys.Imports.FILE).required();
        return validator;
    }

    /**
     * A confirmation password is asked for only when creating a file whose type requires it.
     */
    @Override
    protected boolean shouldCheckConfirmationPassword(final ImportedFile entity, final CRUDOperation operation) {
        return operation == CRUDOperation.CREATE && entity.getImportType().requiresConfirmationPassword();
    }

    /**
     * Copies the stored content to the given temporary file in a read-only transaction; an
     * IOException becomes an IllegalStateException, which resumeImport records as an internal
     * error.
     */
    private void copyContentToTempFile(final Long fileId, final SessionData sessionData, final File temp) {
        invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY_TRANSACTION, status -> {
            final ImportedFile file = find(fileId);
            final ImportedStoredFile storedFile = file.getStoredFile();
            try (SerializableInputStream sis = storedFileHandler.getContent(storedFile)) {
                FileUtils.copyInputStreamToFile(sis, temp);
            } catch (final IOException e) {
                throw new IllegalStateException(e);
            }
            return storedFile;
        });
    }

    /**
     * Counts the images stored so far for the file, which is the done value while reading a ZIP.
     */
    private int countImages(final ImportedFile file) {
        return from(IMPORTED_IMAGE).where(IMPORTED_IMAGE.importedFile().eq(file)).count(IMPORTED_IMAGE.id);
    }

    /**
     * Returns a count per line status. Once the file has stored counters (linesImported not null),
     * those are used without querying; otherwise lines are grouped by status in the database and
     * statuses with no line get 0.
     */
    private Map<ImportedLineStatus, Integer> countLines(final ImportedFile file) {
        final EnumMap<ImportedLineStatus, Integer> map = new EnumMap(ImportedLineStatus.class);
        if (file.getLinesImported() != null) {
            map.put(ImportedLineStatus.READY, ObjectHelper.defaultValue(file.getLinesReady(), 0));
            map.put(ImportedLineStatus.VALIDATION_ERROR, ObjectHelper.defaultValue(file.getLinesValidationError(), 0));
            map.put(ImportedLineStatus.SKIPPED, ObjectHelper.defaultValue(file.getLinesSkipped(), 0));
            map.put(ImportedLineStatus.IMPORT_ERROR, ObjectHelper.defaultValue(file.getLinesImportError(), 0));
            map.put(ImportedLineStatus.IMPORTED, ObjectHelper.defaultValue(file.getLinesImported(), 0));
        } else {
            final Map<ImportedLineStatus, Long> result = from(IMPORTED_LINE)
                    .where(IMPORTED_LINE.importedFile().eq(file))
                    .groupBy(IMPORTED_LINE.status)
                    .map(IMPORTED_LINE.status, IMPORTED_LINE.count());
            for (final ImportedLineStatus status : ImportedLineStatus.values()) {
                map.put(status, result.getOrDefault(status, 0L).intValue());
            }
        }
        return map;
    }

    /**
     * One value per listed field, in the given field order.
     */
    private void fillLineValues(final ImportedLine line, final List<ImportedField> fields, final ImportedLineVO vo) {
        vo.setValues(fields.stream().map(line::getValue).collect(Collectors.toList()));
    }

    /**
     * Resolves a comma-separated list of image names to the images stored for the file, in the
     * order written. A name with no stored image fails with a ValidationException that names it,
     * and a value that splits into no names gives an empty list.
     */
    private List<ImportedImage> getImagesByPath(final ImportedFile file, final String path) {
        final List<String> imagePaths = StringHelper.splitTrimming(path, IMAGE_PATH_SEPARATOR);
        if (!imagePaths.isEmpty()) {
            // One query fetches all names, and each name is then matched exactly, so a repeated
            // name yields the same image twice.
            final List<ImportedImage> images = from(IMPORTED_IMAGE)
                    .where(IMPORTED_IMAGE.importedFile().eq(file), IMPORTED_IMAGE.name.in(imagePaths)).list(IMPORTED_IMAGE);
            return imagePaths.stream().map(p -> images.stream().filter(img -> img.getName().equals(p)).findFirst().orElseThrow(() -> {
                final String msg = translationHandler.message(SystemKeys.Imports.ERROR_INVALID_IMAGE_PATH, p);
                return new ValidationException(new ValidationResult(msg));
            })).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Runs in its own transaction, separate from the one that threw. The line becomes
     * IMPORT_ERROR, the handler records the error on it, and the saved event fires with the
     * exception as the error attribute.
     */
    private void markLineAsError(final SessionData sessionData, final Long lineId, final Exception exception, final ExtensionPointAccessor accessor) {
        invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
            final ImportedLine line = find(ImportedLine.class, lineId);
            line.setStatus(ImportedLineStatus.IMPORT_ERROR);
            resolveHandler(line.getImportedFile().getImportType()).onImportError(line, exception);
            accessor.attribute("error", exception).fireSaved();
            return null;
        });
    }

    /**
     * Hands the images named in the line's images column to the handler, together with the entity
     * just imported; handlers without image support or without an images field skip this.
     */
    private void processImages(final ImportHandler<?, ?, ?, ?> handler, final ImportedFile file, final ImportedLine line, final SimpleEntity entity) {
        if (handler instanceof ImportWithImageHandler) {
            final ImportWithImageHandler imageHandler = (ImportWithImageHandler<?, ?, ?, ?>) handler;
            final ImportedField imagesField = imageHandler.getImagesField(file);
            if (imagesField != null) {
                final String imagePaths = line.getValue(imagesField);
                final List<ImportedImage> images = getImagesByPath(file, imagePaths);
                imageHandler.processImportedImages(entity, images);
            }
        }
    }

    /**
     * Imports the file's READY lines one per READ_WRITE transaction, lowest line number first,
     * until the file leaves IMPORTING or no READY line remains. Returns the number of passes that
     * did not finish, which counts every processed line whether it succeeded or failed.
     */
    private long processImportedFile(final Long fileId, final ImportType importedFileType, final SessionData sessionData) {
        boolean done = false;
        // A holder written from inside the callback, so the catch below knows which line failed;
        // it is cleared before each pass.
        final MutableObject<Long> lineId = new MutableObject<Long>();
        final ImportHandler handler = resolveHandler(importedFileType);
        // The extension point accessor is created once, in the first pass that has a line, and
        // reused by later passes and by markLineAsError.
        final MutableObject<ExtensionPointAccessor> extensionPointAccessorFactory = new MutableObject();
        final TransactionCallback<Boolean> callback = new TransactionCallback<Boolean>() {
            @Override
            public Boolean doInTransaction(final TransactionStatus status) {
                final ImportedFile file = find(fileId);
                // Abort or any other status change ends the loop here, after the counters are
                // updated.
                if (file.getStatus() != ImportedFileStatus.IMPORTING) {
                    updateCounters(file);
                    return true;
                }
                final DBQuery<?> query = from(IMPORTED_LINE)
                        .where(IMPORTED_LINE.importedFile().eq(file), IMPORTED_LINE.status.eq(ImportedLineStatus.READY))
                        .orderBy(IMPORTED_LINE.lineNumber.asc());
                // Takes the READY line with the lowest number. Lines leave READY when they are
                // imported or marked as errors, so each pass moves on to the next one.
                final ImportedLine line = query.singleResult(IMPORTED_LINE);
                // No READY line is left: the file gets a processing date and the IMPORTED status,
                // its imported images are removed, and the handler finishes the import.
                if (line == null) {
                    file.setProcessingDate(DateHelper.now());
                    setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.IMPORTED);
                    importedImageService.removeAll(file);
                    handler.finishImport(file);
                    return true;
                }
                if (extensionPointAccessorFactory.getValue() == null) {
                    extensionPointAccessorFactory.setValue(extensionPointService.newAccessor(ImportExtensionPointEvent.LINE_PROCESSED, new ExtensionPointFilter(importedFileType)));
                }
                // The attributes are set again on each pass; entity and error start as null and
                // are filled on success or in markLineAsError.
                final ExtensionPointAccessor accessor = extensionPointAccessorFactory.getValue().attribute("file", file).attribute("line", line).attribute("entity", null)
                        .attribute("error", null);
                // The validated event fires before the handler runs; the saved event fires only
                // after the line was imported.
                accessor.fireValidated();
                // A fresh context is created per line, unlike readCSVFile, which shares one
                // context for the whole read.
                final Object context = handler.instantiateContext();
                Object entity = null;
                try {
                    // The handler's result must be a SimpleEntity, whose id is stored on the line.
                    entity = handler.processImportedLine(line, context);
                    // The line is found again by id after the handler has run, and that instance
                    // is the one that gets updated.
                    final ImportedLine reloadedLine = find(ImportedLine.class, line.getId());
                    processImages(handler, reloadedLine.getImportedFile(), reloadedLine, (SimpleEntity) entity);
                    reloadedLine.setStatus(ImportedLineStatus.IMPORTED);
                    reloadedLine.setImportedEntityId(((SimpleEntity) entity).getId());
                    accessor.attribute("entity", entity).fireSaved();
                } catch (final Exception e) {
                    // The line id is recorded before rethrowing, so the loop can mark this line as
                    // an error after the failed transaction.
                    lineId.setValue(line.getId());
                    throw e;
                }
                // One line is done; returning false keeps the outer loop going.
                return false;
            }
        };
        long totalLinesWithError = 0L;
        while (!done) {
            // Cleared so that an error in this pass is not attributed to the line of an earlier
            // pass.
            lineId.setValue(null);
            try {
                done = invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, callback);
            } catch (final Exception e) {
                final Long lineErrorId = lineId.getValue();
                // An error raised before any line was picked cannot be tied to a line, so it stops
                // the import.
                if (lineErrorId == null) {
                    throw new IllegalStateException(e);
                } else {
                    // The failing pass never set the line's status, so without this step the line
                    // would stay READY and be picked again in the next pass.
                    markLineAsError(sessionData, lineErrorId, e, extensionPointAccessorFactory.getValue());
                }
            }
            // Each pass that did not end the import adds one, whether its line succeeded or
            // failed.
            if (!done) {
                totalLinesWithError++;
            }
        }
        return totalLinesWithError;
    }

    /**
     * Checks that the ZIP holds exactly one CSV entry, saves the new image entries when images are
     * expected, then stores the CSV for the next step. Returns 0 when the CSV count is wrong,
     * otherwise the number of image entries plus one.
     */
    private long processZipFile(final File temp, final ImportedFile file, final SessionData sessionData, final boolean expectImages) throws IOException {
        final ZipFile zipFile = new ZipFile(temp);
        try {
            // Entries ending in .csv are matched case-insensitively at any depth in the archive.
            final List<ZipEntry> csvEntries = CollectionHelper.asStream(zipFile.entries())
                    .filter(entry -> StringUtils.endsWithIgnoreCase(entry.getName(), CSV_EXTENSION))
                    .collect(Collectors.toList());
            // A ZIP with no CSV entry or with several CSV entries ends as INVALID and returns 0.
            if (csvEntries.size() != 1) {
                // Exactly one CSV file must be present
                invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
                    final ImportedFile f = find(file.getId());
                    f.setErrorMessage(message(SystemKeys.Imports.INVALID_NUMBER_OF_CSV_FILES));
                    setStatusAndNotifyExtensionPoints(f, ImportedFileStatus.INVALID);
                    return null;
                });
                return 0;
            }

            final ZipEntry csvEntry = csvEntries.get(0);

            // Image entries are recognised by extension and collected only when images are
            // expected; otherwise the list stays null and readZipFileContent skips its image loop.
            final List<ZipEntry> images = !expectImages ? null : CollectionHelper.asStream(zipFile.entries())
                    .filter(entry -> ServerImageHelper.ImageType.hasImageExtension(entry.getName()))
                    .collect(Collectors.toList());
            // Names already stored for the file, for example from an interrupted earlier run, so
            // those images are not saved twice.
            final List<String> existingImagePaths = !expectImages ? null : invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY, status ->
                    from(IMPORTED_IMAGE).where(IMPORTED_IMAGE.importedFile().eq(file)).list(IMPORTED_IMAGE.name));

            // Process each image in a separate transaction
            readZipFileContent(file.getId(), sessionData, zipFile, csvEntry, images, existingImagePaths);
            // Counts every image entry, including those already stored and skipped, plus one for
            // the CSV.
            final long tasks = (images == null ? 0 : images.size()) + 1;

            return tasks;
        } finally {
            // The archive is closed whether processing succeeds, fails or returns early.
            IOHelper.close(zipFile);
        }
    }

    /**
     * Parses the stored CSV into ImportedLine rows, resuming after the highest line number already
     * persisted. Each line is validated; at end of file the file becomes READY and is processed if
     * requested. Returns the number of transactions that ended without reaching the end of file.
     */
    private long readCSVFile(final Long fileId, final ImportType importedFileType, final char separator, final SessionData sessionData) throws IOException {
        final ImportHandler handler = resolveHandler(importedFileType);
        // The temporary copy is deleted in the finally block whatever happens.
        final File temp = alnovelProperties.newTempFile("import" + fileId, CSV_EXTENSION);
        try {
            copyContentToTempFile(fileId, sessionData, temp);
            // BOMInputStream drops a leading byte order mark so the first header is read as
            // written; the text is decoded as UTF-8.
            try (FileInputStream in = new FileInputStream(temp); BOMInputStream bomIn = new BOMInputStream(in); InputStreamReader reader = new InputStreamReader(bomIn, StandardCharsets.UTF_8)) {
                // Resume after the last line already read, if any
                final MutableInt currentLineNumber = new MutableInt(ObjectHelper.defaultValue(invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY,
                        status -> from(IMPORTED_LINE)
                                .where(IMPORTED_LINE.importedFile().id.eq(fileId))
                                .singleResult(IMPORTED_LINE.lineNumber.max())), 0));
                // True on a fresh start, when no line has been persisted yet and the header still
                // has to be read.
                boolean introductionFinished = currentLineNumber.intValue() == 0;
                final CSVReader csvReader = new CSVReaderBuilder(reader)
                        .withCSVParser(new CSVParserBuilder()
                                .withFieldAsNull(CSVReaderNullFieldIndicator.BOTH)
                                .withSeparator(separator)
                                .withStrictQuotes(false)
                                .build())
                        .withSkipLines(currentLineNumber.intValue())
                        .build();
                // On a fresh start this reads and stores the header; when fields already exist,
                // nothing is read.
                final List<ImportedField> fields = readFields(fileId, sessionData, csvReader);
                if (fields == null) {
                    // The headers are invalid
                    return 0;
                }
                if (introductionFinished) {
                    currentLineNumber.increment();
                }
                long totalLinesWithError = 0;
                boolean done = false;
                // One handler context and one extension point accessor are shared by all batches
                // of this read.
                final Object context = handler.instantiateContext();
                final MutableObject<ExtensionPointAccessor> extensionPointAccessorFactory = new MutableObject();
                while (!done) {
                    done = invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
                        final ImportedFile file = find(ImportedFile.class, fileId);
                        // Abort or another status change stops reading here, after the counters
                        // are updated.
                        if (file.getStatus() != ImportedFileStatus.READING_CSV) {
                            updateCounters(file);
                            return true;
                        }
                        if (extensionPointAccessorFactory.getValue() == null) {
                            extensionPointAccessorFactory.setValue(extensionPointService.newAccessor(ImportExtensionPointEvent.LINE_READ, new ExtensionPointFilter(importedFileType)));
                        }
                        for (int i = 0; i < LINES_TO_READ_PER_TRANSACTION; i++) {
                            // Every record, blank ones included, advances the line number, so the
                            // numbers follow record positions in the file.
                            currentLineNumber.increment();
                            final ReadLineResult result = readLine(file, currentLineNumber, csvReader);
                            switch (result.getStatus()) {
                                // A blank record is not stored, but it still uses one of the five
                                // slots of this batch.
                                case EMPTY:
                                    continue;
                                case LINE:
                                    final ImportedLine line = result.getLine();
                                    // New lines start READY, so every persisted line is validated.
                                    // Any failure turns it into VALIDATION_ERROR with a message:
                                    // the first validation error or a generic one, a permission or
                                    // not-found message, or the stack trace for other exceptions.
                                    if (line.getStatus() == ImportedLineStatus.READY) {
                                        try {
                                            handler.validateImportedLine(line, context);
                                            validateImagePaths(handler, file, line);
                                        } catch (final ValidationException e) {
                                            String error = e.getValidation().getFirstError();
                                            if (StringHelper.isBlank(error)) {
                                                error = message(GeneralKeys.Errors.VALIDATION);
                                            }
                                            line.setStatus(ImportedLineStatus.VALIDATION_ERROR);
                                            line.setErrorMessage(error);
                                        } catch (final PermissionDeniedException e) {
                                            line.setStatus(ImportedLineStatus.VALIDATION_ERROR);
                                            line.setErrorMessage(message(GeneralKeys.Errors.PERMISSION_DENIED));
                                        } catch (final EntityNotFoundException e) {
                                            line.setStatus(ImportedLineStatus.VALIDATION_ERROR);
                                            line.setErrorMessage(message(GeneralKeys.Errors.ENTITY_NOT_FOUND, e.getEntityType()));
                                        } catch (final Exception e) {
                                            line.setStatus(ImportedLineStatus.VALIDATION_ERROR);
                                            line.setErrorMessage(ExceptionUtils.getStackTrace(e));
                                        }
                                    }
                                    // Extension points see every line read, valid or not, with the
                                    // validated and saved events fired together.
                                    final ExtensionPointAccessor accessor = extensionPointAccessorFactory.getValue().attribute("file", file).attribute("line", line);
                                    accessor.fireValidated();
                                    accessor.fireSaved();
                                    continue;
                                case EOF:
                                    // At end of file the file becomes READY and its stored CSV is
                                    // removed; with processAutomatically set, the import starts in
                                    // this same transaction through process.
                                    setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.READY);
                                    storedFileHandler.remove(file.getStoredFile().getId());
                                    file.setStoredFile(null);
                                    if (file.isProcessAutomatically()) {
                                        process(file);
                                    }
                                    return true;
                            }
                        }
                        // Five records were read without reaching the end, so the outer loop runs
                        // another transaction.
                        return false;
                    });
                    // Counts the batches that did not end the reading.
                    if (!done) {
                        totalLinesWithError++;
                    }
                }
                return totalLinesWithError;
            }
        } finally {
            temp.delete();
        }
    }

    /**
     * On a fresh read, turns the header row into ImportedField rows for the allowed columns and
     * records the other labels as ignored. It sets INVALID and returns null when no allowed column
     * is found or a required column is missing. When fields already exist, they are returned
     * without reading anything.
     */
    private List<ImportedField> readFields(final Long fileId, final SessionData sessionData, final CSVReader csvReader) throws IOException {

        return invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
            final ImportedFile file = find(fileId);

            if (file.getFields().isEmpty()) {
                final String[] headline;
                try {
                    headline = csvReader.readNextSilently();
                } catch (final IOException e) {
                    throw new FileParsingException(e);
                }
                final ImportHandler handler = resolveHandler(file.getImportType());
                final Predicate<String> allowedImportFields = handler.getAllowedImportFieldsPredicate(file);
                final List<String> ignoredFields = new ArrayList<String>();
                for (int i = 0; i < headline.length; i++) {
                    // Blank header cells are dropped without being recorded as ignored.
                    final String columnLabel = StringHelper.trimToNull(headline[i]);
                    if (columnLabel != null) {
                        // The handler decides which labels are accepted for this file.
                        if (allowedImportFields.test(columnLabel)) {
                            // The raw, untrimmed header cell is passed to obtain the canonical
                            // field name and id.
                            final Pair<String, String> fieldAndId = ImportHelper.extractCanonicalFieldAndId(headline[i]);
                            final ImportedField field = new ImportedField();
                            // Keeps the original column position, so with headers "name,,email"
                            // the email field has index 2 and readLine reads column 2.
                            field.setIndex(i);
                            field.setImportedFile(file);
                            field.setFieldName(fieldAndId.getFirst());
                            field.setFieldId(fieldAndId.getSecond());
                            persist(field);
                            file.getFields().add(field);
                        } else {
                            ignoredFields.add(columnLabel);
                        }
                    }
                }
                // The ignored labels are stored even when the file turns out INVALID below.
                file.setIgnoredFields(ignoredFields);
                // With no accepted column, the file becomes INVALID and no line is read.
                if (file.getFields().isEmpty()) {
                    setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.INVALID);
                    file.setErrorMessage(message(SystemKeys.Imports.ERROR_IMPORT_HEADERS_NOT_FOUND));
                    return null;
                }
                // The handler gets the whole raw header row and names the required columns that
                // are absent; their names are joined with ", " into the error message.
                final Set<String> missingRequiredFields = handler.getMissingRequiredFields(file, Arrays.asList(headline));
                if (!missingRequiredFields.isEmpty()) {
                    setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.INVALID);
                    file.setErrorMessage(message(SystemKeys.Imports.ERROR_MISSING_REQUIRED_IMPORT_HEADERS, StringHelper.join(missingRequiredFields, ", ")));
                    return null;
                }
            }
            return file.getFields();
        });
    }

    /**
     * Reads one record and, unless it is blank or the end of file, persists an ImportedLine in
     * READY with the given number and one ImportedLineValue per field of the file.
     */
    private ReadLineResult readLine(final ImportedFile file, final MutableInt currentLineNumber, final CSVReader csvReader) {
        final String[] line;
        try {
            line = csvReader.readNext();
        } catch (CsvValidationException | IOException e1) {
            // Parse and read errors become FileParsingException, which leaves the transaction and
            // the read; resumeImport turns it into INTERNAL_ERROR.
            throw new FileParsingException(e1);
        }
        if (line == null) {
            return ReadLineResult.EOF;
        } else if (line.length == 1 && StringHelper.trimToNull(line[0]) == null) {
            return ReadLineResult.EMPTY;
        }
        final ImportedLine importedLine = new ImportedLine();
        importedLine.setStatus(ImportedLineStatus.READY);
        importedLine.setImportedFile(file);
        importedLine.setLineNumber(currentLineNumber.intValue());
        // The line is persisted before its values so they can reference it.
        persist(importedLine);
        file.getFields().forEach(field -> {
            final ImportedLineValue lineValue = new ImportedLineValue();
            lineValue.setImportedField(field);
            lineValue.setImportedLine(importedLine);
            try {
                // The value is trimmed, and empty after trimming becomes null: " abc " gives "abc"
                // and "   " gives null.
                lineValue.setValue(StringHelper.trimToNull(line[field.getIndex()].trim()));
            } catch (final Exception e) {
                // Missing or null columns leave the value unset
            }
            // A value row is stored even when its column was missing, so each line has one value
            // per field.
            persist(lineValue);
            importedLine.getValues().add(lineValue);
        });
        return ReadLineResult.of(importedLine);
    }

    /**
     * Copies the stored ZIP to a temporary file, processes it and deletes the copy; images are
     * expected only when the handler supports them.
     */
    private long readZipFile(final ImportedFile file, final SessionData sessionData) throws IOException {
        final ImportHandler<?, ?, ?, ?> handler = resolveHandler(file.getImportType());
        final File temp = alnovelProperties.newTempFile("import" + file.getId(), ZIP_EXTENSION);
        try {
            copyContentToTempFile(file.getId(), sessionData, temp);

            return processZipFile(temp, file, sessionData, handler instanceof ImportWithImageHandler);
        } finally {
            temp.delete();
        }
    }

    /**
     * Saves each image entry not yet stored, one READ_WRITE transaction per image. A final
     * transaction then replaces the stored ZIP with the CSV entry, moves the file to READING_CSV
     * and schedules the next background run.
     */
    private void readZipFileContent(final Long fileId, final SessionData sessionData, final ZipFile zipFile, final ZipEntry csvEntry, final List<? extends ZipEntry> images, final List<String> existingImagePaths) {
        if (CollectionHelper.isNotEmpty(images)) {
            for (final ZipEntry entry : images) {
                final String name = entry.getName();
                // existingImagePaths is non-null whenever images is non-empty, because both are
                // built only when images are expected.
                if (existingImagePaths.contains(name)) {
                    // Skip processing an existing image
                    continue;
                }

                final boolean finished = invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {
                    final ImportedFile file = find(fileId);
                    // If the status has changed, the whole method returns, which also skips the
                    // CSV step.
                    if (file.getStatus() != ImportedFileStatus.READING_ZIP) {
                        updateCounters(file);
                        return true;
                    }
                    // The content type comes from the extension of the entry name.
                    final ServerImageHelper.ImageType imageType = ServerImageHelper.ImageType.getByFileName(entry.getName());
                    try (SerializableInputStream sis = new SerializableInputStream(zipFile.getInputStream(entry));) {
                        importedImageService.save(new ImportedFileVO(fileId), name, sis, imageType.getContentType());
                    } catch (final IOException e) {
                        throw new FileParsingException(e);
                    }
                    return false;
                });
                // Moves on to the next image unless the status check ended processing.
                if (!finished) {
                    continue;
                } else {
                    return;
                }
            }
        }

        // Images were processed, continue copying the CSV file
        invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_WRITE, status -> {

            final ImportedFile file = find(fileId);
            // A status change between the last image and this step also stops processing here.
            if (file.getStatus() != ImportedFileStatus.READING_ZIP) {
                updateCounters(file);
                return null;
            }
            // Kept so the ZIP content can be removed once the CSV is saved.
            final ImportedStoredFile storedFile = file.getStoredFile();

            try (SerializableInputStream sis = new SerializableInputStream(zipFile.getInputStream(csvEntry));) {
                final ImportedStoredFile newStoredFile = new ImportedStoredFile();
                // The entry is copied to a file so its length can be recorded on the new stored
                // file.
                final File content = sis.forceCopyToFile();
                newStoredFile.setImportedFile(file);
                newStoredFile.setName(csvEntry.getName());
                newStoredFile.setLength((int) content.length());
                newStoredFile.setContentType("text/csv");
                storedFileHandler.save(newStoredFile, sis);
                file.setStoredFile(newStoredFile);
            } catch (final IOException e) {
                throw new FileParsingException(e);
            }
            // The ZIP's stored content is removed only after the CSV content has been saved and
            // linked.
            storedFileHandler.remove(storedFile.getId());
            setStatusAndNotifyExtensionPoints(file, ImportedFileStatus.READING_CSV);
            // The next run sees READING_CSV and reads the CSV.
            backgroundTaskHandler.schedule(ImportBackgroundTask.scheduling(file));
            return null;
        });
    }

    /**
     * Returns the handler registered for the type; initialize ensures there is one for every
     * ImportType.
     */
    private ImportHandler resolveHandler(final ImportType importType) {
        return mappings.get(importType);
    }

    /**
     * Turns import types into their handlers' ImportedFile subclasses for instanceOfAny filters;
     * the iterator and the index advance together, so the array follows the collection's iteration
     * order.
     */
    private Class<? extends ImportedFile>[] resolveImportedFileClasses(final Collection<ImportType> importTypes) {
        final Class<? extends ImportedFile>[] array = new Class[importTypes.size()];
        final Iterator<ImportType> iterator = importTypes.iterator();
        for (int i = 0; i < importTypes.size(); i++) {
            final ImportType type = iterator.next();
            final ImportHandler<?, ?, ?, ?> importHandler = resolveHandler(type);
            array[i] = (Class<? extends ImportedFile>) importHandler.getImportedFileClass();
        }
        return array;
    }

    /**
     * Fires FILE_STATUS_CHANGED around a status change: the validated event fires while the file
     * still has the old status, and the saved event fires after the status and counters are
     * updated. Every status change in this class goes through here except the ARCHIVED bulk
     * update.
     */
    private void setStatusAndNotifyExtensionPoints(final ImportedFile file, final ImportedFileStatus status) {
        ImportedFileStatus oldStatus = file.getStatus();
        final ExtensionPointAccessor accessor = extensionPointService
                .newAccessor(ImportExtensionPointEvent.FILE_STATUS_CHANGED, new ExtensionPointFilter(file.getImportType()))
                .attribute("file", file)
                .attribute("oldStatus", oldStatus)
                .attribute("newStatus", status);
        accessor.fireValidated();
        file.setStatus(status);
        // The counters are recomputed when the new status is final.
        updateCounters(file);
        accessor.fireSaved();
    }

    /**
     * Stores a snapshot of the line counts on the file once its status is final. The counters are
     * nulled first because countLines uses the stored counters while linesImported is set; without
     * that, getImportProgress would return the old snapshot instead of querying the lines.
     */
    private void updateCounters(final ImportedFile file) {
        if (file.getStatus().isFinal()) {
            file.setLinesImported(null);
            file.setLinesImportError(null);
            file.setLinesReady(null);
            file.setLinesSkipped(null);
            file.setLinesValidationError(null);
            final ImportProgressVO progress = getImportProgress(file);
            file.setLinesImported(progress.getLinesImported());
            file.setLinesImportError(progress.getLinesImportError());
            file.setLinesReady(progress.getLinesReady());
            file.setLinesSkipped(progress.getLinesSkipped());
            file.setLinesValidationError(progress.getLinesValidationError());
        }
    }

    /**
     * A bulk update followed by a refresh, so the in-memory entity shows the new status.
     */
    private void updateImportedFileStatus(final ImportedFile file, final ImportedFileStatus newStatus) {
        final QImportedFile importedFile = QImportedFile.importedFile;
        update(importedFile).set(importedFile.status, newStatus).where(importedFile.id.eq(file.getId())).execute();
        refresh(file);
    }

    /**
     * Checks that every name in the line's images column matches an image stored for the file,
     * letting the ValidationException from getImagesByPath propagate otherwise; this applies only
     * to handlers with an images field.
     */
    private void validateImagePaths(final ImportHandler<?, ?, ?, ?> handler, final ImportedFile file, final ImportedLine line) {
        if (handler instanceof ImportWithImageHandler) {
            final ImportWithImageHandler imageHandler = (ImportWithImageHandler<?, ?, ?, ?>) handler;
            final ImportedField imagesField = imageHandler.getImagesField(file);
            if (imagesField != null) {
                final String imagePaths = line.getValue(imagesField);
                getImagesByPath(file, imagePaths);
            }
        }
    }
}
