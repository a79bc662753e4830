/*
 * Builds dynamic proxies of ConfigurationAccessor whose calls are all answered by invoke, which
 * resolves each call against a configuration and its chain of parents. invoke dispatches on the
 * method name. Object methods, language selection and a few special getters are handled directly.
 * Other getters become property names and go through getValue, which chooses between merging
 * collections up the chain, reading the configuration itself, building URLs, forced values,
 * defined/locked inheritance, or the first non-empty value found among the parents. Most results
 * are memoized in two shared caches keyed by network id, the configuration path ids and the method
 * name or channel id. The configuration entity is looked up by id through the entity manager
 * handler on every access instead of being kept in a field.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.StringPath;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.contentmanagement.BaseHelpContent;
import org.alnovel.entities.contentmanagement.BaseStaticContent;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.contentmanagement.StaticContentServiceLocal;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.Property;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.UserSearchInMenuMode;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.ApplicationContext;

/**
 * The handler holds only ids, locales and beans fetched at construction. All resolved data lives
 * in the shared caches or is looked up again when needed.
 */
public class ConfigurationAccessorInvocationHandlerImpl implements InvocationHandler, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Names of the java.lang.Object methods that reach invoke through the proxy. They are answered
     * without touching the caches.
     */
    private static final String EQUALS = "equals";
    private static final String HASH_CODE = "hashCode";
    private static final String TO_STRING = "toString";

    /**
     * Accessor methods that invoke handles by name instead of through generic property resolution.
     */
    private static final String GET_PROXY_CLASS = "getProxyClass";
    private static final String GET_CONFIGURATION = "getConfiguration";
    private static final String GET_CHANNEL_CONFIGURATION = "getChannelConfiguration";
    private static final String GET_LOG_CONFIGURATION = "getLogConfiguration";
    private static final String GET_PASSWORDS = "getPasswords";
    private static final String IS_TOTP_ENABLED = "isTotpEnabled";
    private static final String IS_FIREBASE_PRIVATE_KEY_SET = "isFirebasePrivateKeySet";
    private static final String IS_MAP_SERVER_API_KEY_SET = "isMapServerApiKeySet";
    private static final String GET_ACCESS_PASSWORDS = "getAccessPasswords";
    private static final String GET_LANGUAGE = "getLanguage";
    private static final String GET_ALLOWED_LANGUAGES = "getAllowedLanguages";
    private static final String GET_CONFIGURATION_FOR = "getConfigurationFor";

    /**
     * Getters whose values go through data translation instead of the property caches.
     */
    private static final String GET_NAME_LABEL = "getNameLabel";
    private static final String GET_NAME = "getName";
    private static final String GET_APPLICATION_NAME = "getApplicationName";
    private static final String GET_APPLICATION_USERNAME = "getApplicationUsername";

    /**
     * Pseudo-properties that are computed from other values rather than read from a configuration.
     */
    private static final String API_URL = "apiUrl";
    private static final String FULL_URL = "fullUrl";
    private static final String FULL_URLS = "fullUrls";

    /**
     * Collection properties whose values are merged from every configuration up to the root.
     */
    private static final String DEFINED_PROPERTIES = "definedProperties";
    private static final String LOCKED_PROPERTIES = "lockedProperties";
    private static final String CHANNELS = "channels";
    private static final String WITH_LANGUAGE = "withLanguage";

    /**
     * Properties read only from the current configuration, never inherited from a parent.
     */
    private static final List<String> DIRECT_PROPERTIES = Arrays.asList(ConfigurationDTO.NAME.getName(), ConfigurationDTO.DESCRIPTION.getName(), ConfigurationDTO.PATH.getName());
    private static final List<String> ACCUMULATIVE_COLLECTIONS = Arrays.asList(DEFINED_PROPERTIES, LOCKED_PROPERTIES, CHANNELS);
    /**
     * Maps a getter name to the query path that the translation handler uses. It is filled once in
     * the static block and only read afterwards.
     */
    private static final Map<String, StringPath> TRANSLATABLE_PROPERTIES = new HashMap<String, StringPath>();
    static {
        TRANSLATABLE_PROPERTIES.put(GET_NAME_LABEL, QConfiguration.configuration.nameLabel);
        TRANSLATABLE_PROPERTIES.put(GET_NAME, QConfiguration.configuration.name);
        TRANSLATABLE_PROPERTIES.put(GET_APPLICATION_NAME, QConfiguration.configuration.applicationName);
        TRANSLATABLE_PROPERTIES.put(GET_APPLICATION_USERNAME, QConfiguration.configuration.applicationUsername);
    }

    /**
     * The first id in configIds is the configuration being accessed. The whole list becomes part
     * of every cache key, so accessors built with different id lists do not share cache entries.
     */
    public static ConfigurationAccessor newAccessor(final ApplicationContext applicationContext, final Long networkId, final List<Long> configIds, final Set<Long> additionalLanguages, final List<String> locales) {
        return newProxy(new ConfigurationAccessorInvocationHandlerImpl(applicationContext, networkId, configIds, additionalLanguages, locales));
    }

    /**
     * The proxy is defined in the calling thread's context class loader and implements only
     * ConfigurationAccessor.
     */
    private static ConfigurationAccessor newProxy(final InvocationHandler invocationHandler) {
        return (ConfigurationAccessor) Proxy.newProxyInstance(
                Thread.currentThread().getContextClassLoader(),
                new Class[] { ConfigurationAccessor.class },
                invocationHandler);
    }

    /**
     * Calling getLanguage on the accessor runs the full language selection. When it already yields
     * the requested language, the same proxy is returned unchanged.
     */
    private static ConfigurationAccessor withLanguage(final ConfigurationAccessor accessor, final Language language) {
        if (accessor.getLanguage().equals(language)) {
            return accessor;
        }

        // If the language differ, return a proxy with the given language
        return newProxy((proxy, method, args) -> {
            if (method.getName().equals(GET_LANGUAGE)) {
                return language;
            } else {
                return method.invoke(accessor, args);
            }
        });
    }

    private final ApplicationContext applicationContext;
    private final Long networkId;
    /**
     * Part of every cache key. Two accessors share cached values only when their network and path
     * ids are equal.
     */
    private final List<Long> configurationPathIds;
    /**
     * The configuration actually resolved, taken as the first element of the path ids.
     */
    private final Long configurationId;
    /**
     * Request locales, used only when several languages are allowed, to choose among them.
     */
    private final List<String> locales;
    /**
     * Language ids added to the allowed set on top of the configured ones.
     */
    private final Set<Long> additionalLanguages;
    private final Cache<ConfigurationAccessorCacheKey, AccessorCacheValue> cache;
    private final Cache<ChannelConfigurationCacheKey, AccessorCacheValue> channelConfigurationCache;
    private final DataTranslationHandler dataTranslationHandler;
    private final RawEntityManagerHandler rawEntityManagerHandler;

    private ConfigurationAccessorInvocationHandlerImpl(final ApplicationContext applicationContext, final Long networkId, final List<Long> configurationIds, final Set<Long> additionalLanguages, final List<String> locales) {
        this.applicationContext = applicationContext;
        this.networkId = networkId;
        this.configurationPathIds = configurationIds;
        this.configurationId = CollectionHelper.first(configurationIds);
        this.locales = locales;
        this.additionalLanguages = additionalLanguages;
        // These beans are fetched once here, so the application context must already provide all
        // of them when an accessor is created.
        final CacheHandler cacheHandler = applicationContext.getBean(CacheHandler.class);
        this.cache = cacheHandler.getCache(CacheType.CONFIGURATION_ACCESSOR);
        this.channelConfigurationCache = cacheHandler.getCache(CacheType.CHANNEL_CONFIGURATION);
        this.dataTranslationHandler = applicationContext.getBean(DataTranslationHandler.class);
        this.rawEntityManagerHandler = applicationContext.getBean(RawEntityManagerHandler.class);
    }

    /**
     * The switch checks special names first. Anything else is either a translatable getter or a
     * generic property, and its value is cached under the method name.
     */
    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        final String methodName = method.getName();
        switch (methodName) {
            case EQUALS:
                // Equality is identity of the proxy instance, so two accessors over the same
                // configuration are not equal.
                return proxy == args[0];
            case HASH_CODE:
                return hashCode();
            case TO_STRING:
                return toString();
            case GET_CONFIGURATION:
                // The configuration entity is not cached; each call looks it up by id.
                return getConfiguration();
            case GET_PROXY_CLASS:
                return ConfigurationAccessor.class;
            // Language and allowed languages are computed on every call and not cached, because
            // they depend on this accessor's locales and additional languages, which are not part
            // of the cache key.
            case GET_LANGUAGE:
                return getLanguage();
            case GET_ALLOWED_LANGUAGES:
                return getAllowedLanguages();
            case WITH_LANGUAGE:
                return withLanguage((ConfigurationAccessor) proxy, (Language) args[0]);
            case GET_CHANNEL_CONFIGURATION:
                final Channel channel = (Channel) args[0];
                // Channel configurations have their own cache. The channel id replaces the method
                // name in the key.
                final ChannelConfigurationCacheKey channelConfigKey = new ChannelConfigurationCacheKey(networkId, channel.getId(), configurationPathIds);
                return channelConfigurationCache.get(channelConfigKey, () -> AccessorCacheValue.create(getChannelConfiguration(channel))).unwrap(applicationContext);
            case GET_CONFIGURATION_FOR:
                final String property = (String) args[0];
                // The property name is appended to the method name so each property gets its own
                // entry in the shared cache, e.g. getConfigurationFor_rootUrl.
                final ConfigurationAccessorCacheKey getConfigurationForKey = new ConfigurationAccessorCacheKey(networkId, configurationPathIds, GET_CONFIGURATION_FOR + "_" + property);
                return cache.get(getConfigurationForKey, () -> AccessorCacheValue.create(getConfigurationFor(property))).unwrap(applicationContext);
            default:
                // Special translatable properties
                if (TRANSLATABLE_PROPERTIES.containsKey(methodName)) {
                    final String propertyName = PropertyHelper.getPropertyName(method);
                    // Direct properties always come from the current configuration. Any other
                    // property is resolved through the proxy's own getConfigurationFor, so that
                    // lookup goes through the cache.
                    final Configuration translationConfig = DIRECT_PROPERTIES.contains(propertyName) ? getConfiguration() : ((ConfigurationAccessor) proxy).getConfigurationFor(PropertyHelper.getPropertyName(method));
                    return dataTranslationHandler.getValue(translationConfig, TRANSLATABLE_PROPERTIES.get(methodName));
                } else { // Generic properties
                    // The key ignores the call arguments: generic properties are cached by method
                    // name alone.
                    final ConfigurationAccessorCacheKey getValueKey = new ConfigurationAccessorCacheKey(networkId, configurationPathIds, methodName);
                    return cache.get(getValueKey, () -> {
                        Object value;
                        if (GET_LOG_CONFIGURATION.equals(methodName)) {
                            // The special getters below are computed by dedicated methods. Their
                            // results are cached the same way as plain properties.
                            value = getLogConfiguration(proxy);
                        } else if (GET_PASSWORDS.equals(methodName)) {
                            value = getPasswords(false);
                        } else if (GET_ACCESS_PASSWORDS.equals(methodName)) {
                            value = getPasswords(true);
                        } else if (IS_TOTP_ENABLED.equals(methodName)) {
                            value = isTotpEnabled();
                        } else if (IS_FIREBASE_PRIVATE_KEY_SET.equals(methodName)) {
                            value = isPropertySet(ConfigurationDTO.FIREBASE_PRIVATE_KEY);
                        } else if (IS_MAP_SERVER_API_KEY_SET.equals(methodName)) {
                            value = isPropertySet(ConfigurationDTO.MAP_SERVER_API_KEY);
                        } else {
                            value = getValue(method);
                        }
                        // Every result, including null, is wrapped before caching and unwrapped
                        // against the application context on each return.
                        return AccessorCacheValue.create(value);
                    }).unwrap(applicationContext);
                }
        }
    }

    @Override
    public String toString() {
        // Uses only the configuration id, not the network or path ids.
        return "ConfigurationAccessor#" + configurationId;
    }

    /**
     * Builds a placeholder that is marked defined but carries no settings. It represents a missing
     * or disabled channel and references the configuration it belongs to. SMS channels get the SMS
     * subtype. The editable flag becomes canBeDefined.
     */
    private ChannelConfiguration emptyChannelConfiguration(final Configuration configuration, final Channel channel, final boolean locked, final boolean editable) {
        final ChannelConfiguration result = channel.isSms() ? new SmsChannelConfiguration() : new ChannelConfiguration();
        result.setConfiguration(configuration);
        result.setChannel(channel);
        result.setDefined(true);
        result.setLocked(locked);
        result.setCanBeDefined(editable);
        return result;
    }

    /**
     * Fallback used only when resolution produced null. apiUrl becomes the new-structure full URL
     * plus "/api". The user search mode falls back to searching all users. Any other name stays
     * null.
     */
    private Object geDefaultValue(final String name) {
        if (API_URL.equals(name)) {
            return getFullUrl(true) + "/api";
        } else if (ConfigurationDTO.USER_SEARCH_IN_MENU_MODE.getName().equals(name)) {
            return UserSearchInMenuMode.ALL_IN_USER_SEARCH;
        } else {
            return null;
        }
    }

    /**
     * Obtain a collection of values for the given property from the current configuration
     *
     * @param propertyName The collection property name
     * @param returnType The expected return type. If a List, the values are sorted
     */
    private Collection<?> getAccumulativeCollection(final String propertyName, final Class<?> returnType) {
        // Walks from the current configuration to the root and collects the union into a set, so
        // duplicates across levels collapse.
        final Set collection = new HashSet();
        for (Configuration current = getConfiguration(); current != null; current = current.getParent()) {
            final BeanWrapper beanWrapper = InvocationContext.wrap(current);
            Collection currentDefined = (Collection) beanWrapper.getPropertyValue(propertyName);
            if (currentDefined != null) {
                // A locked entry counts only if the same level also defines it. For example, a
                // parent that locks {a, b} but defines only {a} contributes just {a}.
                if (LOCKED_PROPERTIES.equals(propertyName)) {
                    // We should only save locked properties that are also defined!
                    currentDefined = new HashSet(currentDefined);
                    currentDefined.retainAll((Collection) beanWrapper.getPropertyValue(DEFINED_PROPERTIES));
                }
                collection.addAll(currentDefined);
            }
        }
        // For list return types the union is sorted when the elements allow it. Otherwise the list
        // keeps the set's unordered iteration order.
        if (List.class.isAssignableFrom(returnType)) {
            final List list = new ArrayList(collection);
            try {
                Collections.sort(list);
            } catch (final Exception e) {
                // Just ignore - not all objects are sortable
            }
            return list;
        } else {
            return collection;
        }
    }

    private Set<Language> getAllowedLanguages() {

        // Obtain the configured allowed languages
        @SuppressWarnings("unchecked")
        final Set<Language> allowed = (Set<Language>) getValue(ConfigurationDTO.ALLOWED_LANGUAGES.getName(), HashSet.class);

        if (additionalLanguages != null) {
            // Include additional non-configured languages
            additionalLanguages.stream().map(id -> rawEntityManagerHandler.find(Language.class, id))
                    .filter(l -> {
                        final BuiltinLanguage template = l.getTemplate();
                        return allowed.stream().noneMatch(l2 -> l2.getTemplate() == template);
                    })
                    .forEach(allowed::add);
        }

        return allowed;

    }

    /**
     * Obtain the first defined (or locked) channel configuration found
     */
    private ChannelConfiguration getChannelConfiguration(final Channel channel) {
        final Configuration configuration = getConfiguration();
        final List<Configuration> list = applicationContext.getBean(ConfigurationHandler.class).getAncestors(configuration);
        // With a single element there are no ancestors, so no locked definition can override the
        // current one.
        if (list.size() > 1) {
            // The loops treat the ancestor list as running from the current configuration to the
            // root. Reverse iteration therefore starts at the root and moves down.
            final ListIterator<Configuration> it = list.listIterator(list.size());

            // Iterate in reverse
            while (it.hasPrevious()) {
                final Configuration current = it.previous();
                final ChannelConfiguration cc = current.getChannelConfiguration(channel);
                // The check runs before the locked test, so the current configuration's own lock
                // never counts in this pass. It is handled by the forward loop below.
                if (current.equals(configuration)) {
                    break;
                }
                if (cc != null && cc.isDefined() && cc.isLocked()) {
                    if (cc.isEnabled()) {
                        return cc;
                    } else {
                        // The channel is disabled - return an empty object to represent this
                        return emptyChannelConfiguration(cc.getConfiguration(), channel, cc.isLocked(), false);
                    }
                }
            }
        }

        // Now iterate from the current configuration till the root
        for (final Configuration current : list) {
            final ChannelConfiguration cc = current.getChannelConfiguration(channel);
            if (cc != null && cc.isDefined()) {
                if (cc.isEnabled()) {
                    return cc;
                } else {
                    // The channel is disabled - return an empty object to represent this
                    return emptyChannelConfiguration(cc.getConfiguration(), channel, cc.isLocked(), true);
                }
            }
        }

        // There was no configuration for the channel - return an empty object referencing this configuration
        return emptyChannelConfiguration(configuration, channel, false, true);
    }

    /**
     * Return the applicable configuration for the prefetched id
     */
    private Configuration getConfiguration() {
        // Looked up by id on every call. Callers needing several values from it should keep the
        // result locally.
        return rawEntityManagerHandler.find(Configuration.class, configurationId);
    }

    /**
     * Obtains the applicable configuration for a given property.
     */
    private Configuration getConfigurationFor(final String property) {
        // Blank names are rejected before the bean lookup, so both null and empty names fail with
        // the same exception.
        if (StringUtils.isBlank(property)) {
            throw new IllegalArgumentException("Configuration property can not be null");
        }
        final ConfigurationHandler configurationHandler = applicationContext.getBean(ConfigurationHandler.class);
        // Only configurable properties have a defining configuration. Any other name fails instead
        // of returning null.
        if (configurationHandler.getConfigurableProperties().contains(property)) {
            final Pair<Configuration, Object> defined = getDefined(property);
            // Null only when getDefined finds no configuration in the chain that is either global
            // or defines the property.
            return defined == null ? null : defined.getFirst();
        } else {
            throw new IllegalArgumentException("Invalid property: " + property + ". The configuration can be obtained only from configurable properties");
        }
    }

    /**
     * Obtain the applicable value and the configuration where it was defined for a given property
     */
    private Pair<Configuration, Object> getDefined(final String propertyName) {
        final Configuration configuration = getConfiguration();
        // Starts from the full chain. It may be replaced below by a shorter chain that begins at a
        // locking ancestor.
        List<Configuration> ancestors = applicationContext.getBean(ConfigurationHandler.class).getAncestors(configuration);
        // Iterate in reverse, so we can find the first defined & locked
        for (final ListIterator<Configuration> it = ancestors.listIterator(ancestors.size()); it.hasPrevious();) {
            final Configuration current = it.previous();
            // Both sets must contain the name. A lock on a property that level does not define has
            // no effect.
            final boolean found = current.getDefinedProperties().contains(propertyName) && current.getLockedProperties().contains(propertyName);
            if (found) {
                ancestors = applicationContext.getBean(ConfigurationHandler.class).getAncestors(current);
                break;
            }
        }

        // Iterate on the ancestors list, looking for the first defined
        for (final Configuration current : ancestors) {
            // The global configuration has no parent and always supplies a value, even if it does
            // not list the property as defined. For example, with root defining and locking X and
            // child defining X, the chain is cut at root and root's value is returned.
            final boolean global = current.getParent() == null;
            final boolean defined = current.getDefinedProperties().contains(propertyName);
            if (global || defined) {
                return Pair.create(current, InvocationContext.wrap(current).getPropertyValue(propertyName));
            }
        }

        // Should never happen on the global configuration
        return null;
    }

    /**
     * Find the first available value for a given property name
     */
    private Object getFirstAvailable(final String propertyName) {
        // Iterate the parents until we can find a non-empty value
        for (Configuration current = getConfiguration(); current != null; current = current.getParent()) {
            // Availability depends on the kind of value, not only on whether it is non-null.
            boolean available;
            Object value = InvocationContext.wrap(current).getPropertyValue(propertyName);
            if (value instanceof BaseHelpContent) {
                final BaseHelpContent htc = (BaseHelpContent) value;
                // Help content in its original form always counts as available. Its original text
                // is loaded from the static content service and set on the entity before it is
                // returned.
                if (HelpContentDefinitionType.ORIGINAL == htc.getDefinitionType()) {
                    available = true;
                    // Restore the original value
                    final StaticContentServiceLocal staticContentService = applicationContext.getBean(StaticContentServiceLocal.class);
                    final String originalValue = staticContentService.readOriginalHelp(htc.getNature());
                    htc.setOriginalContent(originalValue);
                } else {
                    // Other help content and static content count only when customized. Otherwise
                    // the search moves on to the parent.
                    available = ((BaseHelpContent) value).isCustomized();
                }
            } else if (value instanceof BaseStaticContent) {
                available = ((BaseStaticContent) value).isCustomized();
            } else {
                // Plain values count when ObjectHelper considers them non-empty, so empty values
                // fall through to the parent.
                available = ObjectHelper.isNotEmpty(value);
            }
            if (available) {
                return value;
            }
        }
        // No level had a usable value. getValue then applies the default.
        return null;
    }

    /**
     * Returns a forced value when another setting disables a feature, or null to let normal
     * resolution continue. getValue checks it before defined/locked inheritance, so it overrides
     * any configured value.
     */
    private Object getFixedValue(final String name) {
        // When e-mail is not required, there is no e-mail validation
        if (ConfigurationDTO.EMAIL_VALIDATION.getName().equals(name)) {
            final Object required = getValue(ConfigurationDTO.EMAIL_REQUIRED.getName(), ConfigurationDTO.EMAIL_REQUIRED.getType());
            // Only an explicit FALSE forces an empty validation set. A null or coerced-true value
            // leaves normal resolution in place.
            if (Boolean.FALSE.equals(required)) {
                return Collections.emptySet();
            }
        } else if (ConfigurationDTO.GROUPS_FOR_USER_SEARCH_IN_MENU.getName().equals(name)) {
            final Object searchMode = getValue(ConfigurationDTO.USER_SEARCH_IN_MENU_MODE.getName(), ConfigurationDTO.USER_SEARCH_IN_MENU_MODE.getType());
            // Groups only matter in SPECIFIC_GROUPS mode. In any other mode, including a null
            // mode, the groups are forced empty.
            if (!UserSearchInMenuMode.SPECIFIC_GROUPS.equals(searchMode)) {
                return Collections.emptySet();
            }
        }
        return null;
    }

    /**
     * Obtain the full configuration URL
     */
    private String getFullUrl(final boolean newStructure) {

        final Configuration config = getConfiguration();

        // Get the root URL and trim trailing slash (will be appended later)
        final String rootUrl = StringUtils.removeEnd(StringHelper.trimToNull(getValue(ConfigurationDTO.ROOT_URL.getName(), String.class)), "/");

        // If the root url isn't the default's, the full URL will be only rootUrl + "/" + path
        final boolean differentRoot = !Objects.equals(rootUrl, StringUtils.removeEnd(getGlobalDefault().getRootUrl(), "/"));

        // Get the path, but remove leading and trailing slash (they will be appended later)
        final String path = StringUtils.removeEnd(StringHelper.removeStart(StringHelper.trimToNull(config.getPath()), "/"), "/");

        // Build the URL
        final StringBuilder url = new StringBuilder();
        url.append(rootUrl);
        // The network segment is added when the root URL matches the global default's, or when
        // this is the global default configuration. For example, root R, network internal name
        // shop, path /main/: old structure gives R/shop/main, and new structure gives R/main if
        // shop is the default network.
        if (!differentRoot || (config.isGlobal() && config.isDefaultConfig())) {
            final Network network = config.getNetwork();
            // Configurations without a network get the fixed "global" segment.
            if (network == null) { // The global namespace
                url.append('/').append("global");
            } else if (!newStructure || !network.isDefaultNetwork()) {
                url.append('/').append(network.getInternalName());
            }
        }
        if (path != null) {
            url.append('/').append(path);
        }
        return url.toString();

    }

    private Set<String> getFullUrls() {
        // Insertion order keeps the new-structure URL first. The set collapses the two forms into
        // one when they are equal, as for non-default networks.
        final Set<String> urls = new LinkedHashSet<String>();
        urls.add(getFullUrl(true));
        urls.add(getFullUrl(false));
        return urls;
    }

    /**
     * Follows parent links from the current configuration up to the configuration with no parent.
     */
    private Configuration getGlobalDefault() {
        Configuration c = getConfiguration();
        while (c.getParent() != null) {
            c = c.getParent();
        }
        return c;
    }

    private Language getLanguage() {
        // getAllowedLanguages returns a new set, so adding the default language here is local to
        // this call.
        final Set<Language> allowed = getAllowedLanguages();
        final Language defaultLanguage = (Language) getValue(ConfigurationDTO.DEFAULT_LANGUAGE.getName(), Language.class);
        if (defaultLanguage != null) {
            allowed.add(defaultLanguage);
        }
        // With no configured languages, every language is listed. The one with the English
        // template is preferred, otherwise the first listed. An empty language list is an error.
        if (allowed.isEmpty()) {
            final List<Language> languages = InvocationContext.bean(LanguageServiceLocal.class).listAll();
            if (languages.isEmpty()) {
                throw new IllegalStateException("No languages found!");
            }
            for (final Language language : languages) {
                if (language.getTemplate() == BuiltinLanguage.EN) {
                    return language;
                }
            }
            return CollectionHelper.first(languages);
        } else if (allowed.size() == 1) {
            return CollectionHelper.first(allowed);
        } else {

            // First get the locales
            final List<Locale> locales = LocaleHelper.toLocales(this.locales);

            // Search using the builtin languages with the desired locales
            for (final Locale locale : locales) {
                final BuiltinLanguage builtin = LocaleHelper.mapLocale(locale);
                if (builtin != null) {

                    // Search in the allowed languages
                    for (final Language language : allowed) {
                        if (language.getTemplate().equals(builtin)) {
                            return language;
                        }
                    }
                }
            }

            // Couldn't find a matching locale: just use the default language
            return (Language) getValue(ConfigurationDTO.DEFAULT_LANGUAGE.getName(), Language.class);
        }
    }

    /**
     * Returns a LogConfiguration with each property filled from the configuration values
     */
    private LogConfiguration getLogConfiguration(final Object proxy) {
        // A BeanWrapper built from the class instantiates a new LogConfiguration, which is then
        // filled property by property.
        final BeanWrapper beanWrapper = new BeanWrapperImpl(LogConfiguration.class);
        final PropertyDescriptor[] descriptors = beanWrapper.getPropertyDescriptors();
        for (final PropertyDescriptor descriptor : descriptors) {
            try {
                // Each bean property is resolved by its name and type like any accessor getter.
                final String name = descriptor.getName();
                final Class<?> type = descriptor.getPropertyType();
                final Object value = getValue(name, type);
                beanWrapper.setPropertyValue(name, value);
            } catch (final Exception e) {
                // Just ignore the property
            }
        }
        return (LogConfiguration) beanWrapper.getWrappedInstance();
    }

    private List<PasswordType> getPasswords(final boolean onlyAccess) {
        // These channels come from getValue, which already removed disabled channels.
        final List<Channel> channels = (List<Channel>) getValue(CHANNELS, List.class);
        if (CollectionHelper.isEmpty(channels)) {
            return Collections.emptyList();
        }
        // Access-only requests look at ACCESS credentials. Otherwise every credential usage is
        // checked.
        final EnumSet<CredentialUsage> usages = onlyAccess ? EnumSet.of(CredentialUsage.ACCESS) : EnumSet.allOf(CredentialUsage.class);
        // A set removes duplicate password types shared by several channels or usages before the
        // sorted list is built.
        final Set<PasswordType> passwordTypes = new HashSet<>();
        for (final Channel channel : channels) {
            final ChannelConfiguration channelConfiguration = getChannelConfiguration(channel);
            if (channelConfiguration != null) {
                for (final CredentialUsage usage : usages) {
                    final PasswordType pwdType = channelConfiguration.getCredentials(usage).getPassword();
                    if (pwdType != null) {
                        passwordTypes.add(pwdType);
                    }
                }
            }
        }
        return CollectionHelper.sort(passwordTypes);
    }

    private Object getValue(final Method method) {
        // The getter's return type drives collection normalization and coercion of the resolved
        // value.
        return getValue(PropertyHelper.getPropertyName(method), method.getReturnType());
    }

    /**
     * Resolution order is: accumulative collections, direct properties, computed URLs, forced
     * values, defined/locked inheritance for configurable properties, and finally the first
     * non-empty value up the chain. The default applies only when that produces null.
     */
    private Object getValue(final String propertyName, final Class<?> returnType) {
        Object value = null;
        if (ACCUMULATIVE_COLLECTIONS.contains(propertyName)) {

            // Handle "accumulative" collections
            final Collection col = getAccumulativeCollection(propertyName, returnType);
            // The accumulative result is treated as a list here, so channels must be requested
            // with a List return type. Channels whose resolved configuration is missing or
            // disabled are removed.
            if (CHANNELS.equals(propertyName)) {
                // Filter out disabled channels
                ((List<Channel>) col).removeIf(ch -> {
                    final ChannelConfiguration cc = getChannelConfiguration(ch);
                    return cc == null || !cc.isEnabled();
                });
            }
            // Accumulative collections return here, skipping the default value and normalization
            // steps below.
            return col;
        } else if (DIRECT_PROPERTIES.contains(propertyName)) {
            final Configuration conf = getConfiguration();
            return InvocationContext.wrap(conf).getPropertyValue(propertyName);
        } else if (FULL_URL.equals(propertyName)) {
            return getFullUrl(true);
        } else if (FULL_URLS.equals(propertyName)) {
            return getFullUrls();
        } else if ((value = getFixedValue(propertyName)) != null) {
            // Return the found fixed value
            return value;
        } else if (applicationContext.getBean(ConfigurationHandler.class).getConfigurableProperties().contains(propertyName)) {

            // Handle defined / locked properties
            final Pair<Configuration, Object> defined = getDefined(propertyName);
            value = (defined == null) ? null : defined.getSecond();

        } else {
            // Simple property
            value = getFirstAvailable(propertyName);
        }
        if (value == null) {
            value = geDefaultValue(propertyName);
        }

        // Collection results are never null. A Set return type gets a new HashSet; any other
        // collection type gets a sorted copy.
        if (Collection.class.isAssignableFrom(returnType)) {
            value = CollectionHelper.orEmpty((Collection) value);
            if (Set.class.isAssignableFrom(returnType)) {
                return new HashSet((Collection<?>) value);
            } else {
                return CollectionHelper.sort((Collection) value);
            }
        } else {
            // Ensure we return the correct type
            return CoercionHelper.coerce(returnType, value);
        }
    }

    /**
     * Resolves the property like its getter would, but reports only whether the value is
     * non-blank.
     */
    private boolean isPropertySet(final Property<?, ConfigurationDTO> property) {
        return StringHelper.isNotBlank(getValue(property.getName(), property.getType()));
    }

    /**
     * Returns true as soon as any enabled channel has TOTP on for any credential usage. It is
     * false when there are no enabled channels.
     */
    private boolean isTotpEnabled() {
        // A null channel list is treated as empty, so the loop simply does not run.
        final List<Channel> channels = CollectionHelper.orEmpty((List<Channel>) getValue(CHANNELS, List.class));
        for (final Channel current : channels) {
            final ChannelConfiguration cfg = getChannelConfiguration(current);
            if (cfg != null) {
                for (final CredentialUsage usage: EnumSet.allOf(CredentialUsage.class)) {
                    final boolean totpEnabled = cfg.getCredentials(usage).isTotp();
                    if (totpEnabled) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
