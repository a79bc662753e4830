/*
 * Builds the Elasticsearch field names that subclasses use to index and query basic profile fields
 * and custom fields, and adds a few search helpers. Most names are a base name joined to a type
 * suffix with "$" by suffix(). Period bounds use a "." path instead. The overloads taking
 * HasValueMatch check the runtime kind, BasicProfileField first and CustomField second, and return
 * null for anything else, so callers must handle null. Instances also look up handler beans from
 * InvocationContext lazily and cache them per instance.
 */
package org.alnovel.impl.search.elasticsearch;

import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.HasValueMatch;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.utils.StringHelper;
import org.elasticsearch.script.Script;
import org.elasticsearch.script.ScriptType;

/**
 * Base class for Elasticsearch accessors, with helpers for index field names
 */
public abstract class ESAccessor {

    /**
     * Public names for subclasses; HAS_PROFILE_IMAGE is also what storedFieldName returns for the
     * IMAGE profile field, and TYPE_KEYWORD holds the same text as the private KEYWORD suffix.
     */
    public static final String TYPE_KEYWORD = "keyword";
    public static final String TYPE_FLOAT = "float";
    public static final String NETWORK = "network";
    public static final String CHANNEL = "channel";
    public static final String OTHER_BROKERS = "otherBrokers";
    public static final String OWNER = "owner";
    public static final String BROKER = "broker";
    public static final String GROUP = "group";
    public static final String USER = "user";
    public static final String BEGIN = "begin";
    public static final String END = "end";
    public static final String MIN = "min";
    public static final String MAX = "max";
    public static final String ZIP_PLAIN = "zipPlain";
    public static final String PO_BOX_PLAIN = "poBoxPlain";
    public static final String COUNTRY_NAME = "countryName";
    public static final String DISPLAY_FOR_MANAGERS = "displayForManagers";
    public static final String DISPLAY_FOR_OTHERS = "displayForOthers";
    public static final String HIDE_EMAIL = "hideEmail";
    public static final String HIDDEN_CUSTOM_PROFILE_FIELDS = "hiddenCustomProfileFields";
    public static final String HIDE_PREFERRED_PHONE = "hidePreferredPhone";
    public static final String USER_STATUS = "userStatus";
    public static final String ADDRESSES = "addresses";
    public static final String AD_ADDRESSES = "adAddresses";
    public static final String HAS_PROFILE_IMAGE = "hasProfileImage";
    public static final String NATURE = "nature";
    public static final String STATUS = "status";

    /**
     * Suffixes appended after "$" by the matching helper methods, so each names one way a value is
     * stored: integerSuffix("age") gives "age$integer".
     */
    private static final String PUBLIC = "public";
    private static final String PRIVATE = "private";
    private static final String KEYWORD = "keyword";
    private static final String INTEGER = "integer";
    private static final String IGNORED = "ignored";
    private static final String ID = "id";
    private static final String DECIMAL = "decimal";
    private static final String DATE = "date";
    private static final String BOOLEAN = "boolean";
    private static final String TEXT = "text";

    /**
     * Collects the language templates a search may cover: the configured default language plus
     * every allowed language. A non-null user gets the configuration that applies to that user;
     * null falls back to the current session's configuration, so a session must exist in that
     * case. The EnumSet drops duplicates, such as a default language that is also listed as
     * allowed.
     */
    public static Set<BuiltinLanguage> allLanguages(final BasicUser user) {
        ConfigurationAccessor configuration;
        if (user != null) {
            configuration = InvocationContext.bean(ConfigurationHandler.class).getAccessor(user);
        } else {
            configuration = InvocationContext.getSessionData().getConfiguration();
        }
        final Set<BuiltinLanguage> languages = EnumSet.noneOf(BuiltinLanguage.class);
        languages.add(configuration.getLanguage().getTemplate());
        configuration.getAllowedLanguages().stream().map(Language::getTemplate).forEach(languages::add);
        return languages;
    }

    /**
     * Custom fields get the camelized nature name, then "Field$" and the internal name, so fields
     * of different natures with the same internal name stay apart. Basic profile fields reuse
     * their stored name, and any other kind yields null.
     */
    public static String baseName(final HasValueMatch field) {
        if (field instanceof CustomField) {
            final CustomField<?, ?, ?> custom = (CustomField<?, ?, ?>) field;
            return StringHelper.camelize(custom.getNature().name()) + "Field$" + custom.getInternalName();
        } else if (field instanceof BasicProfileField) {
            return storedFieldName((BasicProfileField) field);
        } else {
            return null;
        }
    }

    public static String booleanSuffix(final String name) {
        return suffix(name, BOOLEAN);
    }

    public static String dateSuffix(final String name) {
        return suffix(name, DATE);
    }

    public static String decimalSuffix(final String name) {
        return suffix(name, DECIMAL);
    }

    /**
     * String-typed fields match exactly on the keyword form of the base name (base + "$keyword"),
     * because text types are stored under the "$ignored" name; every other type matches on its
     * typed stored field.
     */
    public static String exactMatchFieldName(final CustomField<?, ?, ?> field) {
        if (field.getType().isString()) {
            return keywordSuffix(baseName(field));
        } else {
            return storedFieldName(field);
        }
    }

    /**
     * Checks the runtime type; which overload a call reaches depends on the argument's static
     * type, so a CustomField reference goes straight to the overload above.
     */
    public static String exactMatchFieldName(final HasValueMatch field) {
        if (field instanceof BasicProfileField) {
            return storedFieldName((BasicProfileField) field);
        } else if (field instanceof CustomField<?, ?, ?>) {
            return exactMatchFieldName((CustomField<?, ?, ?>) field);
        }
        return null;
    }

    public static String idSuffix(final String name) {
        return suffix(name, ID);
    }

    public static String ignoredSuffix(final String name) {
        return suffix(name, IGNORED);
    }

    public static String integerSuffix(final String name) {
        return suffix(name, INTEGER);
    }

    public static String keywordSuffix(final String name) {
        return suffix(name, KEYWORD);
    }

    /**
     * Maps each language from allLanguages to its analyzer name and drops languages without one.
     * "text" is always added, so the set is never empty, even when no analyzer is found.
     */
    public static Set<String> languageSuffixes(final BasicUser user) {
        final Set<String> suffixes = allLanguages(user).stream().map(BuiltinLanguage::getElasticsearchAnalyzer).filter(Objects::nonNull).collect(Collectors.toSet());
        suffixes.add(TEXT);
        return suffixes;
    }

    /**
     * Builds an inline painless script; the code is taken as a CharSequence so a StringBuilder can
     * be passed, and it is converted to a String here.
     */
    public static Script newScript(final CharSequence code, final Map<String, Object> params) {
        return new Script(ScriptType.INLINE, "painless", code.toString(), params);
    }

    public static String periodBegin(final Property<?, ?> property) {
        return periodBegin(property.getName());
    }

    /**
     * Period bounds are nested properties joined with ".", not "$"-suffixed fields:
     * periodBegin("validity") gives "validity.begin".
     */
    public static String periodBegin(final String name) {
        return name + "." + BEGIN;
    }

    public static String periodEnd(final Property<?, ?> property) {
        return periodEnd(property.getName());
    }

    public static String periodEnd(final String name) {
        return name + "." + END;
    }

    public static String privateSuffix(final String name) {
        return suffix(name, PRIVATE);
    }

    public static String publicSuffix(final String name) {
        return suffix(name, PUBLIC);
    }

    /**
     * Full name sorts on its keyword form, the camelized name plus "$keyword"; other basic fields
     * sort on their stored name, which for IMAGE is hasProfileImage.
     */
    public static String sortFieldName(final BasicProfileField field) {
        if (field == BasicProfileField.FULL_NAME) {
            return keywordSuffix(StringHelper.camelize(field.name()));
        } else {
            return storedFieldName(field);
        }
    }

    /**
     * Returns null for types that are not sortable, so callers must skip sorting on such a field;
     * string types sort on the keyword form, others on the typed stored field.
     */
    public static String sortFieldName(final CustomField<?, ?, ?> field) {
        if (!field.getType().isSortable()) {
            return null;
        } else if (field.getType().isString()) {
            final String name = baseName(field);
            return keywordSuffix(name);
        } else {
            return storedFieldName(field);
        }
    }

    public static String sortFieldName(final HasValueMatch field) {
        if (field instanceof BasicProfileField) {
            return sortFieldName((BasicProfileField) field);
        } else if (field instanceof CustomField<?, ?, ?>) {
            return sortFieldName((CustomField<?, ?, ?>) field);
        }
        return null;
    }

    /**
     * The image field is stored as a flag named hasProfileImage rather than under its camelized
     * name.
     */
    public static String storedFieldName(final BasicProfileField field) {
        if (field == BasicProfileField.IMAGE) {
            return HAS_PROFILE_IMAGE;
        } else {
            return StringHelper.camelize(field.name());
        }
    }

    /**
     * Picks the suffix from the field type. Dates become base + "$date", integers "$integer",
     * selections and linked entities "$id", the text-like types "$ignored" and dynamic selections
     * "$keyword". Any type not listed reaches default and returns null.
     */
    public static String storedFieldName(final CustomField<?, ?, ?> field) {
        final String name = baseName(field);
        switch (field.getType()) {
            case BOOLEAN:
                return booleanSuffix(name);
            case DATE:
                return dateSuffix(name);
            case DECIMAL:
                return decimalSuffix(name);
            case DYNAMIC_SELECTION:
                return keywordSuffix(name);
            case INTEGER:
                return integerSuffix(name);
            case LINKED_ENTITY:
            case MULTI_SELECTION:
            case SINGLE_SELECTION:
                return idSuffix(name);
            case RICH_TEXT:
            case STRING:
            case TEXT:
            case URL:
                return ignoredSuffix(name);
            default:
        }
        return null;
    }

    public static String storedFieldName(final HasValueMatch field) {
        if (field instanceof BasicProfileField) {
            return storedFieldName((BasicProfileField) field);
        } else if (field instanceof CustomField<?, ?, ?>) {
            return storedFieldName((CustomField<?, ?, ?>) field);
        }
        return null;
    }

    /**
     * The cast is needed: without it the call would resolve to this same overload, the most
     * specific one, and recurse without end.
     */
    public static String storedFieldName(final UserCustomField field) {
        return storedFieldName((CustomField<?, ?, ?>) field);
    }

    /**
     * Single joining rule for all typed names: suffix("name", "date") gives "name$date".
     */
    public static String suffix(final String name, final String suffix) {
        return name + "$" + suffix;
    }

    public static String textSuffix(final String name) {
        return suffix(name, TEXT);
    }

    private ConversionHandler _conversionHandler;
    private EntityManagerHandler _entityManagerHandler;
    private CustomFieldValueHandler _customFieldValueHandler;
    private ProfileFieldHandler _profileFieldHandler;
    private GroupsHandler _groupsHandler;

    /**
     * Each handler getter looks the bean up in InvocationContext on first use and keeps it in its
     * field, so later calls reuse that instance.
     */
    protected ConversionHandler conversionHandler() {
        if (_conversionHandler == null) {
            _conversionHandler = InvocationContext.bean(ConversionHandler.class);
        }
        return _conversionHandler;
    }

    protected CustomFieldValueHandler customFieldValueHandler() {
        if (_customFieldValueHandler == null) {
            _customFieldValueHandler = InvocationContext.bean(CustomFieldValueHandler.class);
        }
        return _customFieldValueHandler;
    }

    protected EntityManagerHandler entityManagerHandler() {
        if (_entityManagerHandler == null) {
            _entityManagerHandler = InvocationContext.bean(EntityManagerHandler.class);
        }
        return _entityManagerHandler;
    }

    protected GroupsHandler groupsHandler() {
        if (_groupsHandler == null) {
            _groupsHandler = InvocationContext.bean(GroupsHandler.class);
        }
        return _groupsHandler;
    }

    protected ProfileFieldHandler profileFieldHandler() {
        if (_profileFieldHandler == null) {
            _profileFieldHandler = InvocationContext.bean(ProfileFieldHandler.class);
        }
        return _profileFieldHandler;
    }

}
