/*
 * Manages language entities on top of the generic CRUD base. Each language is a node in a parent
 * tree and carries a builtin template. Languages are listed per session network, global builtin
 * roots are created on upgrade, and a locale string is resolved to one of the configured
 * languages. After injection, `initialize` fills the set of builtin internal names that
 * `isBuiltin` and `list` rely on. Save and remove hooks keep admin product relationships and the
 * translation cache in step.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QLanguage;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.impl.ApplicationUpgradeInitializationListener;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.model.system.languages.LanguageDTO;
import org.alnovel.model.system.languages.LanguageData;
import org.alnovel.model.system.languages.LanguageDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.server.utils.LocaleHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LanguageServiceImpl extends CRUDServiceImpl<Language, QLanguage, LanguageDTO, LanguageData, Void> implements LanguageServiceLocal, ApplicationUpgradeInitializationListener {

    /**
     * Maximum tree depth. A new language is rejected when its parent's level plus one reaches this
     * value; for example, a parent at level 2 gives 3 and is accepted, while a parent at level 3
     * gives 4 and is rejected.
     */
    public static final int MAX_LEVELS = 4;

    @Autowired
    private ProductServiceLocal productService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    /**
     * Names of all builtin enum constants, filled by `initialize` after injection and read by
     * `isBuiltin`.
     */
    private Set<String> builtInternalNames;

    @Autowired
    private CacheHandler cacheHandler;

    public LanguageServiceImpl() {
        super(Language.class, QLanguage.language, LanguageDTO.class);
    }

    @Override
    public LanguageDetailedVO get(final LanguageVO languageVO) {
        // Round-trips through the entity so that a light reference is turned into the full
        // detailed view of the stored language.
        final Language language = conversionHandler.convert(Language.class, languageVO);
        return conversionHandler.convert(LanguageDetailedVO.class, language);
    }

    public LanguageDetailedVO getCurrent() {
        return conversionHandler.convert(LanguageDetailedVO.class, getConfiguration().getLanguage());
    }

    @Override
    public List<Language> getHierarchy(Language language) throws FrameworkException {
        LinkedList<Language> hierarchy = new LinkedList<Language>();
        while (language != null) {
            hierarchy.addFirst(language);
            language = language.getParent();
        }
        return hierarchy;
    }

    @Override
    public List<Language> importBuiltin() {
        // Get the templates of all root global languages
        final List<BuiltinLanguage> existing = rawEntityManagerHandler.from($).where(
                $.network().isNull(),
                $.parent().isNull()).list($.template);

        // Determine any missing one
        EnumSet<BuiltinLanguage> required = EnumSet.allOf(BuiltinLanguage.class);
        // Leaves only the builtin templates that have no global root language yet; if every
        // template already has one, nothing is created.
        required.removeAll(existing);

        List<Language> imported = new ArrayList<Language>();
        // Each missing template becomes a global root language whose internal name is the enum
        // constant name, which is exactly what `isBuiltin` later matches on.
        for (final BuiltinLanguage builtin : required) {
            Language entity = new Language();
            entity.setInternalName(builtin.name());
            entity.setName(builtin.getDisplayName());
            entity.setTemplate(builtin);
            persist(entity);
            imported.add(entity);
        }
        return imported;
    }

    @PostConstruct
    public void initialize() {
        // Uses `Enum::name`, the same value `importBuiltin` stores as the internal name.
        this.builtInternalNames = EnumSet.allOf(BuiltinLanguage.class).stream().map(Enum::name).collect(Collectors.toSet());
    }

    public boolean isBuiltin(Language language) {
        // Builtin status comes from the internal name, not the template, so a child that merely
        // inherits a builtin template is not reported as builtin.
        return language != null && builtInternalNames.contains(language.getInternalName());
    }

    @Override
    public List<LanguageDetailedVO> list() {
        Network network = getSessionData().getNetwork();
        // With a network in the session, only that network's languages are shown; otherwise only
        // global ones with a null network. They are sorted by the name hierarchy.
        List<Language> list = from().where(network != null ? $.network().eq(network) : $.network()
                .isNull()).orderBy($.nameHierarchy().asc()).list($);

        // Convert the list to VO's
        List<LanguageDetailedVO> vos = new ArrayList<LanguageDetailedVO>(list.size());
        for (Language language : list) {
            LanguageDetailedVO vo = conversionHandler.convert(LanguageDetailedVO.class, language);
            // The builtin flag is not part of the entity, so it is set on each view object after
            // conversion.
            vo.setBuiltin(isBuiltin(language));
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public List<Language> listAll() {
        // No network filter is applied here, unlike `list`.
        return from().orderBy($.name.asc()).list($);
    }

    @Override
    public Language newEntity(final Void param) {
        return new Language();
    }

    @Override
    public void onApplicationUpgradeInitialization() {
        // Purge removed builtins
        Pair<Set<String>, Set<Long>> purged = nativeQueryHandler.purgeRemovedBuiltinLanguages();
        final Set<String> removedTemplates = purged.getFirst();
        final Set<Long> removedIds = purged.getSecond();
        if (!removedTemplates.isEmpty()) {
            getLogger().warn("The following language templates are no longer supported and were removed: " + removedTemplates + ". As consequence, the builtin languages with the following ids were removed: " + removedIds + ". Any child languages were changed to inherit from English.");
        }

        // Import new builtin languages
        importBuiltin();
    }

    public LanguageDetailedVO resolve(String language) throws FrameworkException {
        // If the string does not map to a locale, no matching is attempted and the default
        // language is returned.
        Locale locale = LocaleHelper.toLocale(language);
        ConfigurationAccessor configuration = getSessionData().getConfiguration();
        Language foundLanguage = null;
        if (locale != null) {
            final Set<Language> allCustomized = new HashSet<>(configuration.getAllowedLanguages());
            // Include the default language, as it maybe won't be part of the allowed languages list
            allCustomized.add(configuration.getDefaultLanguage());

            BuiltinLanguage builtin = LocaleHelper.mapLocale(locale);
            // Matching compares templates by identity with the builtin mapped from the locale. If
            // several candidate languages share that template, `findAny` over a hash set does not
            // fix which one is returned.
            foundLanguage = allCustomized.stream().filter(l -> l.getTemplate() == builtin).findAny().orElse(null);
        }
        // If not found, use the default one
        foundLanguage = ObjectHelper.defaultValue(foundLanguage, configuration.getDefaultLanguage());
        return conversionHandler.convert(LanguageDetailedVO.class, foundLanguage);
    }

    @Override
    public void updateLastModified(Language language) throws FrameworkException {
        // Recurses depth-first through every descendant. Each call creates its own `Date`, so the
        // timestamps can differ slightly across the tree.
        language.setLastModified(new Date());
        for (Language child : language.getChildren()) {
            updateLastModified(child);
        }
    }

    @Override
    protected void doRemove(final Language language, final boolean skipHandlers) {
        // Remove the application translation relationships of this language
        productService.removeAllRelationships(AdminProductDTO.APPLICATION_TRANSLATION, language);
        super.doRemove(language, skipHandlers);
    }

    @Override
    protected LanguageData getData(Language entity) {
        final LanguageData data = new LanguageData();
        LanguageDTO dto = toDTO(entity);
        data.setDto(dto);

        final List<Language> possibleLanguages;
        // A stored language offers only its current parent (or none) as a choice. A new one may
        // pick any language, excluding itself.
        if (entity.isPersistent()) {
            // Can only choose the current parent
            possibleLanguages = entity.getParent() != null ? Collections.singletonList(entity.getParent()) : Collections.emptyList();
        } else {
            possibleLanguages = listAll();
            // A language cannot be its own parent
            possibleLanguages.remove(entity);
        }
        data.setPossibleParents(conversionHandler.convertList(LanguageVO.class, possibleLanguages));
        return data;
    }

    @Override
    protected void onAfterRemove(final Language entity) {
        // Clearing is scheduled rather than immediate, and it happens after every removal.
        cacheHandler.scheduleClear(CacheType.CUSTOMIZED_TRANSLATIONS);
    }

    @Override
    protected void onAfterSave(final Language entity, final Language old, final Object valueObject) {
        // A null old value means the entity was just created. The cast to `AdminGroup` depends on
        // the `isAdmin` check coming first.
        if (old == null && isAdmin()) {
            // New language created. Assign to the product of the current admin
            AdminGroup adminGroup = (AdminGroup) getSessionData().getGroup();
            AdminProduct adminProduct = adminGroup.getAdminProduct();
            productService.createRelationship(adminProduct, AdminProductDTO.APPLICATION_TRANSLATION, entity);
        }
    }

    @Override
    protected Object onBeforeSave(final Language entity, final Language old) {
        // Child languages get their template from the parent
        if (entity.getTemplate() == null && entity.getParent() != null) {
            entity.setTemplate(entity.getParent().getTemplate());
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(LanguageDTO dto) {
        Validator validator = new Validator();
        // Parent and depth checks apply only to new languages; updates to existing ones skip both.
        if (dto.isTransient()) {
            validator.property(LanguageDTO.PARENT, SystemKeys.Languages.PARENT).required();
            Language parent = conversionHandler.convert(Language.class, dto.getParent());
            if (parent != null && parent.getLevel() + 1 >= MAX_LEVELS) {
                validator.general(GeneralValidations.invalid(SystemKeys.Languages.ERROR_MAX_LEVELS, MAX_LEVELS));
            }
        }
        return validator;
    }
}
