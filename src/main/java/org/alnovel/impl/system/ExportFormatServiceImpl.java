/*
 * Manages export format entities and runs exports with them. At startup, initialize collects every
 * ExportHandler bean, keeping one per built-in format and exactly one custom handler, and fails if
 * any is missing or duplicated. Each export builds ExportParameters and goes through doExport,
 * which checks the requested context, picks a handler by the format's internal name and wraps the
 * resulting stream in a FileInfo. Lookups by internal name use a cache keyed by name and network.
 * Validation keeps the technical properties of built-in formats fixed and requires them for custom
 * formats.
 */
package org.alnovel.impl.system;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.ExportFormat;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QExportFormat;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.exportformats.BuiltInExportFormat;
import org.alnovel.model.system.exportformats.ExportFormatContext;
import org.alnovel.model.system.exportformats.ExportFormatDTO;
import org.alnovel.model.system.exportformats.ExportFormatData;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.DataIterator;
import org.alnovel.server.utils.SerializableInputStream;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link ExportFormatService}
 */
@Service
public class ExportFormatServiceImpl extends CRUDServiceImpl<ExportFormat, QExportFormat, ExportFormatDTO, ExportFormatData, Void>
        implements ExportFormatServiceLocal {

    @Autowired private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired private CustomScriptServiceLocal customScriptService;
    @Autowired private CacheHandler cacheHandler;

    private Cache<ExportFormatCacheKey, AccessorCacheValue> cache;
    /**
     * Both are filled only by initialize. builtInHandlers holds one handler per built-in format,
     * and customHandler is the single handler whose built-in format is null.
     */
    private Map<BuiltInExportFormat, ExportHandler> builtInHandlers;
    private ExportHandler customHandler;

    public ExportFormatServiceImpl() {
        super(ExportFormat.class, QExportFormat.exportFormat, ExportFormatDTO.class);
    }

    @Override
    public FileInfo exportMultiple(ExportFormat format, ExportFormatContext context, QueryParameters params, DataIterator<?> data) {
        return exportMultiple(format, context, params, data, null);
    }

    @Override
    public FileInfo exportMultiple(ExportFormat format, ExportFormatContext context, QueryParameters params, DataIterator<?> data, Map<String, Object> extraParams) {
        // The raw cast lets any DataIterator into the parameters. extraParams may be null, as the
        // shorter overload passes.
        final ExportHandler.ExportParameters exportParameters = new ExportHandler.ExportParameters(format, context, params, (DataIterator) data, extraParams);
        return doExport(exportParameters);
    }

    @Override
    public FileInfo exportSingle(ExportFormat format, ExportFormatContext context, Object data) {
        return exportSingle(format, context, data, null);
    }

    public FileInfo exportSingle(ExportFormat format, ExportFormatContext context, Object data, Map<String, Object> extraParams) {
        final ExportHandler.ExportParameters exportParameters = new ExportHandler.ExportParameters(format, context, data, extraParams);
        return doExport(exportParameters);
    }

    /**
     * The built-in getters search with a null network, which matches only formats that have no
     * network.
     */
    public ExportFormat getCSV() {
        return find(BuiltInExportFormat.CSV.getInternalName(), null);
    }

    @Override
    public ExportFormat getPDF() {
        return find(BuiltInExportFormat.PDF.getInternalName(), null);
    }

    public ExportFormat getXLSX() {
        return find(BuiltInExportFormat.XLSX.getInternalName(), null);
    }

    @PostConstruct
    public void initialize() {
        // Runs once after injection. Any handler conflict or gap throws IllegalStateException,
        // which fails bean creation and therefore startup.
        cache = cacheHandler.getCache(CacheType.EXPORT_FORMATS);

        // Map the handlers
        builtInHandlers = new HashMap<>();
        getApplicationContext().getBeansOfType(ExportHandler.class).values().forEach(handler -> {
            BuiltInExportFormat builtInFormat = handler.getBuiltInFormat();
            // A null built-in format marks the custom handler, and a second such bean is rejected.
            if (builtInFormat == null) {
                // This is the custom handler
                if (customHandler != null) {
                    throw new IllegalStateException("2 export handlers for custom types: " + customHandler + " and " + handler);
                }
                customHandler = handler;
            } else {
                // put returns the previous mapping, so a non-null result means two beans claim the
                // same built-in format.
                ExportHandler old = builtInHandlers.put(builtInFormat, handler);
                if (old != null) {
                    throw new IllegalStateException("2 export handlers for " + builtInFormat + ": " + old + " and " + handler);
                }
            }
        });

        // Ensure all built in formats have handlers
        Set<BuiltInExportFormat> missing = EnumSet.allOf(BuiltInExportFormat.class);
        // Starting from every enum constant and removing the mapped ones leaves only formats
        // without a handler. For example, if only CSV and PDF handlers existed, XLSX would remain
        // and be reported.
        missing.removeAll(builtInHandlers.keySet());
        if (!missing.isEmpty()) {
            throw new IllegalStateException("No handlers for these export formats: " + missing);
        }

        if (customHandler == null) {
            throw new IllegalStateException("No custom export handler");
        }
    }

    public List<ExportFormatVO> list() throws FrameworkException {
        List<? extends ExportFormat> list = listAll();
        return conversionHandler.convertList(ExportFormatVO.class, list);
    }

    public List<ExportFormat> listAll() {
        // Loads the formats and sorts them with ExportFormatsComparator. list converts this same
        // sorted list into value objects.
        List<ExportFormat> list = from().list(this.$);
        Collections.sort(list, ExportFormatsComparator.getInstance());
        return list;
    }

    @Override
    public List<ExportFormat> listByContext(final ExportFormatContext context) {
        // Keeps listAll's sorted order and drops formats that are disabled or whose contexts do
        // not include the given one.
        return listAll().stream()
                .filter(ExportFormat::isEnabled)
                .filter(ef -> ef.getContexts().contains(context))
                .collect(Collectors.toList());
    }

    @Override
    public ExportFormat load(String key) {
        // Unlike the built-in getters, this uses the session's network, so it finds formats of
        // that network as well as those with no network.
        return find(key, getSessionData().getNetwork());
    }

    @Override
    public ExportFormat newEntity(Void param) {
        // New formats start enabled with UTF-8 encoding. onBeforeSave clears the encoding again if
        // the format is saved as binary.
        ExportFormat ef = new ExportFormat();
        ef.setEnabled(true);
        ef.setEncoding("UTF-8");
        return ef;
    }

    @Override
    protected void addCustomInternalNameValidations(@SuppressWarnings("rawtypes") Property property, ExportFormatDTO dto) {
        // internalNameExists stays true for new DTOs and otherwise takes the original's custom
        // flag, so the check applies only to saved built-in formats. The property is invalid when
        // such a format's internal name changes: one stored as report and submitted as report2
        // fails, while report passes.
        String originalInternalName = null;
        boolean internalNameExists = true;
        if (dto.isPersistent()) {
            ExportFormat original = find(dto.getId());
            originalInternalName = original.getInternalName();
            internalNameExists = original.isCustom();
        }
        if (!internalNameExists && (originalInternalName == null || !originalInternalName.equals(dto.getInternalName()))) {
            property.invalid();
        }
    }

    @Override
    protected ExportFormatData getData(ExportFormat e) {
        ExportFormatData data = new ExportFormatData();
        boolean custom = e.isCustom();
        // The built-in flag is the inverse of isCustom. The list of export-format scripts is
        // loaded only for custom formats.
        data.setBuiltIn(!custom);
        data.setDto(toDTO(e));

        if (custom) {
            List scripts = customScriptService.listByType(ScriptType.EXPORT_FORMAT);
            data.setScripts(conversionHandler.convertList(CustomScriptVO.class, scripts));
        }
        return data;
    }

    @Override
    protected boolean isEntityInternalNameRequired(ExportFormatDTO source) {
        // Every export format must have an internal name, because lookups, the converter and
        // handler selection all go through it.
        return true;
    }

    @Override
    protected Object onBeforeSave(ExportFormat e, ExportFormat persistent) {
        if (e.isBinary()) {
            // No encoding in case of binary entities
            e.setEncoding(null);
        }
        // No other checks or updates are necessary
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register(this.$.network(), true);
    }

    @Override
    protected Validator resolveValidator(ExportFormatDTO data) {
        // custom starts true, so a new DTO is validated as custom. A saved one takes its
        // original's flag instead.
        boolean custom = true;
        Validator validator = new Validator();

        if (data.isPersistent()) {
            ExportFormat original = find(data.getId());
            custom = original.isCustom();
            // For saved built-in formats, content type, binary flag, encoding and file extension
            // must equal the stored values. Encoding is compared with Objects.equals because
            // onBeforeSave stores it as null for binary formats.
            if (!custom) {
                if (!original.getContentType().equals(data.getContentType())) {
                    validator.property(ExportFormatDTO.CONTENT_TYPE, SystemKeys.ExportFormats.CONTENT_TYPE).invalid();
                }
                if (original.isBinary() ^ data.isBinary()) {
                    validator.property(ExportFormatDTO.BINARY, SystemKeys.ExportFormats.BINARY).invalid();
                }
                if (original.isBinary() ^ data.isBinary()) {
                    validator.property(ExportFormatDTO.BINARY, SystemKeys.ExportFormats.BINARY).invalid();
                }
                if (!Objects.equals(original.getEncoding(), data.getEncoding())) {
                    validator.property(ExportFormatDTO.ENCODING, SystemKeys.ExportFormats.ENCODING).invalid();
                }
                if (!original.getFileExtension().equals(data.getFileExtension())) {
                    validator.property(ExportFormatDTO.FILE_EXTENSION, SystemKeys.ExportFormats.FILE_EXTENSION).invalid();
                }
            }
        }
        // Custom formats need contexts, a script, a content type and a file extension, plus an
        // encoding unless they are binary.
        if (custom) {
            validator.property(ExportFormatDTO.CONTEXTS, SystemKeys.ExportFormats.CONTEXTS).required();
            validator.property(ExportFormatDTO.SCRIPT, SystemKeys.ExportFormats.SCRIPT).required();
            validator.property(ExportFormatDTO.CONTENT_TYPE, SystemKeys.ExportFormats.CONTENT_TYPE).required();
            validator.property(ExportFormatDTO.FILE_EXTENSION, SystemKeys.ExportFormats.FILE_EXTENSION).required();
            if (!data.isBinary()) {
                validator.property(ExportFormatDTO.ENCODING, SystemKeys.ExportFormats.ENCODING).required();
            }
        }
        return validator;
    }

    /**
     * Performs the export with the handler of the given format
     */
    private FileInfo doExport(ExportHandler.ExportParameters parameters) {
        ExportFormat format = parameters.getFormat();
        ExportFormatContext context = parameters.getContext();
        // Check the context is valid
        if (!format.getContexts().contains(context)) {
            throw new ValidationException(
                    message(SystemKeys.ExportFormats.INVALID_CONTEXT, format, context));
        }

        BuiltInExportFormat builtIn = BuiltInExportFormat.getByInternalName(format.getInternalName());
        // An internal name that matches no built-in format selects the custom handler. initialize
        // ensures both branches return a handler.
        ExportHandler handler = builtIn == null ? customHandler : builtInHandlers.get(builtIn);
        SerializableInputStream result = handler.export(parameters);

        FileInfo fileInfo = new FileInfo();
        fileInfo.setContentType(format.getContentType());
        // Encoding is set only for non-binary formats, which matches onBeforeSave clearing it for
        // binary ones.
        if (!format.isBinary()) {
            fileInfo.setEncoding(format.getEncoding());
        }
        // The file name is built from the context and the format's extension, and the content is
        // the handler's stream.
        fileInfo.setName(context.fileName(format.getFileExtension()));
        fileInfo.setContent(result);
        return fileInfo;
    }

    private ExportFormat find(String key, final Network network) throws FrameworkException {
        // The cache key combines the internal name with the network's id, so lookups for different
        // networks are cached separately.
        final ExportFormatCacheKey lookupKey = new ExportFormatCacheKey(key, SimpleEntity.id(network));
        // On a cache miss, the loader queries by internal name. With no network, only formats
        // without one match; otherwise formats with no network or the given network match. If none
        // is found, the EntityNotFoundException gets the entity type and key before being
        // rethrown. The cached value is unwrapped with the application context on every call.
        return cache.get(lookupKey, () -> {
            try {
                ExportFormat exportFormat = rawEntityManagerHandler.from($)
                        .where($.internalName.eq(key)
                                .and(network == null ?
                                        $.network().isNull() :
                                        $.network().isNull().or($.network().eq(network))))
                        .requiredUniqueResult($);
                return AccessorCacheValue.create(exportFormat);
            } catch (EntityNotFoundException e) {
                e.setEntityType(ExportFormat.class.getSimpleName());
                e.setKey(key);
                throw e;
            }
        }).unwrap(getApplicationContext());

    }

}
