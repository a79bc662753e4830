/*
 * Supplies translated text by building resource bundles per built-in language template and module,
 * then composing them into one bundle per configured language, linked to its parent language's
 * bundle. The APP module's bundles come from JSON files and the other modules' from properties
 * bundles. In development mode every bundle is rebuilt once per invocation context; otherwise each
 * is built once and kept in concurrent maps. Customized database translations are cached per
 * language, which needs initialize to have run first. On application upgrade, stored custom
 * translations are checked against the original English bundle, then deleted, invalidated or given
 * a source value, and alerts are raised.
 */
package org.alnovel.impl.contentmanagement;

import com.fasterxml.jackson.databind.exc.MismatchedInputException;
import com.mysema.commons.lang.CloseableIterator;
import com.querydsl.core.Tuple;

import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.contentmanagement.QTranslationMessage;
import org.alnovel.entities.system.Language;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.CustomResourceBundleControl;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.contentmanagement.translations.CustomizedTranslation;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TranslationHandlerImpl extends BaseNetworkedHandlerImpl implements TranslationHandler, ApplicationUpgradeInitializationListener {

    /**
     * Shared empty bundle used when no properties bundle exists for a module and locale; it has no
     * parent and returns null for every key, so ResourceBundle lookups on it throw
     * MissingResourceException rather than returning a value.
     */
    private static class NullResourceBundle extends ResourceBundle {
        private static final NullResourceBundle INSTANCE = new NullResourceBundle();

        @Override
        public Enumeration<String> getKeys() {
            return new Enumeration<String>()
            {
                @Override
                public boolean hasMoreElements() {
                    return false;
                }

                @Override
                public String nextElement() {
                    throw new NoSuchElementException();
                }
            };
        }

        @Override
        protected Object handleGetObject(String key) {
            return null;
        }
    }

    /**
     * Reloads any loaded bundle in the current context class loader
     */
    @SuppressWarnings("unchecked")
    private static void reloadBundles() {
        // Clears the standard bundle cache for the context class loader, then reflectively empties
        // that loader's "resourceEntries" map; if the loader has no such field or the value is not
        // a map, the exception is swallowed and only the bundle cache is cleared.
        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        ResourceBundle.clearCache(contextClassLoader);
        try {
            Map<Object, Object> resourceEntries = (Map<Object, Object>) FieldHelper.get(contextClassLoader, "resourceEntries");
            resourceEntries.clear();
        } catch (Exception e) {
            // Ignore
        }
    }

    // Application bundles based on language template and module
    private Map<Pair<BuiltinLanguage, org.alnovel.utils.Module>, ResourceBundle> builtinResourceBundles = new ConcurrentHashMap<Pair<BuiltinLanguage, org.alnovel.utils.Module>, ResourceBundle>();

    // Application bundles based on language id
    private Map<Long, AlnovelResourceBundle> bundlesByLanguage = new ConcurrentHashMap<Long, AlnovelResourceBundle>();

    /**
     * Built lazily by getOriginalEnglishResourceBundle with no parent, language id 0, the EN
     * template and no invalidation callback; it is the reference for detecting changed or removed
     * keys on upgrade.
     */
    private AlnovelResourceBundle originalEnglishBundle;

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private CacheHandler cacheHandler;

    /**
     * Assigned in initialize; getCustomizedKeys fails with a null dereference if called before
     * that.
     */
    private Cache<Long, HashMap<String, CustomizedTranslation>> customizedKeysCache;

    @Autowired
    private JsonConverter jsonConverter;

    /**
     * Production-only cache of parsed frontend JSON bundles keyed by file URL; the fallback is not
     * part of the key, so the first bundle created for a URL is reused afterwards.
     */
    private Map<URL, AppI18nResourceBundle> appResourceBundles = new ConcurrentHashMap<URL, AppI18nResourceBundle>();

    @Override
    public ResourceBundle getBuiltinResourceBundle(final BuiltinLanguage template, final org.alnovel.utils.Module module) {
        Pair<BuiltinLanguage, org.alnovel.utils.Module> args = Pair.create(template, module);
        // Keying the invocation-context attribute by the template/module pair keeps one bundle per
        // pair within a single invocation while still rebuilding it for the next invocation.
        if (alnovelProperties.isDevelopment()) {
            // In development mode, always recreate the bundles (may have been invalidated)
            return InvocationContext.ensure().getAttribute(args, () -> {
                return createBuiltinResourceBundle(args);
            });
        } else {
            // In production always load once
            return builtinResourceBundles.computeIfAbsent(args, this::createBuiltinResourceBundle);
        }
    }

    /**
     * Loads every translation message of the language in one query and maps key to value, invalid
     * flag and source value; a language without messages yields an empty map, and if a key repeats
     * the last row read wins; the result is cached per language id.
     */
    public Map<String, CustomizedTranslation> getCustomizedKeys(long languageId) {
        return customizedKeysCache.get(languageId, () -> {
            final HashMap<String, CustomizedTranslation> map = new HashMap<>();
            QTranslationMessage tm = QTranslationMessage.translationMessage;
            try (CloseableIterator<Tuple> it = rawEntityManagerHandler.from(tm)
                    .select(tm.key, tm.value, tm.sourceValue, tm.invalid)
                    .where(tm.language().id.eq(languageId)).iterate()) {
                it.forEachRemaining(t -> {
                    CustomizedTranslation tr = new CustomizedTranslation();
                    tr.setValue(t.get(tm.value));
                    tr.setInvalid(t.get(tm.invalid));
                    tr.setSourceValue(t.get(tm.sourceValue));
                    map.put(t.get(tm.key), tr);
                });
            }
            return map;
        });
    }

    @Override
    public AlnovelResourceBundle getOriginalEnglishResourceBundle() {
        if (originalEnglishBundle == null) {
            originalEnglishBundle = createBundle(null, 0, BuiltinLanguage.EN, false);
        }
        return originalEnglishBundle;
    }

    @Override
    public AlnovelResourceBundle getResourceBundle() {
        ConfigurationAccessor config = getConfiguration();
        // A null bundle is turned into the "???key???" fallback by the private message method
        // rather than failing.
        if (config == null) {
            return null;
        }
        return getResourceBundle(config.getLanguage());
    }

    @Override
    public AlnovelResourceBundle getResourceBundle(final Language language) {
        if (alnovelProperties.isDevelopment()) {
            // In development mode, always recreate the bundles (may have been invalidated)
            return InvocationContext.ensure().getAttribute("resourceBundle_" + language.getId(), () -> createBundle(language));
        } else {
            // In production always load once
            AlnovelResourceBundle bundle = bundlesByLanguage.get(language.getId());
            // Plain get/put is used because createBundle may recursively call getResourceBundle
            // for the parent language and put into this same map, which a ConcurrentHashMap
            // computeIfAbsent mapping function must not do.
            if (bundle == null) {
                bundle = createBundle(language);
                bundlesByLanguage.put(language.getId(), bundle);
            }
            return bundle;
        }
    }

    @PostConstruct
    public void initialize() {
        customizedKeysCache = cacheHandler.getCache(CacheType.CUSTOMIZED_TRANSLATIONS);
    }

    @Override
    public String message(final Language language, final MessageKey key, final Object... args) {
        // Language-specific messages default to converting new lines to line breaks.
        return message(getResourceBundle(language), key, MessageFormat.NEW_LINE_TO_BR, args);
    }

    @Override
    public String message(final MessageFormat format, final Language language, final MessageKey key, final Object... args) {
        return message(getResourceBundle(language), key, format, args);
    }

    @Override
    public String message(final MessageFormat format, final MessageKey key, final Object... args) {
        return message(getResourceBundle(), key, format, args);
    }

    @Override
    public String message(final MessageKey key, final Object... args) {
        // Resolves the bundle of the current configuration's language through getResourceBundle().
        return message(MessageFormat.NEW_LINE_TO_BR, key, args);
    }

    @Override
    public void onApplicationUpgradeInitialization() {
        // Custom languages could need to update some keys or even remove them
        invalidateCustomTranslations();
    }

    /**
     * For the APP module the base i18n.json bundle (no fallback) is loaded first, then a locale
     * file; for a locale with language "pt" and country "BR" it tries i18n.pt_BR.json, then
     * i18n.pt.json, and returns the base bundle alone if neither exists, otherwise the locale
     * bundle backed by the base one.
     */
    private ResourceBundle createBuiltinResourceBundle(final Pair<BuiltinLanguage, org.alnovel.utils.Module> args) {
        final Locale locale = LocaleHelper.mapLocale(args.getFirst());
        final org.alnovel.utils.Module module = args.getSecond();

        if (module == org.alnovel.utils.Module.APP) {
            // Special handling for the modern frontend i18n
            BiFunction<URL, AppI18nResourceBundle, AppI18nResourceBundle> createResourceBundle = (url, fallback) -> {
                if (alnovelProperties.isDevelopment()) {
                    // In development mode, always recreate the bundle (may be invalidated)
                    return doCreateAppResourceBundle(url, fallback);
                } else {
                    return appResourceBundles.computeIfAbsent(url, u -> {
                        return doCreateAppResourceBundle(u, fallback);
                    });
                }
            };
            AppI18nResourceBundle appMessages = createResourceBundle.apply(
                    ResourceHelper.getResource("/app-i18n/i18n.json"),
                    null
            );
            URL persojsonUrl = ResourceHelper.getResource("/app-i18n/i18n." + locale.getLanguage() + "_" + locale.getCountry() + ".json");
            if (persojsonUrl == null) {
                // Fall back using language only
                persojsonUrl = ResourceHelper.getResource("/app-i18n/i18n." + locale.getLanguage() + ".json");
            }
            // Keys absent from the locale JSON are then looked up in the base bundle passed as
            // fallback.
            return persojsonUrl == null ? appMessages : createResourceBundle.apply(persojsonUrl, appMessages);
        }
        ResourceBundle result;
        try {
            // Other modules load the properties bundle "translations/translation-" plus the module
            // name through the custom control, whose behaviour depends on development mode.
            result = ResourceBundle.getBundle(
                    "translations/translation-" + module.name(),
                    locale,
                    CustomResourceBundleControl.getInstance(alnovelProperties.isDevelopment()));
        } catch (MissingResourceException e) {
            // No bundle found
            result = NullResourceBundle.INSTANCE;
        }
        return result;
    }

    /**
     * Adds the built-in bundle of every Module for the template, so one composite bundle answers
     * keys of all modules; this handler is passed as the invalidation callback only when
     * shouldCheckInvalidation is true, otherwise null.
     */
    private AlnovelResourceBundle createBundle(final AlnovelResourceBundle parent, final long languageId, final BuiltinLanguage template, final boolean shouldCheckInvalidation) {
        final AlnovelResourceBundle appBundle = new AlnovelResourceBundle(parent, languageId, template, shouldCheckInvalidation ? this : null);
        for (final org.alnovel.utils.Module module : org.alnovel.utils.Module.values()) {
            appBundle.addResourceBundle(module, getBuiltinResourceBundle(template, module));
        }
        return appBundle;
    }

    private AlnovelResourceBundle createBundle(final Language language) {
        // Ensure resource bundles are reloaded on each created application resource bundle (since we don't know when they changed)
        if (alnovelProperties.isDevelopment()) {
            // In development the class loader caches are cleared before building, so edited
            // properties files are read again on the next getBundle call.
            reloadBundles();
        }

        // The parent language's bundle is obtained through getResourceBundle, so it is cached or
        // rebuilt under the same rules and may recursively resolve its own parent.
        AlnovelResourceBundle parent = null;
        Language parentLanguage = language.getParent();
        if (parentLanguage != null) {
            parent = getResourceBundle(parentLanguage);
        }
        BuiltinLanguage template = language.getTemplate();
        return createBundle(parent, language.getId(), template, true);
    }

    @SuppressWarnings("unchecked")
    private AppI18nResourceBundle doCreateAppResourceBundle(URL url, AppI18nResourceBundle fallback) {
        Map<String, String> keys = null;
        Exception exception = null;
        try {
            keys = jsonConverter.readValue(url, Map.class);
        } catch (MismatchedInputException e) {
            // Not an object: accept it only when it is an empty array
            try {
                if (CollectionHelper.isEmpty(jsonConverter.readValue(url, String[].class))) {
                    // An empty array
                    keys = Collections.emptyMap();
                } else {
                    exception = e;
                }
            } catch (Exception e1) {
                // The exception from the second read is dropped so the reported cause is the
                // original mismatch.
                exception = e;
            }
        } catch (Exception e) {
            exception = e;
        }
        if (exception != null) {
            throw new IllegalStateException(
                    "Couldn't read the modern frontend i18n file at " + url, exception);
        }
        return new AppI18nResourceBundle(keys, fallback);
    }

    /**
     * Generates a system alert due to translations invalidated
     *
     * @param languageId Language's id which some translations were invalidated
     * @param keys The invalidated translation keys
     */
    private void generateTranslationsInvalidatedSystemAlert(final long languageId, final Set<String> keys) {
        // The language is loaded to get its network and name; keys arrive sorted because they are
        // collected in a TreeSet, so the alert lists them one per line in alphabetical order.
        final Language language = find(Language.class, languageId);
        final String keysText = keys.stream().collect(Collectors.joining(System.lineSeparator()));
        alertService.create(language.getNetwork(), SystemAlertType.CUSTOM_TRANSLATIONS_INVALIDATED, language.getName(), keysText);
    }

    /**
     * Analyzes all custom translation messages against the original produced by the current application version,
     * invalidates those whose source value differs and removes those whose key no longer exists
     */
    private void invalidateCustomTranslations() {
        // Each stored custom translation of every language is compared with the original English
        // text for its key; for example, a row with source "Save" whose English text is now "Save
        // changes" is flagged invalid and listed in its language's alert, while rows whose key no
        // longer exists are deleted and also listed.
        AlnovelResourceBundle originalEnglish = getOriginalEnglishResourceBundle();
        Set<Long> idsToDelete = new HashSet<>();
        Set<Long> idsToInvalidate = new HashSet<>();
        Map<Long, String> idsToResetSource = new HashMap<>();
        Map<Long, Set<String>> invalidKeysByLanguage = new HashMap<>();
        final QTranslationMessage tm = QTranslationMessage.translationMessage;
        // Changes are only collected while the iterator is open and applied after it is closed, so
        // rows are not modified during the streaming read.
        try (CloseableIterator<Tuple> it = from(tm).select(tm.id, tm.languageId, tm.key, tm.sourceValue).iterate()) {
            it.forEachRemaining(t -> {
                try {
                    String value = originalEnglish.getString(t.get(tm.key));
                    String sourceValue = t.get(tm.sourceValue);
                    // This marker source value gets the current English text as its source without
                    // being invalidated or included in any alert.
                    if ("_UNKNOWN_".equals(sourceValue)) {
                        // Old custom translation, associate the real source
                        idsToResetSource.put(t.get(tm.id), value);
                    } else if (!value.equals(sourceValue)) {
                        // Source translation changed
                        invalidKeysByLanguage.computeIfAbsent(
                                t.get(tm.languageId),
                                l -> new TreeSet<>()
                        ).add(t.get(tm.key));
                        idsToInvalidate.add(t.get(tm.id));
                    }
                } catch (MissingResourceException e) {
                    // Key does not exist in current version
                    invalidKeysByLanguage.computeIfAbsent(
                            t.get(tm.languageId),
                            l -> new TreeSet<>()
                    ).add(t.get(tm.key));
                    idsToDelete.add(t.get(tm.id));
                }
            });
        }
        if (!idsToDelete.isEmpty()) {
            // Deletes all rows with removed keys in one statement using an IN clause.
            delete(tm).where(tm.id.in(idsToDelete)).execute();
        }
        if (!idsToInvalidate.isEmpty()) {
            update(tm).set(tm.invalid, true).where(tm.id.in(idsToInvalidate)).execute();
        }
        if (!idsToResetSource.isEmpty()) {
            // Each row is updated separately because each gets a different source value.
            idsToResetSource.entrySet().stream().forEach(e -> update(tm).set(tm.sourceValue, e.getValue()).where(tm.id.eq(e.getKey())).execute());
        }
        // One alert per language covers both deleted and invalidated keys; languages with only
        // source resets get no alert.
        for (Map.Entry<Long, Set<String>> entry : invalidKeysByLanguage.entrySet()) {
            generateTranslationsInvalidatedSystemAlert(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Returns the message from a bundle
     */
    private String message(final AlnovelResourceBundle bundle, final MessageKey key, final MessageFormat format, final Object... args) {
        try {
            // A missing bundle is funnelled into the same fallback as a missing key.
            if (bundle == null) {
                throw new MissingResourceException(null, null, null);
            }
            return bundle.message(key.fullKey(), format, args);
        } catch (final MissingResourceException e) {
            // Missing text yields the key's string form wrapped in "???" markers, so a key that
            // cannot be resolved shows up in the output instead of causing an error.
            return "???" + key + "???";
        }
    }
}
