/*
 * Manages Groovy custom scripts stored as entities and runs them. Save hooks validate a script and
 * prune its functions, and the service builds a script's runnable code by putting the code of
 * every transitively reached library dependency before its own, with their properties-style
 * parameters. Stored scripts run through CustomScriptAccessorImpl, which compiles each script and
 * function pair once into a cache keyed by the ids of the script and its dependencies; each save
 * schedules eviction of the entries that include that script. Ad-hoc code is evaluated without
 * caching through doRunScript, and run() turns whatever the code returns into a ScriptResult. Both
 * paths layer per-call values over a lazily built default map of ScriptHelper beans and closures,
 * and execute under a script session via invokerHandler.runAs.
 */
package org.alnovel.impl.system;

import com.google.common.collect.Streams;
import com.querydsl.core.types.dsl.EntityPathBase;

import groovy.lang.Closure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;
import javax.script.SimpleScriptContext;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.QPasswordType;
import org.alnovel.entities.banking.QAccountFee;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.QTransferFee;
import org.alnovel.entities.banking.QTransferStatusFlow;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.contentmanagement.QBanner;
import org.alnovel.entities.contentmanagement.QBaseStaticContent;
import org.alnovel.entities.contentmanagement.QDocumentCustomField;
import org.alnovel.entities.contentmanagement.QMenuItem;
import org.alnovel.entities.contentmanagement.QMobilePage;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QCustomBackgroundTask;
import org.alnovel.entities.system.QCustomField;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QCustomOperationField;
import org.alnovel.entities.system.QCustomRecurringTask;
import org.alnovel.entities.system.QCustomScript;
import org.alnovel.entities.system.QCustomSmsOperationConfiguration;
import org.alnovel.entities.system.QCustomWebService;
import org.alnovel.entities.system.QCustomWizard;
import org.alnovel.entities.system.QCustomWizardField;
import org.alnovel.entities.system.QExportFormat;
import org.alnovel.entities.system.QExtensionPoint;
import org.alnovel.entities.system.QServiceInterceptor;
import org.alnovel.entities.system.QSmsChannelConfiguration;
import org.alnovel.entities.system.TempFile;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QContactInfoField;
import org.alnovel.entities.users.QRecordCustomField;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.scriptbindings.ScriptBindingsRegistry;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.BasePropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptData;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.CustomScriptQuery;
import org.alnovel.model.system.scripts.CustomScriptUsedInVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.DefaultScriptFunction;
import org.alnovel.model.system.scripts.RunScriptData;
import org.alnovel.model.system.scripts.RunScriptParams;
import org.alnovel.model.system.scripts.ScriptFunction;
import org.alnovel.model.system.scripts.ScriptResult;
import org.alnovel.model.system.scripts.ScriptResultType;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.RawFileVO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.AggregatedMap;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ContentType;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service that adds script compiling, running, usage lookup and template loading to the
 * generic CRUD handling. Its save hooks keep stored functions, run-as-system flags and the
 * compiled-script cache consistent with each saved entity.
 */
@Service
public class CustomScriptServiceImpl extends CRUDServiceImpl<CustomScript, QCustomScript, CustomScriptDTO, CustomScriptData, ScriptType>
        implements CustomScriptServiceLocal {

    /**
     * Banner lines used by resolveCodeAndParameters to separate the concatenated code and
     * parameter blocks. They are assigned in the static block together with the registry setup.
     */
    public static final String PARAMS_SEPARATOR_LINE;
    public static final String CODE_SEPARATOR_LINE;
    /**
     * Used both as the engine name passed to ScriptEngineManager and as the file extension in the
     * file name that doCompile gives to compiled code.
     */
    public static final String SCRIPT_LANGUAGE = "groovy";
    static {
        // Initialize the script bindings registry
        ScriptBindingsRegistry.initialize();

        // Exclude CustomScriptAccessorImpl from the profiling context
        ProfilingEntry.excludeClassFromProfilingContext(CustomScriptAccessorImpl.class.getName());

        // Each banner is 78 slashes plus a newline. A line made only of slashes starts with "//",
        // so it is a Groovy line comment and never changes the meaning of the joined code.
        CODE_SEPARATOR_LINE = StringUtils.repeat('/', 78) + "\n";
        // 78 '#' characters plus a newline. In the standard properties text format a line starting
        // with '#' is a comment, so these banners add no keys to the joined parameters.
        PARAMS_SEPARATOR_LINE = StringUtils.repeat('#', 78) + "\n";
    }

    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    /**
     * Created by the service itself rather than injected. Compiling and ad-hoc runs both look up
     * the engine by name on each call, so no engine or engine context is shared between those
     * calls.
     */
    private ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
    @Autowired
    private ScriptHelper scriptHelper;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private RawFileServiceLocal rawFileService;
    /**
     * Shared fallback layer for every binding map built by createBindings. getDefaultBindings
     * builds it once with double-checked locking; volatile lets other threads see the finished map
     * once the reference is published.
     */
    private volatile Map<String, Object> _defaultBindings;
    private Cache<CompiledScriptCacheKey, CompiledScriptCacheValue> cache;

    @Autowired
    private AlnovelProperties alnovelProperties;

    public CustomScriptServiceImpl() {
        super(CustomScript.class, QCustomScript.customScript, CustomScriptDTO.class);
    }

    /**
     * Builds a zip for running a script outside the server. It holds one .groovy entry per
     * function with non-blank code, already joined with its library code, a .properties entry when
     * there are parameters, and the bundled README and runner when they exist on the classpath.
     * The caller receives a stream over the temp file.
     */
    public SerializableInputStream getCodeForDebug(final CustomScriptVO scriptVO) throws FrameworkException {
        CustomScript script = conversionHandler.convert(CustomScript.class, scriptVO);
        final File tempFile = alnovelProperties.newTempFile("script", ".zip");
        try {
            try (final ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(tempFile))) {
                // Parameters do not depend on the function: resolveCodeAndParameters builds them
                // only from the script and its dependencies. The value kept from the last
                // non-blank pair is therefore the same text for every function.
                String parametersToPut = null;
                // Runs of whitespace become a single underscore, so "Fee  calc v2" gives
                // "Fee_calc_v2" as the prefix of every entry name.
                final String baseFileName = script.getName().replaceAll("\\s+", "_");

                for (final ScriptFunction scriptFunction : getFunctions(script.getType())) {
                    final Pair<String, String> pair = resolveCodeAndParameters(script, scriptFunction);
                    // A null pair means this function has blank code on the script itself, so it
                    // contributes neither code nor parameters.
                    if (pair != null && StringHelper.isNotBlank(pair.getSecond())) {
                        parametersToPut = pair.getSecond();
                    }
                    final String codeToPut = pair == null ? null : pair.getFirst();
                    if (StringHelper.isBlank(codeToPut)) {
                        continue;
                    }

                    // Entry names join the cleaned script name and the enum constant, for example
                    // "Fee_calc_DEFAULT.groovy".
                    zipOut.putNextEntry(new ZipEntry(baseFileName + "_" + scriptFunction.name() + ".groovy"));
                    IOUtils.write(codeToPut, zipOut, StandardCharsets.UTF_8);
                    zipOut.closeEntry();
                }

                // Written once, after the loop, so the archive holds at most one properties entry
                // even when several functions have code.
                if (StringHelper.isNotBlank(parametersToPut)) {
                    zipOut.putNextEntry(new ZipEntry(baseFileName + ".properties"));
                    IOUtils.write(parametersToPut, zipOut, StandardCharsets.UTF_8);
                    zipOut.closeEntry();
                }

                // Add the readme file
                try (final InputStream readmeIn = getClass().getResourceAsStream("/debugScripts/README.txt")) {
                    // getResourceAsStream returns null for a missing resource; in that case the
                    // file is left out of the archive without an error.
                    if (readmeIn != null) {
                        zipOut.putNextEntry(new ZipEntry("README.txt"));
                        IOUtils.copy(readmeIn, zipOut);
                        zipOut.closeEntry();
                    }
                }

                // Add the RunScript.groovy file
                try (final InputStream runScriptIn = getClass().getResourceAsStream("/debugScripts/RunScript.groovy")) {
                    if (runScriptIn != null) {
                        zipOut.putNextEntry(new ZipEntry("RunScript.groovy"));
                        IOUtils.copy(runScriptIn, zipOut);
                        zipOut.closeEntry();
                    }
                }
            }

        } catch (final Exception e) {
            // This catch sits outside the try-with-resources block, so the zip stream is already
            // closed when the partial file is deleted.
            tempFile.delete();
            // Unchecked exceptions pass through unchanged. Checked ones, such as I/O errors while
            // writing entries, are wrapped in IllegalStateException.
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }

        return new SerializableInputStream(tempFile);
    }

    @Override
    public ScriptFunction[] getFunctions(final ScriptType type) {
        // EnumSet.allOf needs a concrete enum class, hence the raw cast of the type's function
        // class. EnumSet iterates in declaration order, so the array lists the functions in the
        // order the enum declares them.
        return (ScriptFunction[]) EnumSet.allOf((Class) type.getFunctionClass()).toArray(new ScriptFunction[] {});
    }

    /**
     * Returns the ids of every script that depends on the given one, directly or through other
     * scripts. The given id is included only if the dependency chain leads back to it.
     */
    public Set<Long> getReverseDependencyIds(final Long id) {
        final Set<Long> result = new HashSet<Long>();
        fillReverseDependencies(id, result);
        return result;
    }

    /**
     * Supplies the ad-hoc runner with every library script as a candidate dependency, sorted by
     * name.
     */
    public RunScriptData getRunData() throws FrameworkException {
        RunScriptData data = new RunScriptData();
        final List<CustomScript> list = listByType(ScriptType.LIBRARY);
        data.setLibraries(conversionHandler.convertList(CustomScriptVO.class, list));
        return data;
    }

    public List<CustomScript> listByType(final ScriptType type) throws FrameworkException {
        // Sorted by name, so both the runner data and the edit data list libraries alphabetically.
        return from().where($.type.eq(type)).orderBy($.name.asc()).list($);
    }

    /**
     * Finds the entities that reference the given script. The script's type picks which entity
     * type and property to query. The results are converted to VOs, made unique through a set, and
     * sorted by the kind of user and then by name.
     */
    public List<CustomScriptUsedInVO> listUsages(final CustomScriptVO customScriptVO) throws FrameworkException {
        final CustomScript customScript = conversionHandler.convert(CustomScript.class, customScriptVO);

        // Starts empty, so a type with no case below yields an empty list instead of failing.
        Stream<? extends SimpleEntity> usageStream = Stream.empty();

        final ScriptType type = customScript.getType();
        switch (type) {
            case ACCOUNT_FEE_CALCULATION:
                usageStream = usedInEntities(QAccountFee.accountFee, f -> f.customScript(), customScript);
                break;
            case ACCOUNT_NUMBER_GENERATION:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.accountNumberConfiguration().script(), customScript);
                break;
            case IP_GEOLOCATION:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.ipGeolocationConfiguration().script(), customScript);
                break;
            case CUSTOM_FIELD_VALIDATION:
            case LOAD_CUSTOM_FIELD_VALUES:
                // The same query runs against the custom-field base path of each listed
                // custom-field kind. The script type decides whether the validation script or the
                // load-values script is matched, and flatMap joins the per-kind results into one
                // stream.
                Function<QCustomField, Stream<? extends SimpleEntity>> usage = new Function<QCustomField, Stream<? extends SimpleEntity>>() {
                    @Override
                    public Stream<? extends SimpleEntity> apply(final QCustomField qCustomField) {
                        return usedInEntities(qCustomField, f -> type == ScriptType.CUSTOM_FIELD_VALIDATION ? f.validationScript() : f.loadValuesScript(), customScript);
                    }
                };
                Stream<QCustomField> s = Stream.of(QUserCustomField.userCustomField._super, QAdCustomField.adCustomField._super, QRecordCustomField.recordCustomField._super,
                        QTransactionCustomField.transactionCustomField._super, QCustomOperationField.customOperationField._super,
                        QCustomWizardField.customWizardField._super, QContactCustomField.contactCustomField._super, QContactInfoField.contactInfoField._super,
                        QDocumentCustomField.documentCustomField._super, QVoucherCustomField.voucherCustomField._super);
                usageStream = s.flatMap(usage);

                break;
            case CUSTOM_OPERATION:
                usageStream = usedInEntities(QCustomOperation.customOperation, f -> f.script(), customScript);
                break;
            case CUSTOM_WEB_SERVICE:
                usageStream = usedInEntities(QCustomWebService.customWebService, f -> f.script(), customScript);
                break;
            case CUSTOM_WIZARD:
                usageStream = usedInEntities(QCustomWizard.customWizard, f -> f.script(), customScript);
                break;
            case EXPORT_FORMAT:
                usageStream = usedInEntities(QExportFormat.exportFormat, f -> f.script(), customScript);
                break;
            case EXTENSION_POINT:
                usageStream = usedInEntities(QExtensionPoint.extensionPoint, f -> f.script(), customScript);
                break;
            case INBOUND_SMS:
                usageStream = usedInEntities(QSmsChannelConfiguration.smsChannelConfiguration, f -> f.script(), customScript);
                break;
            case LIBRARY:
                // A library counts as used by the custom scripts whose dependency set contains it.
                // Only direct dependants are found here; getReverseDependencyIds gives the
                // transitive ones.
                usageStream = rawEntityManagerHandler.selectFrom($).where($.dependencies.contains(customScript)).limit(Long.MAX_VALUE).stream();
                break;
            case LINK_GENERATION:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.linkGenerationConfiguration().script(), customScript);
                break;
            case PHONE_NUMBER_HANDLING:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.phoneNumberHandlingConfiguration().script(), customScript);
                break;
            case NOTIFICATION:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.notificationConfiguration().script(), customScript);
                break;
            case OUTBOUND_SMS:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.outboundSmsConfiguration().script(), customScript);
                break;
            case PASSWORD_HANDLING:
                usageStream = usedInEntities(QPasswordType.passwordType, f -> f.script(), customScript);
                break;
            case SCHEDULED_TASK:
                usageStream = usedInEntities(QCustomRecurringTask.customRecurringTask, f -> f.script(), customScript);
                break;
            case BACKGROUND_TASK:
                usageStream = usedInEntities(QCustomBackgroundTask.customBackgroundTask, f -> f.script(), customScript);
                break;
            case SERVICE_INTERCEPTOR:
                usageStream = usedInEntities(QServiceInterceptor.serviceInterceptor, f -> f.script(), customScript);
                break;
            case SESSION_HANDLING:
                usageStream = usedInEntities(QConfiguration.configuration, f -> f.customSessionConfiguration().script(), customScript);
                break;
            case SMS_OPERATION:
                usageStream = usedInEntities(QCustomSmsOperationConfiguration.customSmsOperationConfiguration, f -> f.script(), customScript);
                break;
            case TRANSFER_FEE_CALCULATION:
                usageStream = usedInEntities(QTransferFee.transferFee, f -> f.customScript(), customScript);
                break;
            case TRANSFER_STATUS:
                usageStream = usedInEntities(QTransferStatusFlow.transferStatusFlow, f -> f.script(), customScript);
                break;
            case CONTENT_HELPER:
                // Content helper scripts can sit on four kinds of content, so their four result
                // streams are joined into one.
                usageStream = Streams.concat(//
                        usedInEntities(QBaseStaticContent.baseStaticContent, f -> f.contentScript(), customScript),//
                        usedInEntities(QMenuItem.menuItem, f -> f.contentScript(), customScript),//
                        usedInEntities(QMobilePage.mobilePage, f -> f.contentScript(), customScript),//
                        usedInEntities(QBanner.banner, f -> f.contentScript(), customScript));
                break;
        }

        // Convert the entities to VOs
        Set<CustomScriptUsedInVO> used = usageStream.map(v -> conversionHandler.convert(CustomScriptUsedInVO.class, v)).collect(Collectors.toSet());

        // Sort
        Comparator<CustomScriptUsedInVO> cmp = Comparator.comparing(u -> u.getScriptUsedInType());
        // Ties on the kind of user are broken by name, so each group appears in alphabetical
        // order.
        cmp = cmp.thenComparing(u -> u.getName());
        return CollectionHelper.sort(used, cmp);
    }

    @Override
    public CustomScriptAccessor newAccessor(final CustomScript script, final String scriptParameters) throws FrameworkException {
        // Each accessor gets its own mutable binding map from initBindings, so values bound on one
        // accessor do not leak into others.
        return new CustomScriptAccessorImpl(script, scriptParameters);
    }

    @Override
    public CustomScript newEntity(ScriptType type) {
        // New scripts start as run-as-system. onBeforeSave later overrides the flag for types that
        // do not allow customizing authentication.
        CustomScript script = new CustomScript();
        script.setRunAsSystem(true);
        script.setType(type);
        return script;
    }

    @Override
    public Bindings resolveBindings(final String scriptParameters, final Map<String, Object> providedBindings) {
        // Bindings are layered. The base map holds the helper, entity manager and formatter.
        // Invocation-context values come next and are null when no context is active.
        // Caller-provided entries replace any of these. createBindings then adds the parsed
        // parameters and lays everything over the shared defaults.
        Map<String, Object> bindings = initBindings();

        InvocationContext ctx = InvocationContext.get();
        bindings.put("sessionData", ctx == null ? null : ctx.sessionData());
        bindings.put("transactionLevel", ctx == null ? null : ctx.getTransactionLevel());
        bindings.put("transactionStatus", ctx == null ? null : ctx.getTransactionStatus());

        if (providedBindings != null) {
            bindings.putAll(providedBindings);
        }

        return createBindings(scriptParameters, bindings);
    }

    /**
     * Returns the code of the given function of the script with the given name and type, including
     * its dependencies, as it ran, for the scripts recorded while profiling
     */
    @Override
    public String resolveCodeForProfiling(final String scriptName, final String scriptType, final String functionName) {
        // ScriptType.valueOf and Enum.valueOf below throw IllegalArgumentException for names that
        // match no constant.
        final ScriptType type = ScriptType.valueOf(scriptType);
        // Looks up the script by name and type together. The method returns null when no script
        // matches, and the first one when several do.
        final CustomScript script = CollectionHelper.first(from($).where($.name.eq(scriptName), $.type.eq(type)).list($));
        if (script == null) {
            return null;
        }
        final ScriptFunction function = (ScriptFunction) Enum.valueOf((Class) type.getFunctionClass(), functionName);
        final Pair<String, String> codeAndParameters = resolveCodeAndParameters(script, function);
        return codeAndParameters == null ? null : codeAndParameters.getFirst();
    }

    /**
     * Returns the runnable code and parameters for one function, or null when that function's code
     * is blank. Without dependencies the stored code and parameters come back unchanged, and the
     * parameters may be null. Otherwise each library from resolveDependencies becomes a bannered
     * block, and the script's own block comes last. For Main depending on Lib the code reads:
     * banner, "// Lib", banner, blank line, Lib code, blank line, banner, "// Main", banner, blank
     * line, Main code.
     */
    public Pair<String, String> resolveCodeAndParameters(final CustomScript customScript, final ScriptFunction function) {
        String userCode = customScript.getFunctions() == null ? null : customScript.getFunctions().get(function.name());
        if (StringHelper.isBlank(userCode)) {
            return null;
        }

        final Collection<CustomScript> dependencies = resolveDependencies(customScript);
        if (dependencies.isEmpty()) {
            return Pair.create(userCode, customScript.getParameters());
        }

        final StringBuilder code = new StringBuilder();
        final StringBuilder parameters = new StringBuilder();
        for (final CustomScript dependency : dependencies) {
            // A library contributes only the first value of its functions map, so its code is read
            // as a single function body.
            final String dependencyCode = CollectionHelper.first(dependency.getFunctions().values());
            // Adds a newline between blocks, so each library block after the first starts after a
            // blank line.
            if (code.length() > 0) {
                code.append('\n');
            }
            code.append(CODE_SEPARATOR_LINE)//
                    .append("// ").append(dependency.getName()).append('\n')//
                    .append(CODE_SEPARATOR_LINE)//
                    .append('\n').append(dependencyCode).append('\n');

            // Libraries with blank parameters add no parameter block, so with dependencies present
            // the parameter text may be an empty string rather than null.
            if (StringHelper.isNotBlank(dependency.getParameters())) {
                parameters.append(PARAMS_SEPARATOR_LINE)//
                        .append("# ").append(dependency.getName()).append('\n')//
                        .append(PARAMS_SEPARATOR_LINE)//
                        .append('\n').append(dependency.getParameters()).append('\n');
            }
        }

        // The script's own block always comes after all library blocks, separated from them by a
        // blank line.
        code.append('\n').append(CODE_SEPARATOR_LINE)//
                .append("// ").append(customScript.getName()).append('\n')//
                .append(CODE_SEPARATOR_LINE)//
                .append('\n').append(userCode).append('\n');

        if (StringHelper.isNotBlank(customScript.getParameters())) {
            // Unlike the library blocks, the script's own parameter block is not followed by a
            // trailing newline.
            parameters.append('\n').append(PARAMS_SEPARATOR_LINE)//
                    .append("# ").append(customScript.getName()).append('\n')//
                    .append(PARAMS_SEPARATOR_LINE)//
                    .append('\n').append(customScript.getParameters());
        }

        return Pair.create(code.toString(), parameters.toString());
    }

    /**
     * Runs code typed into the ad-hoc runner. It validates the input, joins the chosen libraries
     * into the code, evaluates it without caching, and turns the returned value into a
     * ScriptResult with a type set.
     */
    public ScriptResult run(final RunScriptParams params) throws FrameworkException {
        Validator validator = new Validator();
        // Every chosen dependency must be a library script, the same rule resolveValidator applies
        // to saved scripts.
        validator.property(RunScriptParams.DEPENDENCIES, SystemKeys.Scripts.DEPENDENCIES)
                .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                    @Override
                    protected boolean isValid(final Object propertyValue, final Object parent, final CustomScript value) {
                        return value.getType() == ScriptType.LIBRARY;
                    }
                });
        validator.property(RunScriptParams.SCRIPT, SystemKeys.Scripts.RUN_SCRIPT).required();
        validate(validator, params, "run");

        // Resolve the dependencies
        Set<CustomScript> dependencies = conversionHandler.convertSet(CustomScript.class, params.getDependencies());

        // Resolve the code and parameters
        Pair<String, String> pair = resolveCodeAndParameters(params.isRunAsSystem(), dependencies, params.getScript(), params.getParameters());

        // Run the task
        Object result = doRunScript(pair.getFirst(), pair.getSecond(), params.isRunAsSystem(), null);

        // Check the result type
        ScriptResult scriptResult;
        // The result is classified in this order: null, ScriptResult, text, stream or file, then
        // any other object that the conversion handler must turn into a ScriptResult.
        if (result == null) {
            // No return - success for sure
            scriptResult = new ScriptResult();
        } else if (result instanceof ScriptResult) {
            // Already the result we need
            scriptResult = (ScriptResult) result;
        } else if (result instanceof CharSequence) {
            // Handled as a response
            scriptResult = new ScriptResult();
            scriptResult.setPlainText(result.toString());
        } else if (result instanceof InputStream || result instanceof Reader || result instanceof File || result instanceof FileInfo) {
            // Handled as a file result
            FileInfo fileInfo;
            try {
                if (result instanceof InputStream) {
                    // Streams and readers are drained into temp files, with .bin or .txt
                    // extensions, so the content type can later be inferred from the file name.
                    File file = alnovelProperties.newTempFile("run-script", ".bin");
                    IOHelper.copyAndClose((InputStream) result, file);
                    result = file;
                } else if (result instanceof Reader) {
                    File file = alnovelProperties.newTempFile("run-script", ".txt");
                    IOHelper.copyAndClose((Reader) result, file);
                    result = file;
                } else if (result instanceof File) {
                    // Copy the file to a new temp file
                    File file = (File) result;
                    String baseName = FilenameUtils.getBaseName(file.getName());
                    // Example: "ab.csv" has base name "ab", which is too short, so "temp-ab"
                    // becomes the prefix for the copy.
                    if (baseName.length() < 3) {
                        // Tempfile will fail if the prefix have less than 3 characters
                        baseName = "temp-" + baseName;
                    }
                    String extension = FilenameUtils.getExtension(file.getName());
                    File file2 = alnovelProperties.newTempFile(baseName, extension);
                    // The script's own file is copied rather than reused, so the stored temp
                    // result does not depend on that file staying in place.
                    IOHelper.copyAndClose(new FileInputStream(file), file2);
                    result = file2;
                }
                if (result instanceof File) {
                    File file = (File) result;
                    fileInfo = new FileInfo();
                    fileInfo.setName(file.getName());
                    // Content type is looked up from the file name and falls back to binary. Only
                    // non-binary types get a UTF-8 encoding.
                    ContentType contentType = ObjectHelper.defaultValue(ContentType.getByFileName(file.getName()), ContentType.BIN);
                    fileInfo.setContentType(contentType.getMimeType());
                    if (!contentType.isBinary()) {
                        fileInfo.setEncoding("UTF-8");
                    }
                    fileInfo.setContent(new SerializableInputStream(file));
                } else {
                    fileInfo = (FileInfo) result;
                }
            } catch (Exception e) {
                // Any copy or conversion failure is reported as a script error wrapping the
                // original exception.
                throw new CustomScriptException(e);
            }

            // Store as a temp file
            TempFile file = rawFileService.createTemp(fileInfo.getName(), fileInfo.getContentType(), fileInfo.getContent());
            scriptResult = new ScriptResult();
            scriptResult.setFile(conversionHandler.convert(RawFileVO.class, file));
        } else {
            // The result is an object that needs to be converted - it may be an invalid result
            scriptResult = conversionHandler.convert(ScriptResult.class, result);
            boolean emptyResponse = true;
            for (Property prop : scriptResult.properties()) {
                if (StringHelper.isNotBlank(scriptResult.get(prop))) {
                    emptyResponse = false;
                }
            }
            if (emptyResponse) {
                scriptResult = new ScriptResult();
                scriptResult.setPlainText(result.toString());
            }
        }

        ScriptResultType scriptResultType;
        // When several fields are set, the first non-blank one in this order wins: plain text,
        // rich text, notification, file. A result with both plain and rich text is therefore
        // PLAIN_TEXT. When none is set, a fixed "done, no result" message becomes the plain text.
        if (StringHelper.isNotBlank(scriptResult.getPlainText())) {
            scriptResultType = ScriptResultType.PLAIN_TEXT;
        } else if (StringHelper.isNotBlank(scriptResult.getRichText())) {
            scriptResultType = ScriptResultType.RICH_TEXT;
        } else if (StringHelper.isNotBlank(scriptResult.getNotification())) {
            scriptResultType = ScriptResultType.NOTIFICATION;
        } else if (StringHelper.isNotBlank(scriptResult.getFile())) {
            scriptResultType = ScriptResultType.FILE;
        } else {
            scriptResultType = ScriptResultType.PLAIN_TEXT;
            scriptResult.setPlainText(message(SystemKeys.Scripts.RUN_DONE_NO_RESULT));
        }

        scriptResult.setType(scriptResultType);
        return scriptResult;
    }

    @Override
    public <T> T runScript(final String code, final Set<CustomScript> dependencies) {
        // Shortcut that runs as system with no script parameters and no extra bindings.
        return runScript(code, null, null, dependencies, true);
    }

    @SuppressWarnings("unchecked")
    public <T> T runScript(final String code, final String scriptParameters, final Map<String, Object> bindings, final Set<CustomScript> dependencies, final boolean runAsSystem) {
        Pair<String, String> pair = resolveCodeAndParameters(runAsSystem, dependencies, code, scriptParameters);
        // Null pair means blank code, so nothing is evaluated and null is returned. The unchecked
        // cast to T fails only at the caller if the returned value has another type.
        return pair == null ? null : (T) doRunScript(pair.getFirst(), pair.getSecond(), runAsSystem, bindings);
    }

    public Page<CustomScriptVO> search(final CustomScriptQuery params) throws FrameworkException {
        // All filters are optional and combined. Results are always sorted by name and paged
        // according to the query.
        DBQuery query = from();

        final ScriptType type = params.getType();
        if (type != null) {
            query.where($.type.eq(type));
        }

        final String name = StringHelper.trimToNull(params.getName());
        if (name != null) {
            query.where($.name.containsIgnoreCase(name));
        }

        final String content = StringHelper.trimToNull(params.getContent());
        if (content != null) {
            final Long networkId = SimpleEntity.id(getSessionData().getNetwork());
            // Content matching uses a native query limited to the current session's network and
            // returns the matching script ids.
            final List<Long> scriptIds = nativeQueryHandler.scriptIdsMatchingContent(networkId, content);
            if (scriptIds.isEmpty()) {
                // No matching ids adds a condition no row meets (an id is never null), so the page
                // comes back empty instead of skipping the content filter.
                query.where($.id.isNull());
            } else {
                query.where($.id.in(scriptIds));
            }
        }

        query.orderBy($.name.asc());
        return query.page(CustomScriptVO.class, params, $);
    }

    @Override
    protected CustomScriptData getData(final CustomScript currentCopy) {
        CustomScriptData data = new CustomScriptData();
        data.setDto(toDTO(currentCopy));
        data.setScriptFunctions(Arrays.asList(getFunctions(currentCopy.getType())));
        final List<CustomScript> list = listByType(ScriptType.LIBRARY);
        // The script being edited is removed from its own library choices, so it cannot be picked
        // as its own dependency.
        list.remove(currentCopy);
        data.setLibraries(conversionHandler.convertList(CustomScriptVO.class, list));
        data.setTemplates(loadTemplatesScriptTemplates(currentCopy.getType()));
        return data;
    }

    @Override
    protected void onAfterSave(final CustomScript entity, final CustomScript previous, final Object object) {
        final Long entityId = entity.getId();

        // Drop any compiled scripts that contained the entity that was just saved
        cacheHandler.schedulePartialEvict(CacheType.COMPILED_SCRIPTS, (SerializablePredicate<CompiledScriptCacheKey> & Serializable) p -> p.matches(entityId));
    }

    @Override
    protected Object onBeforeSave(final CustomScript entity, final CustomScript previous) {
        // Remove the functions not in the list of supported functions
        final ScriptFunction[] functions = getFunctions(entity.getType());
        final Set<String> functionNames = new HashSet<String>();
        for (final ScriptFunction function : functions) {
            functionNames.add(function.name());
        }
        entity.getFunctions().keySet().retainAll(functionNames);

        // Can't customize if the type is not flagged for it
        if (!entity.getType().allowAuthenticationCustomization()) {
            // For types that do not allow customizing authentication, the user's choice is ignored
            // and the type's mandated value is stored.
            entity.setRunAsSystem(entity.getType().mustRunAsSystem());
        }

        return null;
    }

    @Override
    protected void preProcessCurrentCopy(final CustomScriptDTO dto, final CustomScript currentCopy) {
        // Initialize the lazy collections
        currentCopy.getDependencies().size();
        currentCopy.getFunctions().size();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(final CustomScriptDTO dto) {
        Validator validator = new Validator();
        validator.property(CustomScriptDTO.TYPE, SystemKeys.Scripts.TYPE).required();

        // The functions required for this type must be filled
        final ScriptType type = dto.getType();
        if (type != null) {
            final Map<String, String> functions = dto.getFunctions();
            for (final ScriptFunction scriptFunction : getFunctions(type)) {
                if (scriptFunction.required()) {
                    // A synthetic accessor reads the function code from the DTO's functions map,
                    // so a missing function is reported under a property path such as
                    // "functions.DEFAULT".
                    final BasePropertyAccess accessor = new BasePropertyAccess() {
                        @Override
                        public Object get(final Object obj) {
                            return functions == null ? null : functions.get(scriptFunction.name());
                        }

                        @Override
                        public String getPropertyName() {
                            return CustomScriptDTO.FUNCTIONS + "." + scriptFunction.name();
                        }
                    };
                    validator.property(accessor, scriptFunction.messageKey()).required();
                }
            }
        }

        // Validate the dependencies
        validator.property(CustomScriptDTO.DEPENDENCIES, SystemKeys.Scripts.DEPENDENCIES)
                .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                    @Override
                    protected boolean isValid(final Object propertyValue, final Object parent, final CustomScript value) {
                        // Only library scripts can be dependencies
                        return value.getType() == ScriptType.LIBRARY;
                    }
                }).add(new CircularDependenciesValidator());

        return validator;
    }

    /**
     * Depth-first walk that adds a script and everything it depends on. A script already in the
     * result is skipped, so shared libraries are added once and a cycle cannot recurse forever.
     */
    private void addDependencies(final CustomScript customScript, final Set<CustomScript> result) {
        if (result.contains(customScript)) {
            return;
        }
        result.add(customScript);

        for (final CustomScript dependency : customScript.getDependencies()) {
            addDependencies(dependency, result);
        }
    }

    /**
     * The key pairs the function with the id set of the script and all transitive dependencies.
     * onAfterSave relies on this set to evict every compiled entry affected by a saved library.
     */
    private CompiledScriptCacheKey cacheKey(final CustomScript script, final ScriptFunction function) {
        final Set<Long> ids = new HashSet<Long>();
        collectDependencies(ids, script);
        return new CompiledScriptCacheKey(ids, function);
    }

    private void collectDependencies(final Set<Long> set, final CustomScript script) {
        // Set.add returns false for an id already collected, which stops recursion on shared or
        // cyclic dependencies.
        if (set.add(script.getId())) {
            script.getDependencies().forEach(s -> collectDependencies(set, s));
        }
    }

    /**
     * The binding map sits on top of the shared defaults through AggregatedMap. The parsed
     * parameters are put first, so a caller binding also named "scriptParameters" replaces them.
     */
    private Bindings createBindings(final String scriptParameters, final Map<String, Object> bindings) {
        final Properties scriptParams = PropertiesHelper.from(scriptParameters);

        final AggregatedMap aggregatedMap = new AggregatedMap(getDefaultBindings());
        final Bindings b = new SimpleBindings(aggregatedMap);
        b.put("scriptParameters", scriptParams);

        if (bindings != null) {
            b.putAll(bindings);
        }
        return b;
    }

    /**
     * Compiles one function with its library code joined in. It returns null for blank code, and
     * otherwise the compiled script together with the joined parameter text.
     */
    private Pair<CompiledScript, String> doCompile(final CustomScript script, final ScriptFunction function) {
        // Resolve the code and parameters
        final Pair<String, String> codeAndParameters = resolveCodeAndParameters(script, function);

        final String code = codeAndParameters == null ? null : codeAndParameters.getFirst();
        if (StringHelper.isBlank(code)) {
            // Don't compile blank scripts
            return null;
        }

        try {
            // The engine is looked up fresh for each compile, so setting its context below touches
            // no engine used elsewhere.
            ScriptEngine engine = scriptEngineManager.getEngineByName(SCRIPT_LANGUAGE);
            final SimpleScriptContext scriptContext = new SimpleScriptContext();
            // The standard javax.script file-name attribute is set to the script name, function
            // and extension, for example "Fee calc_DEFAULT.groovy", identifying the compiled
            // source.
            final String fileName = String.format("%s_%s.%s", script.getName(), function.name(), SCRIPT_LANGUAGE);
            scriptContext.setAttribute("javax.script.filename", fileName, ScriptContext.ENGINE_SCOPE);

            engine.setContext(scriptContext);
            final CompiledScript compiledScript = ((Compilable) engine).compile(code);
            return Pair.create(compiledScript, codeAndParameters.getSecond());
        } catch (final Exception e) {
            // Compile errors are wrapped with the script and function in the message, so a failure
            // on cache load names its source.
            throw new CustomScriptException("Error compiling script " + script + ", function: " + function, e);
        }
    }

    private Object doRunScript(final String code, final String scriptParameters, final boolean runAsSystem, final Map<String, Object> bindings) {
        // The session is built from the run-as-system flag, and the evaluation happens under it.
        final SessionData sessionData = SessionDataFactory.script(runAsSystem);
        return invokerHandler.runAs(sessionData, () -> {
            try {
                // Bindings are resolved inside the runAs callback, so resolveBindings reads the
                // invocation context that is current while that callback runs.
                return scriptEngineManager.getEngineByName(SCRIPT_LANGUAGE).eval(code, resolveBindings(scriptParameters, bindings));
            } catch (final ScriptException e) {
                // Ensure alnovel errors are propagated as the root exception (to avoid nested ScriptException)
                ScriptException sr = e;
                // Unwraps a single nested ScriptException, so a AlnovelException thrown inside the
                // script reaches callers as itself rather than wrapped twice.
                if (sr.getCause() instanceof ScriptException) {
                    sr = (ScriptException) sr.getCause();
                }
                final Throwable cause = sr.getCause();
                if (cause instanceof AlnovelException) {
                    throw (AlnovelException) cause;
                }

                // Any other script failure becomes a CustomScriptException that wraps the possibly
                // unwrapped ScriptException.
                throw new CustomScriptException("Error running script", sr);
            }
        });
    }

    private Pair<CompiledScript, String> ensureCompiled(final CustomScript script, final ScriptFunction function) {
        // The loader runs only on a cache miss. Blank code is cached as a value with a null
        // compiled script, so blank functions are not recompiled on every call.
        CompiledScriptCacheValue e = cache.get(cacheKey(script, function), () -> {
            final Pair<CompiledScript, String> pair = doCompile(script, function);
            final CompiledScript compiledScript = pair == null ? null : pair.getFirst();
            final String params = pair == null ? null : pair.getSecond();
            return new CompiledScriptCacheValue(compiledScript, params);
        });

        // Always returns a pair; its compiled script is null when the function's code was blank.
        return Pair.create(e.getCompiledScript(), e.getParameters());
    }

    /**
     * Fills a set with the ids of the scripts that depend on the given script id.
     */
    private void fillReverseDependencies(final Long id, final Set<Long> result) {
        // A reference is enough to use the entity in the contains() query without loading it.
        final CustomScript script = rawEntityManagerHandler.getReference(CustomScript.class, id);
        for (final Long dependantId : from().where($.dependencies.contains(script)).list($.id)) {
            // Ids already collected are not expanded again, which ends the recursion on
            // diamond-shaped or cyclic graphs.
            if (!result.contains(dependantId)) {
                result.add(dependantId);
                fillReverseDependencies(dependantId, result);
            }
        }
    }

    private Map<String, Object> getDefaultBindings() {
        // Double-checked locking: the unsynchronized read handles the common case once the map is
        // built, and the second check inside the lock stops two threads from both building it.
        if (_defaultBindings == null) {
            synchronized (this) {
                if (_defaultBindings == null) {

                    // Copy the defaults and add the script helper methods
                    final Map<String, Object> defaultBindingsMap = new HashMap<String, Object>(scriptHelper.getBeanMap());
                    for (final Method method : ScriptHelper.class.getDeclaredMethods()) {
                        // First check if there is already a binding with the method name
                        Object o = defaultBindingsMap.get(method.getName());

                        if (o instanceof ScriptHelperClosure) {
                            // Replace a closure that doesn't take more parameters than this method
                            if (((ScriptHelperClosure) o).getParameterTypes().length <= method.getParameterTypes().length) {
                                o = null;
                            }
                        }

                        if (o == null) {
                            // No binding to keep, create the closure
                            defaultBindingsMap.put(method.getName(), new ScriptHelperClosure(method));
                        }
                    }

                    // Published only after the map is complete, so readers that see a non-null
                    // reference never see a partly built map.
                    _defaultBindings = defaultBindingsMap;

                }
            }
        }
        return _defaultBindings;
    }

    private ScriptFunction getScriptFunction(final ScriptType type, final String loadTemplatesScriptTemplate) {
        // Turns a template file name into a function constant. It removes ".groovy" and the
        // camel-cased type name, and for extension points also "Generic", then converts the rest
        // to constant case. Enum.valueOf throws if no function has that name.
        String constant = StringUtils.remove(StringUtils.removeEnd(loadTemplatesScriptTemplate, ".groovy"), StringHelper.camelizeAndCapitalizeFirst(type.name()));
        if (ScriptType.EXTENSION_POINT == type) {
            constant = StringUtils.remove(constant, "Generic");
        }
        return (ScriptFunction) Enum.valueOf((Class) type.getFunctionClass(), StringHelper.transformCase(constant, true, '_'));
    }

    private Map<String, Object> initBindings() {
        // A new map on each call, holding the current entity manager and formatter, so accessors
        // and runs never share mutable binding state.
        final Map<String, Object> bindings = new HashMap<String, Object>();
        bindings.put("scriptHelper", scriptHelper);
        bindings.put("entityManager", rawEntityManagerHandler.getEntityManager());
        bindings.put("formatter", getFormatter());
        return bindings;
    }

    @PostConstruct
    private void initialize() {
        // Runs after injection, because cacheHandler is not available to the constructor.
        cache = cacheHandler.getCache(CacheType.COMPILED_SCRIPTS);
    }

    /**
     * Load the default script templates
     */
    private Map<String, String> loadTemplatesScriptTemplates(final ScriptType type) {
        // Returns function name to template code for the given type. Only files whose name starts
        // with the camel-cased type name are kept, names ending in "Bindings.groovy" are skipped,
        // and for extension points only "Generic" templates are used. A missing resource folder
        // yields an empty map.
        final String path = "/script-templates";
        final List<String> templates = ResourceHelper.listResources(path);
        if (templates == null) {
            return Collections.emptyMap();
        }
        return templates.stream().map(t -> StringUtils.substringAfterLast(t, "/"))//
                .filter(n -> !n.endsWith("Bindings.groovy"))//
                .filter(n -> n.startsWith(StringHelper.camelizeAndCapitalizeFirst(type.name())))//
                .filter(n -> type != ScriptType.EXTENSION_POINT || n.contains("Generic"))
                .map(n -> Pair.create(getScriptFunction(type, n).name(), readContent(path + "/" + n)))//
                .collect(Collectors.toMap(p -> p.getFirst(), p -> p.getSecond()));
    }

    private Pair<String, String> resolveCodeAndParameters(final boolean runAsSystem, final Set<CustomScript> dependencies, final String script, final String scriptParameters) {
        // An unsaved in-memory script whose only function is DEFAULT, so ad-hoc code goes through
        // the same joining as stored scripts. Its id is null and it is never persisted.
        final CustomScript fake = new CustomScript();
        fake.setFunctions(Collections.singletonMap(DefaultScriptFunction.DEFAULT.name(), script));
        fake.setDependencies(dependencies);
        fake.setRunAsSystem(runAsSystem);
        fake.setParameters(scriptParameters);

        return resolveCodeAndParameters(fake, DefaultScriptFunction.DEFAULT);
    }

    private Collection<CustomScript> resolveDependencies(final CustomScript customScript) {
        // The TreeSet uses DependencyComparator both to order and to deduplicate. Comparing two
        // libraries where one directly depends on the other puts the dependency first, and
        // unrelated libraries fall back to CustomScript's natural order.
        final TreeSet<CustomScript> result = new TreeSet<>(new DependencyComparator());
        for (final CustomScript dependency : CollectionHelper.orEmpty(customScript.getDependencies())) {
            addDependencies(dependency, result);
        }

        return result;
    }

    /**
     * Turns the checked IOException into UncheckedIOException so the read can run inside the
     * stream lambda in loadTemplatesScriptTemplates.
     */
    private static String readContent(final String resource) {
        try {
            return ResourceHelper.readContent(resource);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <E extends SimpleEntity & UsesScript, Q extends EntityPathBase<E>> Stream<E> usedInEntities(final Q base, final Function<Q, QCustomScript> f, final CustomScript script) {
        // The caller's function picks which script property on the entity path is compared with
        // the given script. Results are returned as a stream of entities.
        return rawEntityManagerHandler.selectFrom(base).where(f.apply(base).eq(script)).limit(Long.MAX_VALUE).stream();
    }

    /**
     * Rejects a library whose new dependency set would make it reachable from itself. New scripts
     * and non-library scripts always pass, because nothing can depend on them yet.
     */
    private class CircularDependenciesValidator extends BasePropertyValidation {
        private CircularDependenciesValidator() {
            super(SystemKeys.Scripts.ERROR_CIRCULAR_DEPENDENCIES);
        }

        protected boolean isValid(final Object object, final Object groups, final Object propertyValue) {
            final CustomScriptDTO dto = (CustomScriptDTO) object;
            if (dto.isTransient() || dto.getType() != ScriptType.LIBRARY) {
                return true;
            }

            final CustomScript current = find(dto.getId());
            final Set<CustomScript> passed = new HashSet<CustomScript>();
            // The dependency list submitted with the DTO is used for the edited script, while
            // deeper levels use the stored dependencies. This checks the graph as it would look
            // after saving.
            final Set<CustomScript> added = getConversionHandler().convertSet(CustomScript.class, (Collection<?>) propertyValue);

            // Example: library A is edited to depend on B, and B is stored depending on A.
            // visit(A) adds A, visit(B) adds B, then visit(A) fails to re-add A, so the result is
            // false.
            return visit(passed, current, added);
        }

        /**
         * Returns false on circular dependencies.
         */
        private boolean visit(final Set<CustomScript> passed, final CustomScript current, final Set<CustomScript> added) {
            // The passed set holds the scripts on the current path. Any script reached again
            // along that path makes the validation fail.
            if (!passed.add(current)) {
                // We are on a circle
                return false;
            }

            for (final CustomScript dependency : added) {
                if (!visit(passed, dependency, dependency.getDependencies())) {
                    return false;
                }
            }

            // Removing the script when backing out keeps only the current path in the set. Two
            // paths reaching the same library, a diamond, are therefore not counted as a cycle.
            passed.remove(current);
            return true;
        }

    }

    /**
     * Runs one stored script through the compiled-script cache. Values given to bind and bindAll
     * collect in this accessor's own map, and each run adds session and transaction values to the
     * same map before evaluating.
     */
    private class CustomScriptAccessorImpl implements CustomScriptAccessor {
        private CustomScript script;
        private Map<String, Object> bindings;
        private String scriptParameters;

        public CustomScriptAccessorImpl(final CustomScript script, final String scriptParameters) {
            this.script = script;
            this.scriptParameters = scriptParameters;
            this.bindings = initBindings();
        }

        @Override
        public CustomScriptAccessor bind(final String variable, final Object object) {
            // A null variable name is ignored, and bind still returns this accessor for chaining.
            if (variable != null) {
                bindings.put(variable, object);
            }
            return this;
        }

        @Override
        public CustomScriptAccessor bindAll(final Map<String, ?> variables) {
            if (variables != null) {
                bindings.putAll(variables);
            }
            return this;
        }

        @Override
        public Object run() {
            return run(DefaultScriptFunction.DEFAULT);
        }

        @Override
        public <T> T run(final Class<T> resultClass) {
            return run(resultClass, DefaultScriptFunction.DEFAULT);
        }

        @Override
        public <T> T run(final Class<T> resultClass, final ScriptFunction function) {
            final Object object = run(function);
            // The raw script result is passed to the conversion handler for the requested class.
            return conversionHandler.convert(resultClass, object);
        }

        @Override
        public Object run(final ScriptFunction function) {
            // Get the script and parameters
            final Pair<CompiledScript, String> pair = ensureCompiled(script, function);
            final CompiledScript cs = pair == null ? null : pair.getFirst();
            // A null compiled script means the function has no code, so the run returns null
            // without switching sessions.
            if (cs == null) {
                return null;
            }
            final SessionData sessionData = SessionDataFactory.script(script.isRunAsSystem());
            // Rebound on every run, so an accessor reused across calls always sees the current
            // session and transaction values.
            bindings.put("sessionData", sessionData);
            final InvocationContext ctx = InvocationContext.get();
            bindings.put("transactionLevel", ctx.getTransactionLevel());
            bindings.put("transactionStatus", ctx.getTransactionStatus());

            final StringBuilder params = new StringBuilder();
            if (StringHelper.isNotBlank(pair.getSecond())) {
                // The newline keeps the last stored parameter line apart from the first
                // caller-supplied line.
                params.append(pair.getSecond()).append('\n');
            }
            if (StringHelper.isNotBlank(scriptParameters)) {
                params.append(scriptParameters);
            }

            // Create the bindings for the script. Notice we override the parameters with the parameters provided by the user.
            final Bindings b = createBindings(params.toString(), bindings);

            // Run the task
            return invokerHandler.runAs(sessionData, () -> {
                try {
                    // The end event is recorded only when a start event was created, and it refers
                    // back to that start event.
                    ProfilingScriptStartEvent event = RequestContext.addProfilingEvent(p -> new ProfilingScriptStartEvent(script.getName(), script.getType().toString(),
                            function.toString()));
                    final Object result = cs.eval(b);
                    if (event != null) {
                        RequestContext.addProfilingEvent(p -> new ProfilingScriptEndEvent(event));
                    }

                    return result;
                } catch (final ScriptException e) {
                    // Ensure alnovel errors from groovy are propagated as the root exception (to avoid nested ScriptException)
                    ScriptException sr = e;
                    // Only one level of nested ScriptException is unwrapped before looking for a
                    // AlnovelException cause.
                    if (sr.getCause() instanceof ScriptException) {
                        sr = (ScriptException) sr.getCause();
                    }
                    if (sr.getCause() instanceof AlnovelException) {
                        throw (AlnovelException) sr.getCause();
                    }
                    throw new CustomScriptException("Error invoking the custom script " + script + ", function " + function, sr);
                }
            });
        }

        @Override
        public <T> List<T> runForList(final Class<T> resultClass) {
            return runForList(resultClass, DefaultScriptFunction.DEFAULT);
        }

        public <T> List<T> runForList(final Class<T> resultClass, final ScriptFunction function) {
            // Commons Collections adapts the result. Collections and arrays are iterated, maps by
            // their values, and null gives an empty list; each element is then converted to the
            // requested class.
            final Iterator<?> iterator = IteratorUtils.getIterator(run(function));
            final List<T> result = new ArrayList<>();
            while (iterator.hasNext()) {
                result.add(conversionHandler.convert(resultClass, iterator.next()));
            }
            return result;
        }

    }

    /**
     * Orders two scripts by direct dependency only. The one listed in the other's dependencies
     * comes first; otherwise CustomScript's natural order decides.
     */
    private static class DependencyComparator implements Comparator<CustomScript> {

        @Override
        public int compare(final CustomScript a, final CustomScript b) {
            // Sort as if involving a DAG
            if (a.getDependencies().contains(b)) {
                // a depends on b
                return 1;
            }
            if (b.getDependencies().contains(a)) {
                // b depends on a
                return -1;
            }
            // Neither directly depends on the other, so CustomScript's natural order breaks the
            // tie.
            return a.compareTo(b);
        }
    }

    /**
     * Exposes one ScriptHelper method to scripts as a Groovy closure bound to the helper bean. It
     * sets the inherited parameterTypes and maximumNumberOfParameters fields, so the closure
     * reports the method's signature to Groovy.
     */
    private class ScriptHelperClosure extends Closure<Object> {
        private static final long serialVersionUID = 1L;
        private final Method method;

        public ScriptHelperClosure(final Method method) {
            super(scriptHelper);
            this.method = method;
            this.parameterTypes = method.getParameterTypes();
            this.maximumNumberOfParameters = method.getParameterTypes().length;
        }

        public Object doCall(Object[] args) {
            if (args == null) {
                args = ArrayUtils.EMPTY_OBJECT_ARRAY;
            }
            try {
                int expectedLength = method.getParameterTypes().length;
                // Example: a three-parameter method called with one argument runs with [arg, null,
                // null]. More arguments than parameters is rejected with an error naming the
                // method.
                if (args.length < expectedLength) {
                    // Allow Closures to accept less parameters, padding with null
                    Object[] newArgs = new Object[expectedLength];
                    System.arraycopy(args, 0, newArgs, 0, args.length);
                    args = newArgs;
                } else if (args.length > expectedLength) {
                    throw new IllegalArgumentException("Error invoking ScriptHelper." + method.getName() + ": Expecting " + expectedLength + " arguments, got " + args.length);
                }
                // Reflective call on the injected helper bean. A failure inside the method arrives
                // as InvocationTargetException, which is not a RuntimeException and is therefore
                // wrapped below.
                return method.invoke(scriptHelper, args);
            } catch (RuntimeException e) {
                throw e;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }
}
