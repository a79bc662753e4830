/*
 * Resolves translation keys for one language by layering customizations over per-module bundles. A
 * key's text before its first dot names the module, whose bundle in internalMap holds the rest of
 * the key. handleGetObject checks this language's valid customizations first, then each ancestor's
 * through the parent chain, then the module bundle. Customizations come from the
 * TranslationHandler by language id, and a null handler supplies none. addResourceBundle fills the
 * per-module map that lookups, key enumeration and i18n export read. search filters the static key
 * mappings and pages them into VOs, and message formats a resolved value and substitutes its
 * numbered placeholders.
 */
package org.alnovel.impl.contentmanagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.Language;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.app.AppSubmodule;
import org.alnovel.model.contentmanagement.translations.CustomizedTranslation;
import org.alnovel.model.contentmanagement.translations.TranslationKeyVO;
import org.alnovel.model.contentmanagement.translations.TranslationQuery;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.TranslationMapping;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.Submodule;

public class AlnovelResourceBundle extends ResourceBundle {

    /**
     * Holds a snapshot of the customization chain taken when it is created, so one accessor can
     * resolve many keys without rebuilding the chain. With onlyCustomized set, a key without any
     * customization yields null instead of its original value.
     */
    private class KeyAccessor {
        private List<Map<String, String>> allCustomizedKeys;
        private boolean onlyCustomized;

        public KeyAccessor(final List<Map<String, String>> allCustomizedKeys,
                final boolean onlyCustomized) {
            this.allCustomizedKeys = allCustomizedKeys;
            this.onlyCustomized = onlyCustomized;
        }

        /**
         * With onlyCustomized false, a key missing from its module bundle still throws
         * MissingResourceException, while an unparsable module prefix gives null.
         */
        private String get(final String key) {
            String value = findCustomizedValue(allCustomizedKeys, key);

            if (value == null && !onlyCustomized) {
                value = getOriginalValue(key);
            }
            return value;
        }
    }

    /**
     * Walks the module bundles in map order and yields every key of each, prefixed with its module
     * name and a dot, so enumerated keys take the form that handleGetObject accepts. keys becomes
     * null once every bundle is used up, and hasMoreElements reports exactly that; HashMap order
     * means modules come out in no fixed order.
     */
    private class KeyEnumeration implements Enumeration<String> {

        private Enumeration<String> keys;
        private Iterator<Map.Entry<org.alnovel.utils.Module, ResourceBundle>> resourceBundles;
        private org.alnovel.utils.Module currentModule;

        public KeyEnumeration() {
            resourceBundles = AlnovelResourceBundle.this.internalMap
                    .entrySet().iterator();
            nextResourceBundle();
        }

        @Override
        public boolean hasMoreElements() {
            return keys != null;
        }

        @Override
        public String nextElement() {
            String key = currentModule.name() + "."
                    + keys.nextElement();
            // Advancing as soon as the current bundle runs dry keeps keys null exactly when
            // nothing remains, so hasMoreElements needs no look-ahead.
            if (!keys.hasMoreElements()) {
                nextResourceBundle();
            }
            return key;
        }

        private void nextResourceBundle() {
            if (resourceBundles.hasNext()) {
                Map.Entry<org.alnovel.utils.Module, ResourceBundle> entry = resourceBundles
                        .next();
                currentModule = entry.getKey();
                keys = entry.getValue().getKeys();
                if (!keys.hasMoreElements()) {
                    nextResourceBundle(); // seek the next nonempty one
                }
            } else {
                currentModule = null;
                keys = null;
            }
        }
    }

    /**
     * The customization fallback chain, null for a root bundle. It is a separate field from the
     * inherited ResourceBundle parent; only handleGetObject and getAllCustomizedKeys walk it.
     */
    private final AlnovelResourceBundle parent;

    /**
     * Selects this language's customizations from the handler and, in processArguments, the
     * Language entity whose configuration formats the arguments.
     */
    private final long languageId;
    private final BuiltinLanguage template;

    /**
     * May be null, in which case getCustomizedKeys yields an empty map.
     */
    private final TranslationHandler translationHandler;
    /**
     * Internal map, containing a proper resource bundle for each module
     */
    private Map<org.alnovel.utils.Module, ResourceBundle> internalMap = new HashMap<org.alnovel.utils.Module, ResourceBundle>();

    public AlnovelResourceBundle(final AlnovelResourceBundle parent,
            final long languageId, final BuiltinLanguage template,
            final TranslationHandler translationHandler) {
        this.parent = parent;
        this.languageId = languageId;
        this.template = template;
        this.translationHandler = translationHandler;
    }

    /**
     * Registering the same module again replaces its previous bundle.
     */
    public void addResourceBundle(final org.alnovel.utils.Module mod,
            final ResourceBundle rb) {
        internalMap.put(mod, rb);
    }

    /**
     * Goes through getString, so a key that resolves to nothing throws MissingResourceException.
     */
    public String get(final MessageKey key) {
        return getString(key.fullKey());
    }

    /**
     * Retrieves all translations for the given submodules
     */
    public Map<String, String> getBySubmodule(
            final Set<Submodule> submodules) {
        // A single accessor for all submodules reuses one snapshot of the customization chain.
        KeyAccessor accessor = getKeyAccessor(false);
        Map<String, String> result = new HashMap<String, String>();
        for (Submodule submodule : submodules) {
            List<MessageKey> messageKeys = TranslationMapping
                    .getBySubmodule(submodule);
            for (MessageKey messageKey : messageKeys) {
                String key = messageKey.fullKey();
                // Keys missing from their module bundle are left out; a key whose module prefix
                // does not parse is stored with a null value, because the accessor returns null
                // for it.
                try {
                    result.put(key, accessor.get(key));
                } catch (MissingResourceException e) {
                    // Ignore
                }
            }
        }
        return result;
    }

    /**
     * Retrieves only the customized keys for this language
     */
    public Map<String, CustomizedTranslation> getCustomizedKeys() {
        if (translationHandler == null) {
            return Collections.emptyMap();
        } else {
            return translationHandler.getCustomizedKeys(languageId);
        }
    }

    /**
     * Returns the customization of the given key in this language, or null
     */
    public CustomizedTranslation getCustomizedTranslation(final String key) {
        return getCustomizedKeys().get(key);
    }

    /**
     * Returns the translation of the given key, with the customization of this language even when
     * it is invalid
     */
    public String getEvenIfInvalid(final String key) {
        // Unlike getString, this reads this language's own customizations before the validity
        // filter, so an invalid customization still wins here; parent languages are reached only
        // through getString.
        final CustomizedTranslation customized = getCustomizedTranslation(key);
        if (customized != null) {
            return customized.getValue();
        }
        try {
            return getString(key);
        } catch (final MissingResourceException e) {
            return null;
        }
    }

    /**
     * Returns the internationalization keys in the app scope
     */
    public Map<String, String> getI18n() {
        // Results are keyed by the short key() while customizations are matched by fullKey(). The
        // original value comes straight from the APP module bundle, and any lookup failure drops
        // that key from the map.
        List<Map<String, String>> customized = getAllCustomizedKeys();
        Map<String, String> result = new HashMap<String, String>();
        List<MessageKey> messageKeys = TranslationMapping
                .getBySubmodule(AppSubmodule.TRANSLATIONS);
        AppI18nResourceBundle bundle = (AppI18nResourceBundle) internalMap
                .get(org.alnovel.utils.Module.APP);
        for (MessageKey key : messageKeys) {
            String value = findCustomizedValue(customized, key.fullKey());
            if (value == null) {
                // Use the original value
                try {
                    value = bundle.getString(key.key());
                } catch (Exception e) {
                    continue;
                }
            }
            result.put(key.key(), value);
        }
        return result;
    }

    @Override
    public Enumeration<String> getKeys() {
        // Only the module bundles' keys are enumerated; customizations add no keys of their own.
        return new KeyEnumeration();
    }

    public long getLanguageId() {
        return languageId;
    }

    /**
     * Returns a map with the given keys to possible manipulated
     * translations. If the given collection is empty, an empty map is returned
     */
    public Map<String, String> getMultiple(final Set<String> keys,
            final boolean onlyCustomized) {
        if (CollectionHelper.isEmpty(keys)) {
            return Collections.emptyMap();
        }
        // Collectors.toMap rejects null values, hence the filter, so keys with no value are absent
        // rather than mapped to null. The input is a Set, so toMap never meets a duplicate key.
        KeyAccessor accessor = getKeyAccessor(onlyCustomized);
        // make the map with non null values only
        return keys.stream().map(k -> Pair.create(k, accessor.get(k)))
                .filter(p -> p.getSecond() != null)
                .collect(Collectors.toMap(p -> p.getFirst(), p -> p.getSecond()));
    }

    /**
     * Returns the original value for a key in this resource bundle by looking
     * it up in the internal modules resource bundle
     */
    public String getOriginal(final MessageKey key) {
        return this.getOriginalValue(key.fullKey());
    }

    public String getOriginalValue(final String key) {
        // The module is the text before the first dot, e.g. "APP.a.b" reads "a.b" from the APP
        // bundle. With no dot, indexOf gives -1 and substring throws; an unknown prefix makes
        // valueOf throw. Both cases return null.
        final int firstdotindex = key.indexOf(".");
        final org.alnovel.utils.Module module;
        try {
            module = org.alnovel.utils.Module
                    .valueOf(key.substring(0, firstdotindex));
        } catch (Exception e) {
            return null;
        }

        final String submoduleAndKey = key.substring(firstdotindex + 1);
        final ResourceBundle rb = internalMap.get(module);
        // A key absent from the module bundle throws MissingResourceException here rather than
        // returning null.
        return rb.getString(submoduleAndKey);
    }

    public AlnovelResourceBundle getParent() {
        return parent;
    }

    public BuiltinLanguage getTemplate() {
        return template;
    }

    /**
     * Returns true if the given keys is customized, false otherwise
     */
    public boolean isCustomized(final String key) {
        // Invalid customizations count too, since this reads the unfiltered map of this language
        // only.
        return this.getCustomizedKeys().containsKey(key);
    }

    /**
     * Returns the translation with variables substituted.
     */
    public String message(final String key, final MessageFormat messageFormat,
            final Object... arguments) {
        // Resolve (throwing if the key is missing), then format by type, then substitute
        // arguments, so argument text is never put through markup removal or newline conversion.
        String message = getString(key);
        message = formatMessage(message, messageFormat);
        message = processArguments(message, arguments);
        return message;
    }

    /**
     * Performs a search, based on the query
     */
    public Page<TranslationKeyVO> search(final TranslationQuery params) {
        SessionData sessionData = InvocationContext.getSessionData();
        // Page size defaults to 40 and is capped by the configured maximum results; a negative
        // page number is clamped to 0. E.g. a requested size of 100 with a maximum of 50 gives 50.
        int pageSize = Math.min((int) ObjectHelper.defaultValue(params.getPageSize(), 40), sessionData.getConfiguration().getMaxResults());
        int currentPage = Math.max((int) ObjectHelper.defaultValue(params.getCurrentPage(), 0), 0);
        org.alnovel.utils.Module module = params.getModule();
        Submodule submodule = params.getSubmodule();
        // A submodule that belongs to another module can never match, so an empty page is returned
        // without filtering.
        if (module != null && submodule != null && module != submodule.module()) {
            // Can not return translations from different modules than submodules
            return PageImpl.empty(pageSize, currentPage);
        }

        // The most specific scope given wins: submodule, then module, then every key.
        List<MessageKey> universe;
        if (submodule != null) {
            universe = TranslationMapping.getBySubmodule(submodule);
        } else if (module != null) {
            universe = TranslationMapping.getByModule(module);
        } else {
            universe = TranslationMapping.getAll();
        }

        // removeIf runs on this copy, leaving the list returned by TranslationMapping untouched.
        List<MessageKey> result = new ArrayList<>(universe);

        // Filter by customized if requested
        if (params.isOnlyCustomized()) {
            Map<String, CustomizedTranslation> customizedKeys = getCustomizedKeys();
            result.removeIf(k -> !customizedKeys.containsKey(k.fullKey()));
        }

        // Filter by key if specified
        String key = StringHelper.trimToNull(params.getKey());
        // Each filter narrows the list further, so every given criterion must match; text matches
        // are case-insensitive substring tests.
        if (key != null) {
            result.removeIf(k -> !StringUtils.containsIgnoreCase(k.fullKey(), key));
        }

        // Filter by english translation if specified
        String english = StringHelper.trimToNull(params.getEnglishTranslation());
        if (english != null) {
            AlnovelResourceBundle englishBundle = translationHandler.getOriginalEnglishResourceBundle();
            result.removeIf(k -> !StringUtils.containsIgnoreCase(englishBundle.get(k), english));
        }

        // Filter by current translation if specified
        String currentTranslation = StringHelper.unaccent(StringHelper.trimToNull(params.getCurrentTranslation()));
        // Both sides are unaccented here and in the original-translation filter, so accents
        // neither block nor create a match.
        if (currentTranslation != null) {
            result.removeIf(k -> !StringUtils.containsIgnoreCase(StringHelper.unaccent(get(k)), currentTranslation));
        }

        // Filter by original translation if specified
        String originalTranslation = StringHelper.unaccent(StringHelper.trimToNull(params.getOriginalTranslation()));
        if (originalTranslation != null) {
            result.removeIf(k -> !StringUtils.containsIgnoreCase(StringHelper.unaccent(getOriginal(k)), originalTranslation));
        }

        // Paging happens after all filters, so page items and totals reflect only matching keys.
        Page<MessageKey> keysPage = CollectionHelper.asPage(result, pageSize, currentPage);

        // See if we should clear the total count
        if (params.isSkipTotalCount() || sessionData.getConfiguration().isSkipTotalCount()) {
            keysPage = new PageImpl<>(
                    keysPage.getPageItems(),
                    pageSize,
                    currentPage,
                    null,
                    keysPage.isHasNextPage());
        }

        // Return the page of VOs
        return PageImpl.transformed(keysPage, k -> toTranslationKeyVO(k, getAllCustomizedKeys()));
    }

    @Override
    protected Object handleGetObject(final String key) {
        // This language's customization wins, then the nearest one in the parent chain; otherwise
        // the original value comes from this bundle. A null result makes getString
        // throw MissingResourceException.
        String customizedValue = getCustomizedValues().get(key);
        if (customizedValue != null) {
            return customizedValue;
        }
        if (parent != null) {
            // Calling getAllCustomizedKeys on the parent covers the parent and every ancestor in
            // order, so the nearest customized ancestor wins.
            customizedValue = findCustomizedValue(parent.getAllCustomizedKeys(), key);
            if (customizedValue != null) {
                return customizedValue;
            }
        }
        return getOriginalValue(key);
    }

    /**
     * The values of the valid customizations of this language, by key
     */
    private Map<String, String> getCustomizedValues() {
        // Built afresh on every call; invalid customizations are dropped, so they never take part
        // in resolution.
        final Map<String, String> values = new HashMap<String, String>();
        getCustomizedKeys().forEach((key, customized) -> {
            if (!customized.isInvalid()) {
                values.put(key, customized.getValue());
            }
        });
        return values;
    }

    /**
     * Returns the first non-null value scanning from index 0, that is from this language outward.
     * E.g. if this language lacks "X" and its parent maps it to "A", the result is "A". Yields
     * null when no map has the key or the list is empty.
     */
    private String findCustomizedValue(
            final List<Map<String, String>> allCustomizedKeys, final String key) {
        String value = null;
        for (Map<String, String> customizedKeys : allCustomizedKeys) {
            value = customizedKeys.get(key);
            if (value != null) {
                break;
            }
        }
        return value;
    }

    private String formatMessage(String message, final MessageFormat formatType) {
        // A null format counts as PLAIN. NEW_LINE_TO_BR strips markup before converting newlines,
        // so the stripper never sees the converted output; HTML keeps markup and only converts
        // newlines.
        switch (ObjectHelper.defaultValue(formatType, MessageFormat.PLAIN)) {
            case NEW_LINE_TO_BR:
                message = StringHelper.removeMarkupTags(message, false);
                message = StringHelper.convertNewLineToBr(message);
                break;

            case HTML:
                message = StringHelper.convertNewLineToBr(message);
                break;

            case PLAIN:
                message = StringHelper.removeMarkupTags(message, false);
                break;
        }
        return message;
    }

    /**
     * Index 0 holds this language's valid customizations, followed by each ancestor's in turn;
     * findCustomizedValue relies on this order to prefer the nearest language.
     */
    private List<Map<String, String>> getAllCustomizedKeys() {
        List<Map<String, String>> allCustomizedKeys = new ArrayList<Map<String, String>>();
        AlnovelResourceBundle currentBundle = this;
        while (currentBundle != null) {
            allCustomizedKeys.add(currentBundle.getCustomizedValues());
            currentBundle = currentBundle.getParent();
        }
        return allCustomizedKeys;
    }

    private KeyAccessor getKeyAccessor(final boolean onlyCustomized) {
        final List<Map<String, String>> allCustomizedKeys = getAllCustomizedKeys();
        return new KeyAccessor(allCustomizedKeys, onlyCustomized);
    }

    private String processArguments(String message,
            final Object... arguments) {
        if (message == null) {
            return null;
        }

        // Arguments are formatted with this bundle's language rather than the session's, by
        // loading the Language entity and deriving a configuration for it; that lookup runs only
        // when arguments are given.
        if (CollectionHelper.isNotEmpty(arguments)) {
            InvocationContext ic = InvocationContext.ensure();
            RawEntityManagerHandler emh = ic.applicationContext().getBean(RawEntityManagerHandler.class);
            Language language = emh.find(Language.class, languageId);
            ConfigurationAccessor configuration = ic.sessionData().getConfiguration().withLanguage(language);
            FormatterImpl formatter = ic.formatter(configuration);
            for (int i = 0; i < arguments.length; i++) {
                String arg = formatter.format(arguments[i]);
                // quoteReplacement escapes backslash and dollar so replaceAll inserts the argument
                // literally, and a null formatted value becomes empty. E.g. "Hi {0}, {1}" with the
                // single argument "$5" gives "Hi $5, {1}", and the final replaceAll then removes
                // "{1}".
                arg = arg == null ? null : Matcher.quoteReplacement(arg);
                message = message.replaceAll("\\{" + i + "\\}", arg == null ? "" : arg);
            }
        }

        // Placeholders still left without an argument are removed
        message = message.replaceAll("\\{\\d+\\}", "");

        return message;
    }

    /**
     * customized is true when any language in the given chain customizes the key, and the current
     * translation falls back to the original. The original lookup throws MissingResourceException
     * when the module bundle lacks the key.
     */
    private TranslationKeyVO toTranslationKeyVO(final MessageKey key, final List<Map<String, String>> customizedKeys) {
        String fullKey = key.fullKey();
        String customized = findCustomizedValue(customizedKeys, fullKey);
        String original = getOriginalValue(fullKey);

        TranslationKeyVO vo = new TranslationKeyVO();
        vo.setKey(fullKey);
        vo.setCustomized(customized != null);
        vo.setCurrentTranslation(ObjectHelper.defaultValue(customized, original));
        vo.setOriginalTranslation(original);
        vo.setEnglishTranslation(translationHandler.getOriginalEnglishResourceBundle().getOriginalValue(fullKey));
        return vo;
    }

}
