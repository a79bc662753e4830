/*
 * Builds the field names used in OpenSearch documents and queries, and gives subclasses cached
 * access to service beans. A name is a base name plus "$" and a type token, so one custom field
 * can be stored under the suffix for its value type yet be matched or sorted under another. Period
 * bounds use a "." path instead. The HasValueMatch overloads of baseName, storedFieldName,
 * exactMatchFieldName and sortFieldName branch on BasicProfileField versus CustomField and return
 * null for anything else. Each instance accessor fetches its bean from InvocationContext on its
 * first call and keeps it in a field.
 */
package org.alnovel.impl.search.opensearch;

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
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.users.GroupsHandler;
import org.alnovel.impl.users.ProductsHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.HasValueMatch;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.utils.StringHelper;
import org.opensearch.script.Script;
import org.opensearch.script.ScriptType;

public abstract class OpenSearchAccessor {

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
     * Type tokens placed after the "$" by the suffix helpers below; TEXT is also the fixed entry
     * that languageSuffixes always adds.
     */
    private final static String PUBLIC = "public";
    private final static String PRIVATE = "private";

    private final static String KEYWORD = "keyword";
    private final static String INTEGER = "integer";
    private final static String IGNORED = "ignored";
    private final static String ID = "id";
    private final static String DECIMAL = "decimal";
    private final static String DATE = "date";
    private final static String BOOLEAN = "boolean";
    private final static String TEXT = "text";

    /**
     * Collects the template of the configured language and of every allowed language, and the
     * EnumSet drops duplicates, so a language that is both default and allowed appears once. With
     * a logged user the configuration is resolved for that user; otherwise the current session's
     * configuration is used.
     */
    public static Set<BuiltinLanguage> allLanguages(final BasicUser loggedUser) {
        final ConfigurationAccessor cfg;
        if (loggedUser != null) {
            cfg = InvocationContext.bean(ConfigurationHandler.class).getAccessor(loggedUser);
        } else {
            cfg = InvocationContext.getSessionData().getConfiguration();
        }

        final Set<BuiltinLanguage> templates = EnumSet.noneOf(BuiltinLanguage.class);
        templates.add(cfg.getLanguage().getTemplate());
        cfg.getAllowedLanguages().stream().map(Language::getTemplate).forEach(templates::add);
        return templates;
    }

    public static String baseName(final HasValueMatch vm) {
        if (vm instanceof CustomField<?, ?, ?>) {
            final CustomField<?, ?, ?> cf = (CustomField<?, ?, ?>) vm;
            // The base name already holds one "$", so a typed name ends up as camelized nature +
            // "Field$" + internal name + "$" + type token.
            return StringHelper.camelize(cf.getNature().name()) + "Field$" + cf.getInternalName();
        } else if (vm instanceof BasicProfileField) {
            return storedFieldName((BasicProfileField) vm);
        } else {
            return null;
        }
    }

    /**
     * The suffix helpers differ only in the type token they pass to suffix.
     */
    public static String booleanSuffix(final String fieldName) {
        return suffix(fieldName, BOOLEAN);
    }

    public static String dateSuffix(final String fieldName) {
        return suffix(fieldName, DATE);
    }

    public static String decimalSuffix(final String fieldName) {
        return suffix(fieldName, DECIMAL);
    }

    /**
     * For string types the exact match goes to the "$keyword" name, whereas storedFieldName puts
     * STRING values under "$ignored"; for other types the exact match name is the stored name.
     */
    public static String exactMatchFieldName(final CustomField<?, ?, ?> cf) {
        if (cf.getType().isString()) {
            return keywordSuffix(baseName(cf));
        } else {
            return storedFieldName(cf);
        }
    }

    /**
     * A basic profile field's exact match name is its stored name; custom fields go through the
     * type-based overload above.
     */
    public static String exactMatchFieldName(final HasValueMatch vm) {
        if (vm instanceof BasicProfileField) {
            return storedFieldName((BasicProfileField) vm);
        } else if (vm instanceof CustomField<?, ?, ?>) {
            return exactMatchFieldName((CustomField<?, ?, ?>) vm);
        } else {
            return null;
        }
    }

    public static String idSuffix(final String fieldName) {
        return suffix(fieldName, ID);
    }

    public static String ignoredSuffix(final String fieldName) {
        return suffix(fieldName, IGNORED);
    }

    public static String integerSuffix(final String fieldName) {
        return suffix(fieldName, INTEGER);
    }

    public static String keywordSuffix(final String fieldName) {
        return suffix(fieldName, KEYWORD);
    }

    /**
     * Returns the OpenSearch analyzer name of each language template, skipping templates without
     * one, plus "text", so the result is never empty; a new set is built on each call.
     */
    public static Set<String> languageSuffixes(final BasicUser loggedUser) {
        final Set<String> set = allLanguages(loggedUser).stream()
                .map(BuiltinLanguage::getOpenSearchAnalyzer).filter(Objects::nonNull).collect(Collectors.toSet());
        set.add(TEXT);
        return set;
    }

    /**
     * Wraps the source as an inline painless script. Any CharSequence, such as a StringBuilder, is
     * converted with toString, and params is passed as given.
     */
    public static Script newScript(final CharSequence script, final Map<String, Object> params) {
        return new Script(ScriptType.INLINE, "painless", script.toString(), params);
    }

    public static String periodBegin(final Property<?, ?> property) {
        return periodBegin(property.getName());
    }

    /**
     * Period bounds are sub-properties reached with a dot, unlike the "$" suffixes:
     * periodBegin("validity") gives "validity.begin".
     */
    public static String periodBegin(final String fieldName) {
        return fieldName + "." + BEGIN;
    }

    public static String periodEnd(final Property<?, ?> property) {
        return periodEnd(property.getName());
    }

    public static String periodEnd(final String fieldName) {
        return fieldName + "." + END;
    }

    public static String privateSuffix(final String fieldName) {
        return suffix(fieldName, PRIVATE);
    }

    public static String publicSuffix(final String fieldName) {
        return suffix(fieldName, PUBLIC);
    }

    /**
     * FULL_NAME sorts on its stored name plus "$keyword". Other basic fields sort on the stored
     * name itself, which for IMAGE is "hasProfileImage".
     */
    public static String sortFieldName(final BasicProfileField basic) {
        if (basic == BasicProfileField.FULL_NAME) {
            return suffix(StringHelper.camelize(basic.name()), KEYWORD);
        } else {
            return storedFieldName(basic);
        }
    }

    /**
     * Returns null before building any name when the field type is not sortable; sortable string
     * types use the keyword suffix, and other types use the stored name.
     */
    public static String sortFieldName(final CustomField<?, ?, ?> cf) {
        if (!cf.getType().isSortable()) {
            return null;
        }
        if (cf.getType().isString()) {
            return keywordSuffix(baseName(cf));
        } else {
            return storedFieldName(cf);
        }
    }

    /**
     * Dispatches on the runtime type; a HasValueMatch that is neither kind gets null.
     */
    public static String sortFieldName(final HasValueMatch vm) {
        if (vm instanceof BasicProfileField) {
            return sortFieldName((BasicProfileField) vm);
        } else if (vm instanceof CustomField<?, ?, ?>) {
            return sortFieldName((CustomField<?, ?, ?>) vm);
        } else {
            return null;
        }
    }

    /**
     * IMAGE maps to "hasProfileImage"; every other basic field is stored under its camelized enum
     * name.
     */
    public static String storedFieldName(final BasicProfileField basic) {
        if (basic == BasicProfileField.IMAGE) {
            return HAS_PROFILE_IMAGE;
        }
        return StringHelper.camelize(basic.name());
    }

    /**
     * Picks the suffix from the custom field's value type: an INTEGER field becomes baseName +
     * "$integer", and a SINGLE_SELECTION field becomes baseName + "$id". Types not listed fall to
     * the default branch and give null, so callers must cope with a missing name.
     */
    public static String storedFieldName(final CustomField<?, ?, ?> cf) {
        final String baseFieldName = baseName(cf);
        switch (cf.getType()) {
            case BOOLEAN:
                return booleanSuffix(baseFieldName);
            case DATE:
                return dateSuffix(baseFieldName);
            case DECIMAL:
                return decimalSuffix(baseFieldName);
            case INTEGER:
                return integerSuffix(baseFieldName);
            case STRING:
            case TEXT:
            case URL:
            case RICH_TEXT:
                return ignoredSuffix(baseFieldName);
            case LINKED_ENTITY:
            case SINGLE_SELECTION:
            case MULTI_SELECTION:
                return idSuffix(baseFieldName);
            case DYNAMIC_SELECTION:
            case DYNAMIC_MULTI_SELECTION:
                return keywordSuffix(baseFieldName);
            default:
                return null;
        }
    }

    public static String storedFieldName(final HasValueMatch vm) {
        if (vm instanceof BasicProfileField) {
            return storedFieldName((BasicProfileField) vm);
        } else if (vm instanceof CustomField<?, ?, ?>) {
            return storedFieldName((CustomField<?, ?, ?>) vm);
        } else {
            return null;
        }
    }

    /**
     * The cast selects the CustomField overload; without it the call would resolve to this same
     * method and recurse.
     */
    public static String storedFieldName(final UserCustomField cf) {
        return storedFieldName((CustomField<?, ?, ?>) cf);
    }

    /**
     * Joins with "$": suffix("name", "keyword") gives "name$keyword".
     */
    public static String suffix(final String fieldName, final String suffix) {
        return fieldName + "$" + suffix;
    }

    public static String textSuffix(final String fieldName) {
        return suffix(fieldName, TEXT);
    }

    /**
     * Bean references are filled lazily by the accessors below and cached; nothing else in the
     * class assigns them.
     */
    private PhoneNumberHandler _phoneNumberHandler;

    private ConversionHandler _conversionHandler;
    private EntityManagerHandler _entityManagerHandler;
    private CustomFieldValueHandler _customFieldValueHandler;
    private ProfileFieldHandler _profileFieldHandler;
    private GroupsHandler _groupsHandler;
    private AccountServiceLocal _accountService;
    private NativeQueryHandler _nativeQueryHandler;
    private ConfigurationHandler _configurationHandler;
    private ProductsHandler _productsHandler;

    /**
     * Public, unlike the other accessors. Like them, it looks the bean up through
     * InvocationContext only while the field is still null, then returns the cached reference.
     */
    public PhoneNumberHandler getPhoneNumberHandler() {
        if (_phoneNumberHandler == null) {
            _phoneNumberHandler = InvocationContext.bean(PhoneNumberHandler.class);
        }
        return _phoneNumberHandler;
    }

    protected AccountServiceLocal accountService() {
        if (_accountService == null) {
            _accountService = InvocationContext.bean(AccountServiceLocal.class);
        }
        return _accountService;
    }

    protected ConfigurationHandler configurationHandler() {
        if (_configurationHandler == null) {
            _configurationHandler = InvocationContext.bean(ConfigurationHandler.class);
        }
        return _configurationHandler;
    }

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

    protected NativeQueryHandler nativeQueryHandler() {
        if (_nativeQueryHandler == null) {
            _nativeQueryHandler = InvocationContext.bean(NativeQueryHandler.class);
        }
        return _nativeQueryHandler;
    }

    protected ProductsHandler productsHandler() {
        if (_productsHandler == null) {
            _productsHandler = InvocationContext.bean(ProductsHandler.class);
        }
        return _productsHandler;
    }

    /**
     * Same lookup-once pattern: the field is never cleared, so the bean fetched first is reused
     * for the instance's lifetime.
     */
    protected ProfileFieldHandler profileFieldHandler() {
        if (_profileFieldHandler == null) {
            _profileFieldHandler = InvocationContext.bean(ProfileFieldHandler.class);
        }
        return _profileFieldHandler;
    }
}
