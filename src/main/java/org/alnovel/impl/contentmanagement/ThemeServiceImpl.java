/*
 * Manages theme entities and turns them into CSS. It handles the usual save and remove steps,
 * assigns themes to the slots of a configuration, moves themes in and out of ZIP archives that
 * hold a theme.xml descriptor plus images, and compiles SASS with JDartSass. CSS requests go
 * through doGetCSS, which reuses a compiled file on disk or calls compileMain, compilePay or
 * compileApp, and then processImages inlines the theme's custom images. Imports run getZipTheme to
 * extract the archive, then doImport, which calls readTheme to parse the descriptor, saves the
 * theme and stores its images; the caller deletes the extracted directory afterwards. The built-in
 * theme list, the SASS directory and the dart-sass version are set in initialize, so it must run
 * before imports, isBuiltin or compilation. Compilation shares the temp directories and locks on
 * this service.
 */
package org.alnovel.impl.contentmanagement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.PostConstruct;
import javax.servlet.ServletContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.QTheme;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.contentmanagement.ThemeImage;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationAccessorCacheKey;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ThemeDefinitionAccess;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BasePropertyValidation;
import org.alnovel.model.CSSCompileException;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FileParsingException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.themes.ApplyThemesDTO;
import org.alnovel.model.contentmanagement.themes.GradientType;
import org.alnovel.model.contentmanagement.themes.MaterialPalette;
import org.alnovel.model.contentmanagement.themes.ThemeDTO;
import org.alnovel.model.contentmanagement.themes.ThemeData;
import org.alnovel.model.contentmanagement.themes.ThemeDataParams;
import org.alnovel.model.contentmanagement.themes.ThemeDefinition;
import org.alnovel.model.contentmanagement.themes.ThemeDefinitionType;
import org.alnovel.model.contentmanagement.themes.ThemeImageType;
import org.alnovel.model.contentmanagement.themes.ThemeType;
import org.alnovel.model.contentmanagement.themes.ThemeUsage;
import org.alnovel.model.contentmanagement.themes.ThemeVO;
import org.alnovel.model.contentmanagement.themes.ThemesListData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.server.utils.ServerImageHelper;
import org.alnovel.server.utils.XmlHelper;
import org.alnovel.server.utils.ZipHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ColorHelper;
import org.alnovel.utils.ContentType;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.stro.jdartsass.CompilationOptions;
import org.stro.jdartsass.Distribution;
import org.stro.jdartsass.Installation;
import org.stro.jdartsass.JDartSass;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registered as a Spring service and as an upgrade listener, so each application upgrade runs
 * importBuiltin again.
 */
@Service
public class ThemeServiceImpl extends CRUDServiceImpl<Theme, QTheme, ThemeDTO, ThemeData, ThemeDataParams> implements ThemeServiceLocal, ApplicationUpgradeInitializationListener {

    /**
     * Base names of built-in theme files. When one of these is imported for the first time and has
     * the matching type, importBuiltin makes it the default configuration's mobile, pay or app
     * theme.
     */
    private static final String DEFAULT_MOBILE_THEME_FILE = "default_mobile";
    private static final String DEFAULT_PAY_THEME_FILE = "default_pay";
    private static final String DEFAULT_APP_THEME_FILE = "default_app";

    /**
     * Archive entry name of the descriptor. export writes it and getZipTheme requires it at the
     * root of an extracted archive.
     */
    private static final String THEME_DESCRIPTOR = "theme.xml";
    /**
     * Bean properties copied between a Theme and the descriptor's sub-elements. Both export and
     * readTheme use this array, so adding a name here changes the written format and the parsed
     * format together.
     */
    private static final String[] THEME_PROPERTIES = new String[]{"name", "type", "description", "author", "advancedDefinitions", "customStyle"};
    /**
     * Tags of the descriptor layout: a theme root with property children and a definitions element
     * holding definition elements, each with a name and a value child.
     */
    private static final String THEME_TAG = "theme";
    private static final String DEFINITIONS_TAG = "definitions";
    private static final String DEFINITION_TAG = "definition";
    private static final String NAME_TAG = "name";
    private static final String VALUE_TAG = "value";
    /**
     * Captures the text inside url(...) up to the first closing parenthesis, in any letter case.
     * For example, url('bg') captures 'bg' with its quotes, and processImages strips them before
     * looking up the image.
     */
    private static final Pattern URL_PATTERN = Pattern.compile("url\\(([^\\)]+)\\)", Pattern.CASE_INSENSITIVE);

    /**
     * Classpath roots of the stock stylesheets for the main web, pay and app themes. compileMain
     * joins the four main files in a fixed order.
     */
    private static final String MAIN_STYLES = "/main-styles";
    private static final String PAY_STYLES = "/pay-styles";
    private static final String APP_STYLES = "/app-styles";

    private static final String MAIN_STYLE = MAIN_STYLES + "/main-style.scss";
    private static final String MAIN_VARIABLES = MAIN_STYLES + "/main-variables.scss";
    private static final String MAIN_MIXINS = MAIN_STYLES + "/main-mixins.scss";
    private static final String MAIN_FOOTER = MAIN_STYLES + "/main-footer.scss";

    /**
     * File names found under /themes at startup, for example default_app.zip, used by
     * importBuiltin and isBuiltin.
     */
    private Set<String> builtinThemes;
    /**
     * Version read from a resource at startup and passed to the dart-sass Distribution when no
     * external executable is configured.
     */
    private String dartSassVersion;
    private File sassDir;

    /**
     * Definitions are left out of the generic DTO copy because toDTO rebuilds them with default
     * values filled in.
     */
    private final String[] EXCLUDED_PROPERTIES_TO_DTO = new String[]{ThemeDTO.DEFINITIONS.getName()};

    /**
     * Optional, so the service also starts without a servlet container. In that case the SASS
     * archive is not looked up under WEB-INF.
     */
    @Autowired(required = false)
    private ServletContext servletContext;
    @Autowired
    private ThemeImageServiceLocal themeImageService;
    @Autowired
    private ConfigurationServiceLocal configurationService;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private ApplicationHandler applicationHandler;

    /**
     * Cache of classpath stylesheet contents, keyed by resource path. It is a concurrent map
     * because compilations and validations may read resources at the same time. In development
     * mode readResource bypasses it.
     */
    private Map<String, String> resources = new ConcurrentHashMap<>();

    /**
     * Passes the entity class, the query root and the DTO class to the generic CRUD base.
     */
    public ThemeServiceImpl() {
        super(Theme.class, QTheme.theme, ThemeDTO.class);
    }

    /**
     * Assigns the five theme slots of a configuration. Each requested theme is resolved and
     * checked by convertAndCheck for its slot type and for configuration ancestry. For every slot
     * whose value changes, the configuration is removed from the old theme's inverse collection,
     * the slot is set, the configuration is added to the new theme's collection, and cached
     * accessor entries for that network and getter are scheduled for eviction. A null theme clears
     * the slot.
     */
    @Override
    public void applyThemes(ApplyThemesDTO dto) throws FrameworkException {
        Configuration cfg = conversionHandler.convert(Configuration.class, dto.getConfiguration());
        // A configuration that cannot be resolved is rejected before any slot changes.
        if (cfg == null) {
            throw new ValidationException();
        }
        Theme newUsersTheme = convertAndCheck(cfg, dto.getUsersTheme(), ThemeType.MAIN_WEB);
        Theme newGuestsTheme = convertAndCheck(cfg, dto.getGuestsTheme(), ThemeType.MAIN_WEB);
        Theme newMobileTheme = convertAndCheck(cfg, dto.getMobileTheme(), ThemeType.MOBILE);
        Theme newPayTheme = convertAndCheck(cfg, dto.getPayTheme(), ThemeType.PAY);
        Theme newAppTheme = convertAndCheck(cfg, dto.getAppTheme(), ThemeType.APP);

        QConfiguration c = QConfiguration.configuration;

        // If the configuration is the global one, all themes except the app one must have a value
        if (cfg.getDefaultType() == DefaultConfigurationType.GLOBAL && (newUsersTheme == null || newGuestsTheme == null || newMobileTheme == null || newPayTheme == null)) {
            throw new ValidationException();
        }

        // Update the user themes
        Long networkId = SimpleEntity.id(cfg.getNetwork());

        // Objects.equals skips unchanged slots, so neither the associations nor the cache are
        // touched when the same theme is sent again.
        Theme oldUsersTheme = cfg.getUsersTheme();
        if (!Objects.equals(newUsersTheme, oldUsersTheme)) {
            if (oldUsersTheme != null) {
                oldUsersTheme.getUserConfigurations().remove(cfg);
            }
            cfg.setUsersTheme(newUsersTheme);
            if (newUsersTheme != null) {
                newUsersTheme.getUserConfigurations().add(cfg);
            }
            // The eviction key is the getter name of the slot, so only cached accessor results for
            // this slot and this configuration's network are dropped. The intersection cast makes
            // the lambda serializable, which the scheduled eviction may need.
            String property = PropertyHelper.getGetterName(c.usersTheme());
            cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, property));
        }

        // Update the guest themes
        Theme oldGuestsTheme = cfg.getGuestsTheme();
        // Same detach, set, attach and evict sequence as for the users slot, applied to the guests
        // slot.
        if (!Objects.equals(newGuestsTheme, oldGuestsTheme)) {
            if (oldGuestsTheme != null) {
                oldGuestsTheme.getGuestConfigurations().remove(cfg);
            }
            cfg.setGuestsTheme(newGuestsTheme);
            if (newGuestsTheme != null) {
                newGuestsTheme.getGuestConfigurations().add(cfg);
            }
            String property = PropertyHelper.getGetterName(c.guestsTheme());
            cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, property));
        }

        // Update the mobile themes
        Theme oldMobileTheme = cfg.getMobileTheme();
        // Same sequence for the mobile slot.
        if (!Objects.equals(newMobileTheme, oldMobileTheme)) {
            if (oldMobileTheme != null) {
                oldMobileTheme.getMobileConfigurations().remove(cfg);
            }
            cfg.setMobileTheme(newMobileTheme);
            if (newMobileTheme != null) {
                newMobileTheme.getMobileConfigurations().add(cfg);
            }
            String property = PropertyHelper.getGetterName(c.mobileTheme());
            cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, property));
        }

        // Update the pay themes
        Theme oldPayTheme = cfg.getPayTheme();
        // Same sequence for the pay slot.
        if (!Objects.equals(newPayTheme, oldPayTheme)) {
            if (oldPayTheme != null) {
                oldPayTheme.getPayConfigurations().remove(cfg);
            }
            cfg.setPayTheme(newPayTheme);
            if (newPayTheme != null) {
                newPayTheme.getPayConfigurations().add(cfg);
            }
            String property = PropertyHelper.getGetterName(c.payTheme());
            cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, property));
        }

        // Update the app themes
        Theme oldAppTheme = cfg.getAppTheme();
        // Same sequence for the app slot. This is the only slot that may stay empty on the global
        // configuration.
        if (!Objects.equals(newAppTheme, oldAppTheme)) {
            if (oldAppTheme != null) {
                oldAppTheme.getAppConfigurations().remove(cfg);
            }
            cfg.setAppTheme(newAppTheme);
            if (newAppTheme != null) {
                newAppTheme.getAppConfigurations().add(cfg);
            }
            String property = PropertyHelper.getGetterName(c.appTheme());
            cacheHandler.schedulePartialEvict(CacheType.CONFIGURATION_ACCESSOR, (SerializablePredicate<ConfigurationAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, property));
        }
    }

    /**
     * Builds the descriptor XML from the theme's properties and definitions, then writes a
     * temporary ZIP with the descriptor and every stored image. It returns a FileInfo that streams
     * that file. The image entry layout matches what doImport reads back.
     */
    public FileInfo export(final Long id) {
        Theme theme = find(id);
        File file = alnovelProperties.newTempFile("theme", ".zip");
        Document doc = XmlHelper.newDocument();
        Element root = doc.createElement(THEME_TAG);
        doc.appendChild(root);
        XmlHelper.fillSubElements(root, theme, THEME_PROPERTIES);
        Element defsElement = doc.createElement(DEFINITIONS_TAG);
        root.appendChild(defsElement);
        final Map<ThemeDefinition, String> defs = theme.getDefinitions();
        // Only definitions that belong to the theme's type are written, and blank values are
        // skipped. On import those values are absent and fall back to their defaults.
        for (ThemeDefinition def : ThemeDefinition.values(theme.getType())) {
            String value = defs.get(def);
            if (StringHelper.isNotBlank(value)) {
                Element defElement = doc.createElement(DEFINITION_TAG);
                XmlHelper.createChild(defElement, NAME_TAG, def.name());
                XmlHelper.createChild(defElement, VALUE_TAG, value);
                defsElement.appendChild(defElement);
            }
        }
        String xml = XmlHelper.export(doc);

        // Create the ZIP file
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));) {
            out.putNextEntry(new ZipEntry(THEME_DESCRIPTOR));
            IOUtils.write(xml, out, StandardCharsets.UTF_8);
            out.closeEntry();

            for (ThemeImage image : theme.getImages()) {
                ThemeImageType type = image.getType();
                // Entries are placed under images/<IMAGE TYPE>/<name>. doImport later takes the
                // image type from the parent directory name and the image name from the file name
                // without its extension.
                out.putNextEntry(new ZipEntry("images/" + type.name() + "/" + image.getName()));
                SerializableInputStream imageStream = storedFileHandler.getContent(image);
                try {
                    IOUtils.copy(imageStream, out);
                } finally {
                    // The finally block closes the stored content and the ZIP entry even when
                    // copying fails. The outer catch then deletes the partial file.
                    IOHelper.close(imageStream);
                    out.closeEntry();
                }
            }
        } catch (Exception e) {
            // A failure removes the incomplete archive. Runtime exceptions are rethrown as they
            // are, and checked ones are wrapped in an IllegalStateException.
            file.delete();
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }

        // And return
        FileInfo info = new FileInfo();
        // The download name is the theme name made filename-safe plus ".alnovel.theme", for example
        // "My Theme" becomes something like "My_Theme.alnovel.theme".
        info.setName(StringHelper.safeFilename(theme.getName()) + ".alnovel.theme");
        info.setContentType(ContentType.ZIP.getMimeType());
        // The length is taken from the finished file on disk, after the try-with-resources block
        // has closed the ZIP stream.
        info.setLength((int) file.length());
        info.setContent(new SerializableInputStream(file));
        return info;
    }

    /**
     * Loads the theme by id and returns its cached or freshly compiled CSS.
     */
    public String getCSS(Long id) {
        return getCSS(find(id));
    }

    @Override
    public String getCSS(Theme theme) {
        return doGetCSS(theme, null);
    }

    @Override
    public String getDefinition(Theme theme, ThemeDefinition def) {
        final Map<ThemeDefinition, String> defs = theme.getDefinitions();
        String value = defs == null ? null : defs.get(def);
        return value == null ? def.defaultValue() : value;
    }

    /**
     * Renders the theme's definitions as SASS variable declarations for its type, with defaults
     * for missing entries.
     */
    @Override
    public String getDefinitionsAsString(Theme theme) {
        return getDefinitionsAsString(theme.getType(), theme.getDefinitions());
    }

    /**
     * CSS for a theme type that has no theme. It is compiled from stock defaults and cached under
     * the type name.
     */
    public String getFallbackCSS(ThemeType type) {
        return doGetCSS(null, type);
    }

    /**
     * Gathers what the theme selection screen shows. Inherited themes come from the parent's
     * resolved accessor, applied themes come from the configuration's own slots, and the
     * selectable themes come from list().
     */
    public ThemesListData getListData(ConfigurationVO cfgVO) throws FrameworkException {
        Configuration cfg = conversionHandler.convert(Configuration.class, cfgVO);
        Configuration parent = cfg.getParent();
        ThemesListData data = new ThemesListData();

        // Only a configuration with a parent gets inherited values and is marked as allowed to
        // leave a slot empty.
        if (parent != null) {
            // There is a parent configuration: get the inherited themes
            ConfigurationAccessor accessor = configurationHandler.getAccessor(parent);
            data.setInheritedUsersTheme(conversionHandler.convert(ThemeVO.class, accessor.getUsersTheme()));
            data.setInheritedGuestsTheme(conversionHandler.convert(ThemeVO.class, accessor.getGuestsTheme()));
            data.setInheritedMobileTheme(conversionHandler.convert(ThemeVO.class, accessor.getMobileTheme()));
            data.setInheritedPayTheme(conversionHandler.convert(ThemeVO.class, accessor.getPayTheme()));
            data.setInheritedAppTheme(conversionHandler.convert(ThemeVO.class, accessor.getAppTheme()));
            data.setThemeOptional(true);
        }

        data.setForGuests(cfg.isForGuests());
        data.setAppliedUsersTheme(conversionHandler.convert(ThemeVO.class, cfg.getUsersTheme()));
        data.setAppliedGuestsTheme(conversionHandler.convert(ThemeVO.class, cfg.getGuestsTheme()));
        data.setAppliedMobileTheme(conversionHandler.convert(ThemeVO.class, cfg.getMobileTheme()));
        data.setAppliedPayTheme(conversionHandler.convert(ThemeVO.class, cfg.getPayTheme()));
        data.setAppliedAppTheme(conversionHandler.convert(ThemeVO.class, cfg.getAppTheme()));
        data.setThemes(list(new ConfigurationVO(cfg.getId())));

        return data;
    }

    /**
     * Resolves the theme in effect for the current session's configuration. For MAIN_WEB, guests
     * get the guests slot and logged-in users get the users slot.
     */
    public ThemeVO getTheme(ThemeType type) throws FrameworkException {
        // Retrieve the theme
        Theme theme = null;
        ConfigurationAccessor configuration = getSessionData().getConfiguration();
        switch (type) {
            case MAIN_WEB:
                theme = isGuest() ? configuration.getGuestsTheme() : configuration.getUsersTheme();
                break;
            case MOBILE:
                theme = configuration.getMobileTheme();
                break;
            case APP:
                theme = configuration.getAppTheme();
                break;
            case PAY:
                theme = configuration.getPayTheme();
                break;
            default:
                break;
        }
        // The exception is also thrown for a known type whose slot is empty in the session
        // configuration.
        if (theme == null) {
            throw new IllegalArgumentException("Unknown theme type: " + type);
        }

        return conversionHandler.convert(ThemeVO.class, theme);
    }

    public ThemeVO getVO(Long entityId) throws EntityNotFoundException {
        return conversionHandler.convert(ThemeVO.class, find(entityId));
    }

    /**
     * Imports or refreshes every built-in theme into the default configuration. XML themes are
     * read straight from the classpath. ZIP themes are extracted first, and their extracted image
     * files are passed on. A theme already in that configuration with the same base file name is
     * updated in place; otherwise a new theme is persisted.
     */
    @Override
    public List<Theme> importBuiltin() {
        List<Theme> result = new ArrayList<>();

        Configuration config = configurationHandler.getDefault();
        Theme mobileTheme = null;
        Theme payTheme = null;
        Theme appTheme = null;

        for (String fileName : builtinThemes) {
            String path = "/themes/" + fileName;

            String ext = ".xml";
            // XML themes have no images, so the resource list stays empty unless the file is a
            // ZIP.
            List<String> resources = Collections.emptyList();
            ZipTheme zipTheme = null;
            if (fileName.endsWith(".zip")) {
                ext = ".zip";
                InputStream stream;
                String name = "/themes/" + fileName;
                try {
                    stream = ResourceHelper.openStream(name);
                } catch (IOException e) {
                    throw new FileParsingException("Error reading theme " + fileName);
                }
                zipTheme = getZipTheme(stream);
                path = zipTheme.getPath();
                resources = zipTheme.getResources();
            }

            // For example, default_mobile.zip gives the base name default_mobile, which is the
            // value stored as the theme's file name.
            String baseName = StringUtils.removeEnd(fileName, ext);
            // Matches existing built-in themes only within the default configuration, by base file
            // name.
            Theme existing = from().where(QTheme.theme.fileName.eq(baseName)).where(QTheme.theme.configuration().eq(config)).singleResult(QTheme.theme);

            try {
                final Theme theme = doImport(existing, config, baseName, path, resources);
                result.add(theme);
                // Special cases for the default mobile, pay and app themes.
                // When newly imported with the matching type, they become the config's default
                switch (theme.getType()) {
                    case MOBILE:
                        // A default theme file is used for a slot only on its first import, when
                        // no previous theme existed.
                        if (DEFAULT_MOBILE_THEME_FILE.equals(baseName) && existing == null) {
                            mobileTheme = theme;
                        }
                        break;
                    case PAY:
                        if (DEFAULT_PAY_THEME_FILE.equals(baseName) && existing == null) {
                            payTheme = theme;
                        }
                        break;
                    case APP:
                        if (DEFAULT_APP_THEME_FILE.equals(baseName) && existing == null) {
                            appTheme = theme;
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                throw new IllegalStateException("Error importing theme from " + path, e);
            } finally {
                if (zipTheme != null) {
                    try {
                        FileUtils.deleteDirectory(zipTheme.getFile());
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
        }

        // Slots that already have a theme are left untouched, so a theme chosen earlier survives
        // an upgrade.
        if (mobileTheme != null && config.getMobileTheme() == null) {
            config.setMobileTheme(mobileTheme);
        }
        if (payTheme != null && config.getPayTheme() == null) {
            config.setPayTheme(payTheme);
        }
        if (appTheme != null && config.getAppTheme() == null) {
            config.setAppTheme(appTheme);
        }
        return result;
    }

    /**
     * Imports an uploaded theme archive into the given configuration and returns the new id. No
     * existing theme is passed, so the name and file name are always made unique and a new entity
     * is persisted. The extracted directory is removed even when the import fails.
     */
    public Long importNew(ConfigurationVO cfgVO, String baseName, SerializableInputStream stream) throws FileParsingException {
        Configuration cfg = conversionHandler.convert(Configuration.class, cfgVO);

        ZipTheme zipTheme = getZipTheme(stream);
        try {
           return doImport(null, cfg, baseName, zipTheme.getPath(), zipTheme.getResources()).getId();
        } finally {
            try {
                FileUtils.deleteDirectory(zipTheme.getFile());
            } catch (IOException e) {
                // Ignore
            }
        }
    }

    /**
     * Runs once after injection. Every later method that imports, checks built-in status or
     * compiles relies on the fields set here.
     */
    @PostConstruct
    public void initialize() throws IOException {
        builtinThemes = new HashSet<>();
        // A null listing leaves the built-in set empty rather than failing startup.
        List<String> resources = ResourceHelper.listResources("/themes");
        if (resources != null) {
            for (String resource : resources) {
                builtinThemes.add(ResourceHelper.getName(resource));
            }
        }
        // dart-sass is placed under the temp directory, inside a sass subdirectory.
        sassDir = new File(alnovelProperties.getTempDir(), "sass");
        dartSassVersion = ResourceHelper.readContent("/dart-sass-version");
    }

    /**
     * A theme counts as built-in when its file name plus .xml or .zip matches one of the resources
     * found under /themes. onBeforeSave relies on this to block edits.
     */
    public boolean isBuiltin(Theme theme) {
        String fileName = theme.getFileName();
        final String zip = fileName + ".zip";
        final String xml = fileName + ".xml";
        return builtinThemes.contains(xml) || builtinThemes.contains(zip);
    }

    /**
     * Lists the themes of the configuration and its ancestors, each marked as built-in or not. The
     * query sorts by the owning configuration's name hierarchy and then by theme name. The final
     * sort is stable, so it only moves MAIN_WEB themes ahead of the others and keeps that order
     * inside each group.
     */
    public List<ThemeVO> list(ConfigurationVO cfg) {
        Configuration config = conversionHandler.convert(Configuration.class, cfg);
        List<Configuration> ancestors = configurationHandler.getAncestors(config);
        List<Theme> themes = from()
                .where(QTheme.theme.configuration().in(ancestors))
                .orderBy(QTheme.theme.configuration().nameHierarchy().asc(), QTheme.theme.name.asc())
                .list(QTheme.theme);
        List<ThemeVO> result = new ArrayList<>(themes.size());
        for (Theme theme : themes) {
            ThemeVO themeVO = conversionHandler.convert(ThemeVO.class, theme);
            themeVO.setBuiltin(isBuiltin(theme));
            result.add(themeVO);
        }
        Collections.sort(result, (o1, o2) -> {
            int v1 = o1.getType() == ThemeType.MAIN_WEB ? 0 : 1;
            int v2 = o2.getType() == ThemeType.MAIN_WEB ? 0 : 1;
            return Integer.compare(v1, v2);
        });
        return result;
    }

    /**
     * Lists every theme in every configuration, ordered by name.
     */
    public List<Theme> listAll() {
        return from().orderBy(QTheme.theme.name.asc()).list(QTheme.theme);
    }

    /**
     * Creates an unsaved theme for the editor. When it is based on another theme, the type,
     * definitions, advanced definitions and custom style are copied and the base theme's type
     * overrides the requested one. Images are copied later in onAfterSave, once the new theme has
     * been saved.
     */
    @Override
    public Theme newEntity(ThemeDataParams params) {
        final Long basedOnId = params.getBasedOnId();
        Configuration cfg = conversionHandler.convert(Configuration.class, params.getConfiguration());
        Theme theme = new Theme();
        theme.setConfiguration(cfg);
        theme.setBasedOnId(basedOnId);
        theme.setType(params.getType());
        if (basedOnId != null) {
            Theme basedOn = find(basedOnId);
            theme.setType(basedOn.getType());
            theme.getDefinitions().putAll(basedOn.getDefinitions());
            theme.setAdvancedDefinitions(basedOn.getAdvancedDefinitions());
            theme.setCustomStyle(basedOn.getCustomStyle());
        }
        return theme;
    }

    @Override
    public void onApplicationUpgradeInitialization() {
        importBuiltin();
    }

    /**
     * Adds a value for every definition of the theme's type to the generic DTO. Definitions that
     * are blank or cannot be read are filled with their default, so the DTO always has a complete
     * set.
     */
    @Override
    public ThemeDTO toDTO(Theme entity) {
        ThemeDTO dto = super.toDTO(entity);
        Map<ThemeDefinition, String> dtoDefs = new HashMap<>();
        Map<ThemeDefinition, String> defs = entity.getDefinitions();
        // Convert the definitions, using default values when needed
        for (ThemeDefinition def : ThemeDefinition.values(entity.getType())) {
            String value = null;
            try {
                // Reading the map may throw when the definitions are unavailable. The catch leaves
                // the value null, and the default is used.
                value = defs.get(def);
            } catch (Exception e) {
                // The definitions may be unavailable. In that case, the default value is used
            }
            if (StringHelper.isBlank(value)) {
                value = def.defaultValue();
            }
            dtoDefs.put(def, value);
        }
        dto.setDefinitions(dtoDefs);
        return dto;
    }

    @Override
    protected ThemeData getData(Theme entity) {
        ThemeData data = new ThemeData();
        ThemeType type = entity.getType();
        if (entity.isPersistent()) {
            // CUSTOM images are the ones processImages can inline. The complement set holds every
            // other image type.
            EnumSet<ThemeImageType> custom = EnumSet.of(ThemeImageType.CUSTOM);
            data.setCustomImages(themeImageService.list(entity.getId(), custom));
            data.setImages(themeImageService.list(entity.getId(), EnumSet.complementOf(custom)));
            switch (type) {
                case MAIN_WEB:
                    data.setUserConfigurations(conversionHandler.convertList(ConfigurationVO.class, configurationService.listByThemeUsage(entity, ThemeUsage.LOGGED_USERS)));
                    data.setGuestConfigurations(conversionHandler.convertList(ConfigurationVO.class, configurationService.listByThemeUsage(entity, ThemeUsage.GUESTS)));
                    break;
                case MOBILE:
                    data.setConfigurations(conversionHandler.convertList(ConfigurationVO.class, configurationService.listByThemeUsage(entity, ThemeUsage.MOBILE)));
                    break;
                case PAY:
                    data.setConfigurations(conversionHandler.convertList(ConfigurationVO.class, configurationService.listByThemeUsage(entity, ThemeUsage.PAY)));
                    break;
                case APP:
                    data.setConfigurations(conversionHandler.convertList(ConfigurationVO.class, configurationService.listByThemeUsage(entity, ThemeUsage.APP)));
                    break;


            }
        }

        // The DTO is always set, including for unsaved themes.
        data.setDto(toDTO(entity));

        // Load the default custom style
        if (type == ThemeType.MAIN_WEB) {
            // Main web themes expose the stock variables and main style. App themes expose the
            // stock definitions file. Other types get no reference content.
            data.setAdvancedContent(readResource(MAIN_VARIABLES));
            data.setCss(readResource(MAIN_STYLE));
        } else if (type == ThemeType.APP) {
            data.setAdvancedContent(readResource(APP_STYLES + "/src/_definitions.scss"));
        }
        return data;
    }

    @Override
    protected String[] getExcludedPropertiesToDTO(Theme entity) {
        return EXCLUDED_PROPERTIES_TO_DTO;
    }

    /**
     * Runs after a save. On creation, where old is null, of a theme based on another one, every
     * image of the base theme is saved again under the new theme. Each content stream is closed by
     * the try block, and any failure is rethrown as an IllegalStateException.
     */
    @Override
    protected void onAfterSave(Theme entity, Theme old, Object nil) {
        // If it's a new theme, copy the images from the base one
        final Long basedOnId = entity.getBasedOnId();
        if (old == null && basedOnId != null) {
            Theme basedOn = find(basedOnId);
            for (ThemeImage image : basedOn.getImages()) {
                try (SerializableInputStream si = storedFileHandler.getContent(image)) {
                    themeImageService.saveImage(entity, image.getType(), image.getName(), si, image.getContentType());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Deletes the stored file of each image before the theme itself is removed.
     */
    @Override
    protected void onBeforeRemove(Theme entity) {
        entity.getImages().forEach(i -> {
            storedFileHandler.remove(i.getId());
        });
    }

    /**
     * Built-in themes can only change through importBuiltin. The save timestamp later becomes the
     * modification time of the compiled CSS file.
     */
    @Override
    protected Object onBeforeSave(Theme entity, Theme old) {
        // Builtin themes can't be updated
        if (isBuiltin(entity)) {
            throw new IllegalActionException();
        }
        entity.setLastModified(DateHelper.now());
        // Pay themes never keep advanced definitions, which matches the zero maximum length the
        // validator enforces for them.
        if (entity.getType() == ThemeType.PAY) {
            // Clear advanced content
            entity.setAdvancedDefinitions(null);
        }
        return null;
    }

    /**
     * Scopes theme access by network through the theme's owning configuration.
     */
    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register(QTheme.theme.configuration().network(), true);
    }

    /**
     * Builds the validator for the DTO's type. Type and configuration are required, and author is
     * at most 255 characters. For main web themes the SASS fields must compile. For pay themes
     * advanced definitions must be empty and the custom style must compile.
     */
    @Override
    protected Validator resolveValidator(ThemeDTO dto) {
        Validator v = new Validator();
        v.property(ThemeDTO.TYPE, ContentManagementKeys.Themes.TYPE).required();
        v.property(ThemeDTO.CONFIGURATION, ContentManagementKeys.Themes.CONFIGURATION).required();
        v.property(ThemeDTO.AUTHOR, ContentManagementKeys.Themes.AUTHOR).maxLength(255);
        ThemeType type = dto.getType();

        org.alnovel.impl.utils.validation.Property advancedPropertyCase = v.property(ThemeDTO.ADVANCED_DEFINITIONS, ContentManagementKeys.Themes.ADVANCED_DEFINITIONS);
        org.alnovel.impl.utils.validation.Property customStylePropertyCase = v.property(ThemeDTO.CUSTOM_STYLE, ContentManagementKeys.Themes.CUSTOM_STYLE);
        if (type == ThemeType.MAIN_WEB) {
            advancedPropertyCase.add(new MainPropertyValidation(true));
            customStylePropertyCase.add(new MainPropertyValidation(false));
        } else if (type == ThemeType.PAY) {
            advancedPropertyCase.maxLength(0);
            customStylePropertyCase.add(new PayPropertyValidation());
        }

        // Every definition is checked. Definitions of the DTO's type are required, and color
        // definitions must be colors. All other definitions are marked invalid, so a pay theme
        // carrying a MAIN_WEB definition fails validation.
        for (ThemeDefinition def : ThemeDefinition.values()) {
            org.alnovel.impl.utils.validation.Property p = v.property(new ThemeDefinitionAccess(def), def.getMessageKey());
            if (type == def.themeType()) {
                p.required();
                if (def.type() == ThemeDefinitionType.COLOR) {
                    p.color();
                }
            } else {
                p.invalid();
            }
        }

        return v;
    }

    /**
     * Appends the icon font declaration with several source formats. The URLs are relative paths
     * two directories up, pointing at the fonts folder.
     */
    private void appendFont(StringBuilder sb) {
        String path = "../../fonts";
        sb.append("\n@font-face {");
        sb.append("\nfont-family: AlnovelIcons;");
        sb.append("\nsrc: url('").append(path).append("/AlnovelIcons.eot');");
        sb.append("\nsrc:");
        sb.append("\nurl('").append(path).append("/AlnovelIcons.eot') format('embedded-opentype'),");
        sb.append("\nurl('").append(path).append("/AlnovelIcons.woff') format('woff'),");
        sb.append("\nurl('").append(path).append("/AlnovelIcons.ttf') format('truetype'),");
        sb.append("\nurl('").append(path).append("/AlnovelIcons.svg#AlnovelIcons') format('svg');");
        sb.append("\n}");
    }

    /**
     * Compiles the app stylesheet from a copy of the app SASS sources in a shared temp directory,
     * which is why the method is synchronized. The files resource lists the source paths to copy.
     * The definitions and the custom style are written into two of those copies before styles.scss
     * is compiled with the directory and its src folder as load paths.
     */
    private synchronized String compileApp(Map<ThemeDefinition, String> definitions, String advanced, String customStyle) throws IOException {
        File appDir = new File(alnovelProperties.getTempDir(), "themes/app");
        appDir.mkdirs();
        // The files entry is a newline-separated list of paths relative to the app styles root.
        // Each path is copied by ensureAppResource when it is missing or empty.
        File filesFile = ensureAppResource(appDir, "files");
        Map<String, File> files = new HashMap<>();

        // Read the app (style) files
        Files.readAllLines(filesFile.toPath(), StandardCharsets.UTF_8).forEach(path -> {
            // Files.readAllLines is used inside a lambda, so IOException is tunneled as
            // UncheckedIOException.
            try {
                files.put(path, ensureAppResource(appDir, path));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });

        // Let's use the app theme definitions
        Map<ThemeDefinition, String> actualDefinitions = new HashMap<>(CollectionHelper.orEmpty(definitions));
        // Starts from the supplied definitions and adds the default of every app definition that
        // is missing, so the SASS variables always exist.
        for (ThemeDefinition def : ThemeDefinition.values(ThemeType.APP)) {
            actualDefinitions.computeIfAbsent(def, k -> def.defaultValue());
        }

        // Write the definitions
        File definitionsFile = files.get("src/styles/_custom-definitions.scss");
        // These files are rewritten on every compilation, so the output of one theme never carries
        // over to the next.
        List<String> lines = new ArrayList<>();
        // Each definition becomes a SASS assignment named by toScssVar. For example, a constant
        // named APP_X_Y with value 10px is written as $x-y: 10px;. The advanced lines follow, so
        // they come after these assignments.
        CollectionHelper.orEmpty(actualDefinitions).forEach((k, v) -> lines.add(toScssVar(k) + ": " + v + ";"));
        StringHelper.forEachLine(advanced, false, lines::add);
        Files.write(definitionsFile.toPath(), lines, StandardCharsets.UTF_8);

        // Write the style
        File customFile = files.get("src/styles/_custom.scss");
        lines.clear();
        // The custom style is prefixed with an import of the definitions so it can use the same
        // variables.
        lines.add("@import 'definitions';");
        StringHelper.forEachLine(customStyle, false, lines::add);
        Files.write(customFile.toPath(), lines, StandardCharsets.UTF_8);

        File styles = files.get("src/styles.scss");
        // Compile the styles.scss
        try {
            // Any compiler failure is reported as a CSSCompileException.
            return new JDartSass(getJDartSassInstallation(), Arrays.asList(appDir, new File(appDir, "src"))).compile(new CompilationOptions(styles, getSassStyle()));
        } catch (Exception e) {
            throw new CSSCompileException("Error compiling SASS", e);
        }
    }

    /**
     * Compiles the theme's app style and then inlines its custom images.
     */
    private String compileApp(final Theme theme) throws IOException {
        String result = compileApp(theme.getDefinitions(), theme.getAdvancedDefinitions(), theme.getCustomStyle());
        result = processImages(result, theme);
        return result;
    }

    /**
     * Concatenates the stock sources and the theme input into one SASS string and compiles it. The
     * order is mixins, definitions, stock variables, advanced definitions, main style, custom
     * style, then footer. This lets the advanced block follow the stock variables and the custom
     * style follow the main rules. MainPropertyValidation also calls it with null definitions,
     * which getDefinitionsAsString replaces with defaults.
     */
    private String compileMain(Map<ThemeDefinition, String> definitions, String advanced, String customStyle) {
        StringBuilder sb = new StringBuilder();
        // Mixins
        sb.append(readResource(MAIN_MIXINS)).append('\n');
        // Definitions
        sb.append(Objects.toString(getDefinitionsAsString(ThemeType.MAIN_WEB, definitions), "")).append('\n');
        // Variables
        sb.append(readResource(MAIN_VARIABLES)).append('\n');
        // Advanced
        if (StringHelper.isNotBlank(advanced)) {
            sb.append(advanced).append('\n');
        }
        // Main style
        sb.append(readResource(MAIN_STYLE)).append('\n');
        // Custom style
        if (StringHelper.isNotBlank(customStyle)) {
            sb.append(customStyle).append('\n');
        }
        // Main footer
        sb.append(readResource(MAIN_FOOTER)).append('\n');

        // Compiled from a string with no extra load paths, unlike the pay and app variants.
        try {
            return new JDartSass(getJDartSassInstallation()).compile(new CompilationOptions(sb, getSassStyle()));
        } catch (Exception e) {
            throw new CSSCompileException("Error compiling SASS", e);
        }
    }


    /**
     * Inlines images first and appends the icon font afterwards, so the font URLs stay relative
     * and are never looked up as theme images.
     */
    private String compileMain(Theme theme) throws IOException {
        String result = compileMain(theme.getDefinitions(), theme.getAdvancedDefinitions(), theme.getCustomStyle());
        result = processImages(result, theme);
        StringBuilder sb = new StringBuilder(result);
        appendFont(sb);
        return sb.toString();
    }

    /**
     * Copies the pay SASS sources into the shared themes temp directory, then rewrites styles.scss
     * line by line. Module imports are pointed at the local copies, and the palette and
     * light-theme lines are replaced with the chosen values. The custom style is appended at the
     * end.
     */
    private String compilePay(MaterialPalette primary, MaterialPalette accent, MaterialPalette warn, boolean dark, String customStyle) throws IOException {
        File payDir = new File(alnovelProperties.getTempDir(), "themes");
        payDir.mkdirs();
        ensurePayResource(payDir, "material.scss");
        ensurePayResource(payDir, "normalize.css");
        File styles = ensurePayResource(payDir, "styles.scss");
        StringBuilder sb = new StringBuilder();
        // The iterator is closed in finally because it holds the file open.
        LineIterator lineIterator = FileUtils.lineIterator(styles, "UTF-8");
        try {
        lineIterator.forEachRemaining(line -> {
            // Imports written with a tilde module prefix are replaced by the local material.scss
            // and normalize.css copied above.
            if (line.contains("~@angular/material/theming")) {
                line = "@import 'material';";
            } else if (line.contains("~normalize.css/normalize.css")) {
                line = "@import 'normalize.css';";
            } else if (line.contains("$primary: mat-palette")) {
                // For example, INDIGO gives $primary: mat-palette($mat-indigo);.
                line = "$primary: mat-palette(" + toSassVar(primary) + ");";
            } else if (line.contains("$accent: mat-palette")) {
                // The accent palette keeps explicit hues A200, A100 and A400.
                line = "$accent: mat-palette(" + toSassVar(accent) + ", A200, A100, A400);";
            } else if (line.contains("$warn: mat-palette")) {
                line = "$warn: mat-palette(" + toSassVar(warn) + ");";
            } else if (line.contains("$theme: mat-light-theme")) {
                // The dark flag swaps mat-light-theme for mat-dark-theme.
                line = "$theme: mat-" + (dark ? "dark" : "light") + "-theme($primary, $accent, $warn);";
            }
            sb.append(line).append('\n');
        });
        } finally {
            lineIterator.close();
        }
        if (StringHelper.isNotBlank(customStyle)) {
            sb.append('\n').append(customStyle);
        }
        try {
            // The pay directory is a load path so the rewritten imports resolve.
            return new JDartSass(getJDartSassInstallation(), Arrays.asList(payDir)).compile(new CompilationOptions(sb, getSassStyle()));
        } catch (Exception e) {
            throw new CSSCompileException("Error compiling SASS", e);
        }
    }

    /**
     * Reads the three palettes with defaults, then the dark flag; a missing MATERIAL_DARK parses
     * as false.
     */
    private String compilePay(Theme theme) throws IOException {
        String result = compilePay(
                getMaterialPalette(theme, ThemeDefinition.MATERIAL_PRIMARY),
                getMaterialPalette(theme, ThemeDefinition.MATERIAL_ACCENT),
                getMaterialPalette(theme, ThemeDefinition.MATERIAL_WARN),
                Boolean.parseBoolean(CollectionHelper.orEmpty(theme.getDefinitions()).get(ThemeDefinition.MATERIAL_DARK)),
                theme.getCustomStyle()
        );
        result = processImages(result, theme);
        return result;
    }

    /**
     * Resolves a requested theme and rejects it as not found when its type differs from the slot's
     * type or when it belongs to a configuration that is not returned by getAncestors for cfg. A
     * null result passes through and means the slot is cleared.
     */
    private Theme convertAndCheck(Configuration cfg, ThemeVO themeVO, ThemeType type) {
        Theme theme = conversionHandler.convert(Theme.class, themeVO);
        if (theme != null && (theme.getType() != type || !configurationHandler.getAncestors(cfg).contains(theme.getConfiguration()))) {
            throw new EntityNotFoundException(Theme.class, themeVO.getId());
        }
        return theme;
    }

    /**
     * Wraps the Base64 of the bytes in a PNG data URL. Base64 output is ASCII, so the platform
     * charset does not change the string.
     */
    private String cssImageUrl(byte[] bytes) {
        byte[] encodedBytes = Base64.getEncoder().encode(bytes);
        return "url(\"data:image/png;base64," + new String(encodedBytes) + "\")";
    }

    /**
     * Returns the CSS for either a theme or a bare type, never both and never neither. Compiled
     * output is kept as a file in the themes temp directory. When the file already exists it is
     * read back, and when it is missing the CSS is compiled, written to a temp file and moved into
     * place.
     */
    private String doGetCSS(Theme theme, ThemeType type) {
        // Compares two booleans, so the check fails when both arguments are null or both are set.
        if (theme == null == (type == null)) {
            throw new IllegalArgumentException("Only theme or type can be specfied");
        }
        String result;
        ThemeType realType = type == null ? theme.getType() : type;

        File dir = new File(alnovelProperties.getTempDir(), "themes");
        dir.mkdirs();

        String hash = theme != null ? applicationHandler.getIdMask().apply(theme.getId()) + "_" + theme.getVersion() : realType.name();
        File cssFile = new File(dir, hash + ".css");
        // In development mode, always recompile the CSS
        if (alnovelProperties.isDevelopment()) {
            // Deleting the file forces the loop below to compile again on each call in development
            // mode.
            cssFile.delete();
        }
        result = null;
        // Compilation is serialized on this service. The loop ends once the file exists, whether
        // this thread or another one wrote it.
        while (!cssFile.exists()) {
            synchronized (this) {
                try {
                    switch (realType) {
                        case MAIN_WEB:
                            result = theme != null ? compileMain(theme) : compileMain(Collections.emptyMap(), "", "");
                            break;
                        case PAY:
                            result = theme != null ? compilePay(theme) : compilePay(
                                    MaterialPalette.INDIGO,
                                    MaterialPalette.PINK,
                                    MaterialPalette.RED,
                                    false,
                                    ""
                            );
                            break;
                        case APP:
                            result = theme != null ? compileApp(theme) : compileApp(Collections.emptyMap(), "", "");
                            break;
                        default:
                            return null;
                    }
                    // Writing to a .tmp file and moving it atomically means readers never see a
                    // half-written CSS file.
                    File tmpFile = new File(dir, hash + ".css.tmp");
                    FileUtils.writeStringToFile(tmpFile, result, StandardCharsets.UTF_8);

                    // The file's modification time follows the theme's last change when one is
                    // known.
                    if (theme != null && theme.getLastModified() != null) {
                        tmpFile.setLastModified(theme.getLastModified().getTime());
                    }
                    Files.move(tmpFile.toPath(), cssFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                } catch (IOException e) {
                    throw new UncheckedIOException("Error writing the CSS content to disk", e);
                }
            }
        }
        // A null result means the file was already there, so its content is read from disk.
        if (result == null) {
            // Read the already compiled CSS
            try {
                result = FileUtils.readFileToString(cssFile, StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException("Error reading the CSS content from disk", e);
            }
        }
        return result;
    }

    /**
     * Imports one theme. readTheme parses the descriptor, the theme is persisted when new or
     * merged into the existing one, and then the extracted images are synced onto the persisted
     * theme.
     */
    private Theme doImport(Theme existing, Configuration cfg, String baseName, String path, List<String> resources) throws FileParsingException {
        // Passing whether a theme exists keeps an existing theme's name instead of making it
        // unique.
        final Theme imported = readTheme(path, existing != null);
        imported.setConfiguration(cfg);
        imported.setLastModified(DateHelper.now());
        imported.setFileName(nextFileName(baseName));

        // The file name is made unique through nextFileName before persisting.
        if (existing == null) {
            persist(imported);
        } else {
            updateBuiltinTheme(existing, imported);
        }

        // Only archive imports carry resource files. XML-only themes end here.
        if (CollectionHelper.isNotEmpty(resources)) {
            // Handle images inside the ZIP
            Theme images = existing != null ? existing : imported;
            // Images are keyed by file name without extension, paired with the path and the file.
            // For example, images/CUSTOM/logo.png becomes key logo.
            final Map<String, Pair<String, File>> toImportImages = new HashMap<>();
            for (String filePath : resources) {
                toImportImages.put(FilenameUtils.removeExtension(ResourceHelper.getName(filePath)), Pair.create(filePath, new File(filePath)));
            }

            // When there's an existing theme, only replace images whose size differs or that are missing in the ZIP
            if (existing != null) {
                // Existing images are kept when the archive has one with the same name and the
                // same byte length, and they are dropped from the import map. All others, whether
                // changed or missing from the archive, are removed.
                List<Long> idsToRemove = new ArrayList<>();
                for (ThemeImage image : existing.getImages()) {
                    String name = image.getName();
                    Pair<String, File> toImport = toImportImages.get(name);
                    Long idToRemove = null;
                    // Don't update the existing image when their sizes are equal
                    if (toImport != null && image.getLength().intValue() == toImport.getSecond().length()) {
                        toImportImages.remove(name);
                    } else {
                        idToRemove = image.getId();
                    }
                    if (idToRemove != null) {
                        idsToRemove.add(idToRemove);
                    }
                }
                // Remove the theme images that are missing or changed in the ZIP
                themeImageService.removeAll(idsToRemove);
            }

            // The image type is the parent directory name trimmed and uppercased. Files in any
            // other folder, such as the archive root, fail valueOf and are skipped.
            for (String imageName : toImportImages.keySet()) {
                Pair<String, File> toImport = toImportImages.get(imageName);
                File imageFile = toImport.getSecond();
                ThemeImageType imageType;
                try {
                    imageType = ThemeImageType.valueOf(StringUtils.trim(imageFile.getParentFile().getName().toUpperCase()));
                } catch (Exception e) {
                    continue;
                }
                try {
                    // Every imported image is saved with the PNG content type. An IOException
                    // aborts the import as a FileParsingException.
                    themeImageService.saveImage(images, imageType, imageName, ResourceHelper.openStream(toImport.getFirst()), ServerImageHelper.ImageType.PNG.getContentType());
                } catch (IOException e) {
                    throw new FileParsingException(e);
                }
            }

        }
        return imported;
    }

    /**
     * Reads a classpath resource as a string, turning IOException into UncheckedIOException so it
     * can be used inside computeIfAbsent.
     */
    private String doReadResource(String resource) {
        try {
            return IOHelper.readContentAsString(ResourceHelper.getResource(resource));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Copies an app style resource into the directory only when the copy is missing or empty. An
     * existing non-empty copy is reused as it is. A missing resource fails with
     * FileNotFoundException.
     */
    private synchronized File ensureAppResource(File dir, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists() || file.length() == 0) {
            String path = APP_STYLES + "/" + name;
            String content = ResourceHelper.readContent(path);
            if (content == null) {
                throw new FileNotFoundException(path);
            }
            // Files under src have the tilde dropped from their bootstrap references, for example
            // ~bootstrap/x becomes bootstrap/x.
            if (name.startsWith("src")) {
                // Reference the bootstrap dependency without the ~ prefix
                content = StringHelper.replace(content, "~bootstrap", "bootstrap");
            }
            FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
        }
        return file;
    }

    /**
     * Same copy-if-missing-or-empty rule as ensureAppResource, for the pay sources, with no
     * rewriting.
     */
    private synchronized File ensurePayResource(File dir, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists() || file.length() == 0) {
            String path = PAY_STYLES + "/" + name;
            String content = ResourceHelper.readContent(path);
            if (content == null) {
                throw new FileNotFoundException(path);
            }
            FileUtils.writeStringToFile(file, content, StandardCharsets.UTF_8);
        }
        return file;
    }

    /**
     * Looks up a theme by file name across all configurations. The filter is added only when
     * QueryHelper.useParameter accepts the value.
     */
    private Theme findByFileName(String fileName) {
        DBQuery<?> q = from();
        if (QueryHelper.useParameter(fileName)) {
            q.where(QTheme.theme.fileName.eq(fileName));
        }
        return q.singleResult(QTheme.theme);
    }

    /**
     * Looks up a theme by display name across all configurations, under the same filter rule.
     */
    private Theme findByName(String name) {
        DBQuery<?> q = from();
        if (QueryHelper.useParameter(name)) {
            q.where(QTheme.theme.name.eq(name));
        }
        return q.singleResult(QTheme.theme);
    }

    /**
     * Writes one declaration per definition of the type, using the stored value or its default.
     * The enum name is lowercased with underscores turned into hyphens. For example, a constant
     * FOO_BAR with value #123456 becomes $foo-bar: #123456; for non-mobile types.
     */
    private String getDefinitionsAsString(ThemeType type, Map<ThemeDefinition, String> definitions) {
        char prefix = getVariablePrefix(type);
        StringBuilder sb = new StringBuilder();
        for (ThemeDefinition def : ThemeDefinition.values(type)) {
            String value = ObjectHelper.defaultValue(definitions == null ? null : definitions.get(def), def.defaultValue());
            sb.append(prefix).append(def.name().toLowerCase().replace('_', '-')).append(": ").append(value).append(";\n");
        }
        // Returns null when the type has no definitions at all. compileMain turns that null into
        // an empty string.
        return StringHelper.trimToNull(sb);
    }

    /**
     * Chooses how dart-sass is run. A configured external executable takes precedence, and a
     * missing file at that path is an error rather than a fallback. Otherwise the archive for the
     * configured version is taken from WEB-INF when present, or else from the distribution URL,
     * and is installed into sassDir.
     */
    private Installation getJDartSassInstallation() throws IOException {
        // First, check if an external executable is configured
        String executable = alnovelProperties.getSassExecutable();
        if (executable != null) {
            File exec = new File(executable);
            if (exec.exists()) {
                return Installation.executable(exec);
            } else {
                throw new IllegalStateException("Couldn't find the SASS executable at " + executable);
            }
        }

        // Now use the dart-sass archive included in the war, or otherwise download it from the distribution URL
        sassDir.mkdirs();

        Distribution distribution = new Distribution();
        distribution.setVersion(dartSassVersion);
        String archiveFileName = distribution.getArchiveFileName();
        URL url = null;
        if (servletContext != null) {
            url = servletContext.getResource("/WEB-INF/" + archiveFileName);
        }

        if (url == null) {
            url = distribution.getArchiveUrl();
        }
        return Installation.downloading(url, sassDir, sassDir);

    }

    /**
     * Parses the stored palette name, or the definition's default, as a MaterialPalette constant.
     * A value that is not a constant name makes valueOf throw.
     */
    private MaterialPalette getMaterialPalette(Theme theme, ThemeDefinition key) {
        return MaterialPalette.valueOf(ObjectHelper.defaultValue(theme == null ? null : theme.getDefinitions().get(key), key.defaultValue()));
    }

    /**
     * Development mode keeps readable expanded CSS, and other modes produce compressed output.
     */
    private CompilationOptions.Style getSassStyle() {
        return alnovelProperties.isDevelopment() ? CompilationOptions.Style.EXPANDED : CompilationOptions.Style.COMPRESSED;
    }

    /**
     * Mobile definitions use @ as the variable prefix, and every other type uses $.
     */
    private char getVariablePrefix(ThemeType type) {
        return type == ThemeType.MOBILE ? '@' : '$';
    }

    /**
     * Extracts an archive into a fresh temp directory and checks that theme.xml is present at its
     * root. It then collects the absolute paths of all files accepted by the image content filter,
     * searching subdirectories recursively. The caller owns the returned directory and must delete
     * it. The input stream is always closed.
     */
    private ZipTheme getZipTheme(InputStream stream) {
        ZipTheme zipTheme = null;

        File dir = alnovelProperties.newTempDir();

        try {
            ZipHelper.extract(stream, dir, null);
            File descriptor = new File(dir, THEME_DESCRIPTOR);
            if (!descriptor.exists()) {
                throw new FileParsingException("No descriptor file: " + THEME_DESCRIPTOR);
            }

            final Collection<File> listFiles = FileUtils.listFiles(dir, ServerImageHelper.FILE_CONTENT_FILTER, TrueFileFilter.INSTANCE);
            List<String> resources = new ArrayList<>(listFiles.size());
            for (File file : listFiles) {
                resources.add(file.getAbsolutePath());
            }
            zipTheme = new ZipTheme(descriptor.getAbsolutePath(), resources, dir);
        } catch (FileParsingException e) {
            // A FileParsingException is rethrown unchanged so its message survives, and any other
            // error is wrapped.
            throw e;
        } catch (Exception e) {
            throw new FileParsingException(e);
        } finally {
            IOHelper.close(stream);
        }

        return zipTheme;
    }

    /**
     * Strips the extension and appends an increasing counter until no theme uses the name. For
     * example, if foo and foo1 are taken, the result is foo2.
     */
    private String nextFileName(String baseName) {
        String name = FilenameUtils.removeExtension(baseName);
        String fileName = name;
        int counter = 1;
        while (findByFileName(fileName) != null) {
            fileName = name + counter++;
        }
        return fileName;
    }

    /**
     * Same counter scheme as nextFileName, applied to display names without stripping an
     * extension.
     */
    private String nextName(String baseName) {
        String name = baseName;
        int counter = 1;
        while (findByName(name) != null) {
            name = baseName + counter++;
        }
        return name;
    }

    /**
     * Replaces each url(...) reference in compiled CSS with an inline data URL when it names a
     * CUSTOM image of the theme. References whose image cannot be read are left as they were.
     */
    private String processImages(String content, Theme theme) throws IOException {
        StringBuffer result = new StringBuffer();
        Matcher m = URL_PATTERN.matcher(content);
        while (m.find()) {
            String replacement;
            String capture = m.group(1);
            if (capture.isEmpty()) {
                replacement = capture;
            } else {
                // Surrounding quotes are stripped, so url("bg"), url('bg') and url(bg) all look up
                // the image named bg.
                String imgName = StringUtils.strip(capture, "\"'");
                try {
                    byte[] image = themeImageService.readImageContent(theme.getId(), ThemeImageType.CUSTOM, imgName);
                    replacement = cssImageUrl(image);
                } catch (Exception e) {
                    // Unknown image
                    replacement = "url(" + capture + ")";
                }
            }
            // quoteReplacement keeps any $ or backslash in the replacement from being read as
            // group references.
            m.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(result);
        return result.toString();
    }

    /**
     * Development mode reads the resource on every call so edits show up at once. Otherwise the
     * first read is cached for the life of the service.
     */
    private String readResource(String path) {
        if (alnovelProperties.isDevelopment()) {
            return doReadResource(path);
        } else {
            return resources.computeIfAbsent(path, this::doReadResource);
        }
    }

    /**
     * Parses a descriptor into an unsaved Theme. A missing name becomes theme and a missing type
     * becomes MAIN_WEB, and for new themes the name is made unique. Definition names are trimmed
     * and uppercased into constants, so foo_bar with spaces around it maps to FOO_BAR. An unknown
     * definition name fails the whole import.
     */
    private Theme readTheme(String path, boolean hasExisting) throws FileParsingException {
        InputStream is = null;
        Element root;
        try {
            is = ResourceHelper.openStream(path);
            Document doc = XmlHelper.parse(is);
            root = doc.getDocumentElement();
        } catch (Exception e) {
            throw new FileParsingException(e);
        } finally {
            IOHelper.close(is);
        }
        Theme theme = new Theme();
        XmlHelper.fillPropertiesWithSubElements(theme, root, THEME_PROPERTIES);

        if (StringHelper.isBlank(theme.getName())) {
            theme.setName("theme");
        }
        if (StringHelper.isBlank(theme.getType())) {
            theme.setType(ThemeType.MAIN_WEB);
        }
        if (!hasExisting) {
            theme.setName(nextName(theme.getName()));
        }

        Map<ThemeDefinition, String> definitions = new HashMap<>();
        Element defsElement = XmlHelper.getFirst(root, DEFINITIONS_TAG);
        if (defsElement != null) {
            for (Element defElement : XmlHelper.iterate(defsElement, DEFINITION_TAG)) {
                ThemeDefinition def;
                String name = XmlHelper.getText(defElement, NAME_TAG);
                try {
                    def = ThemeDefinition.valueOf(StringHelper.trim(name).toUpperCase());
                } catch (Exception e) {
                    throw new FileParsingException("Invalid theme definition name: " + name);
                }

                // Values are normalized by definition type: colors are rewritten as hex and
                // gradients as the lowercase GradientType name. A blank or unparseable value
                // becomes null and is dropped rather than failing the import.
                String value = StringHelper.trimToNull(XmlHelper.getText(defElement, VALUE_TAG));
                try {
                    switch (def.type()) {
                        case COLOR:
                            value = ColorHelper.formatRGBasHex(ColorHelper.parse(value));
                            break;
                        case GRADIENT:
                            value = GradientType.valueOf(value.toUpperCase()).name().toLowerCase();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    value = null;
                }

                if (value != null) {
                    definitions.put(def, value);
                }
            }
        }
        theme.setDefinitions(definitions);

        return theme;
    }

    /**
     * For example, INDIGO becomes $mat-indigo and LIGHT_BLUE becomes $mat-light-blue.
     */
    private String toSassVar(MaterialPalette def) {
        return "$mat-" + def.name().toLowerCase().replace('_', '-');
    }

    /**
     * Drops the APP_ prefix, then hyphenates and lowercases the name, so APP_X_Y becomes $x-y.
     */
    private String toScssVar(ThemeDefinition def) {
        return "$" + StringHelper.removeStart(def.name(), "APP_").replace('_', '-').toLowerCase();
    }

    /**
     * Merges a freshly parsed built-in theme into the persisted one, so the entity keeps its id,
     * images and configuration links. Definitions absent from the replacement are removed and
     * changed values are copied. Every String-typed ThemeDTO property is copied through bean
     * wrappers. The modification date is bumped only when the merge reports a change.
     */
    private void updateBuiltinTheme(Theme target, Theme replacement) {
        boolean modified = false;
        Map<ThemeDefinition, String> replacementDefs = replacement.getDefinitions();
        Map<ThemeDefinition, String> targetDefs = target.getDefinitions();

        // Remove the definitions that don't exist anymore
        modified = targetDefs.keySet().removeIf(def -> !replacementDefs.containsKey(def));

        // Update the replacement definitions
        for (Map.Entry<ThemeDefinition, String> entry : replacementDefs.entrySet()) {
            // A null value removes the entry instead of storing null, so getDefinition falls back
            // to the default.
            ThemeDefinition def = entry.getKey();
            String oldValue = targetDefs.get(def);
            String replacementValue = entry.getValue();
            if (replacementValue == null) {
                // An existing, but null value, must be removed instead of set to null
                targetDefs.remove(def);
            } else if (!Objects.equals(oldValue, replacementValue)) {
                modified = true;
                targetDefs.put(def, replacementValue);
            }
        }

        // Update the string properties
        BeanWrapper to = InvocationContext.wrap(target);
        BeanWrapper from = InvocationContext.wrap(replacement);
        for (Property p : new ThemeDTO().properties()) {
            if (!String.class.equals(p.getType())) {
                continue;
            }
            String name = p.getName();
            String oldValue = (String) to.getPropertyValue(name);
            String replacementValue = (String) from.getPropertyValue(name);
            if (!Objects.equals(oldValue, replacementValue)) {
                modified = true;
                to.setPropertyValue(name, replacementValue);
            }
        }

        if (modified) {
            target.setLastModified(new Date());
        }
    }

    /**
     * Validates a main web SASS field by compiling it alone, in the advanced slot or the custom
     * slot, with default definitions. Any failure is logged and reported as invalid SASS.
     */
    private class MainPropertyValidation extends BasePropertyValidation {

        private boolean isAdvanced;

        public MainPropertyValidation(boolean isAdvanced) {
            super(new ValidationError(ContentManagementKeys.Themes.ERROR_INVALID_SASS));
            this.isAdvanced = isAdvanced;
        }

        protected boolean isValid(Object entity, Object rootEntity, Object value) {
            try {
                String advanced = isAdvanced ? value.toString() : null;
                String customStyle = !isAdvanced ? value.toString() : null;
                compileMain(null, advanced, customStyle);
                return true;
            } catch (Exception e) {
                getLogger().error("Invalid theme SASS content", e);
                return false;
            }
        }

    }

    /**
     * Validates a pay custom style by compiling it with fixed palettes in light mode. Any failure
     * makes the value invalid, without logging.
     */
    private class PayPropertyValidation extends BasePropertyValidation {
        public PayPropertyValidation() {
            super(new ValidationError(ContentManagementKeys.Themes.ERROR_INVALID_SASS));
        }

        protected boolean isValid(Object entity, Object rootEntity, Object value) {
            try {
                compilePay(MaterialPalette.BLUE, MaterialPalette.LIGHT_BLUE, MaterialPalette.RED, false, (String) value);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

    }

    /**
     * Holds the result of getZipTheme: the descriptor's absolute path, the extracted image paths,
     * and the extraction directory that the caller deletes.
     */
    private class ZipTheme {
        private String path;
        private List<String> resources;
        private File file;

        public ZipTheme(String path, List<String> resources, File file) {
            this.path = path;
            this.resources = resources;
            this.file = file;
        }

        public File getFile() {
            return file;
        }

        public String getPath() {
            return path;
        }

        public List<String> getResources() {
            return resources;
        }
    }
}
