/*
 * Serves application translations and stores per-language customizations of them. Reads go through
 * the resource bundles supplied by TranslationHandler, either the default bundle or one per
 * language. Writes change TranslationMessage rows keyed by translation key and language. Each
 * write path (saveKey, setCustomizedKeysPerLanguage, restoreOriginalTranslation) then updates the
 * language's last-modified marker and schedules eviction of the CUSTOMIZED_TRANSLATIONS cache
 * entry for that language id. Each saved row also records the original English value as its
 * source, which loadKey shows as the previous English text when a customization is marked invalid.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.QTranslationMessage;
import org.alnovel.entities.contentmanagement.TranslationMessage;
import org.alnovel.entities.system.Language;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.LanguageServiceLocal;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.Submodules;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.app.AppSubmodule;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.translations.ApplicationTranslationData;
import org.alnovel.model.contentmanagement.translations.BasicTranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.CustomizedTranslation;
import org.alnovel.model.contentmanagement.translations.SetCustomizedTranslationsDTO;
import org.alnovel.model.contentmanagement.translations.TranslationCategoryVO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyDTO;
import org.alnovel.model.contentmanagement.translations.TranslationKeyData;
import org.alnovel.model.contentmanagement.translations.TranslationKeyVO;
import org.alnovel.model.contentmanagement.translations.TranslationQuery;
import org.alnovel.model.contentmanagement.translations.TranslationsData;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.languages.LanguageDetailedVO;
import org.alnovel.model.system.languages.LanguageVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.EnumMessageKeyResolver;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ModuleMessageKeys;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.Submodule;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TranslationMessageServiceImpl extends BaseServiceImpl implements TranslationMessageServiceLocal, InternalTranslationMessageServiceLocal {
	// Constants
	private static final String APP_TRANSLATIONS_PREFIX = "APP.TRANSLATIONS.";

	// Dependencies
	@Autowired
	private TranslationHandler translationHandler;
	@Autowired
	private LanguageServiceLocal languageService;
	@Autowired
	private CacheHandler cacheHandler;

	@Override
	public TranslationsData getAppI18n() throws FrameworkException {
		final AlnovelResourceBundle alnovelResourceBundle = translationHandler
		        .getResourceBundle();
		final Map<String, String> translations = alnovelResourceBundle.getI18n();
		final TranslationsData translationsData = toTranslationsData(
		        alnovelResourceBundle, translations);
		translationsData.setSubmodules(Collections.singleton(AppSubmodule.TRANSLATIONS));
		return translationsData;
	}

	@Override
	public ApplicationTranslationData getApplicationTranslationData(final LanguageVO languageVO) {
		ApplicationTranslationData data = new ApplicationTranslationData();
		data.setLanguageVO(languageService.get(languageVO));
		data.setCategories(listTranslationCategories());
		return data;
	}

	@Override
	public TranslationsData getBySubmodules(Set<org.alnovel.utils.Submodule> submodules) {
		final AlnovelResourceBundle alnovelResourceBundle = translationHandler
		        .getResourceBundle();
		final Map<String, String> translations = alnovelResourceBundle.getBySubmodule(submodules);
		final TranslationsData translationsData = toTranslationsData(
		        alnovelResourceBundle, translations);
		translationsData.setSubmodules(submodules);
		return translationsData;
	}

	@Override
	public List<String> getCustomizedKeys(Long languageId) {
		QTranslationMessage tMessage = QTranslationMessage.translationMessage;
		DBQuery query = from(tMessage).where(tMessage.language().id.eq(languageId));
		return query.list(tMessage.key);
	}

	@Override
	public Properties getCustomizedKeysPerLanguage(LanguageVO languageVO) {
		Language language = conversionHandler.convert(Language.class, languageVO);
		AlnovelResourceBundle resourceBundle = translationHandler.getResourceBundle(language);
		Map<String, CustomizedTranslation> customizedKeys = resourceBundle.getCustomizedKeys();
		return customizedKeys.entrySet().stream().filter(e -> !e.getValue().isInvalid()).collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getValue(), (v1, v2) -> v1, Properties::new));
	}

	@Override
	public TranslationKeyData getTranslationKeyData(BasicTranslationKeyDTO params) throws FrameworkException {
		validate(params);
		Language language = conversionHandler.convert(Language.class, params.getLanguage());
		TranslationKeyData data = new TranslationKeyData();
		TranslationKeyVO key = loadKey(language.getId(), params.getKey());
		data.setTranslationKeyVO(key);
		data.setLanguageVO(conversionHandler.convert(LanguageVO.class, language));
		boolean editable = permission(Permission.APPLICATION_TRANSLATION_ENABLE)
		.value(language).granted();
		data.setEditable(editable);
		return data;
	}

	@Override
	public List<LanguageDetailedVO> listTranslatableLanguages() throws FrameworkException {
		List<LanguageDetailedVO> list = languageService.list();
		SessionData sessionData = getSessionData();
		if (!sessionData.isGlobalAdmin() && !sessionData.isSystem()) {
			final Set<Long> set = SimpleEntity.uniqueIds(sessionData.getProducts().admin().getApplicationTranslation());
			list.removeIf(l -> !set.contains(l.getId()));
			return list;
		} else {
			return list;
		}
	}

	@Override
	public TranslationKeyVO loadKey(Long languageId, String key) {
		final Language language = find(Language.class, languageId);
		final AlnovelResourceBundle resourceBundle = translationHandler.getResourceBundle(language);
		CustomizedTranslation customized = resourceBundle.getCustomizedTranslation(key);
		boolean invalid = customized != null && customized.isInvalid();
		TranslationKeyVO translationKeyVO = new TranslationKeyVO();
		translationKeyVO.setKey(key);
		translationKeyVO.setCustomized(customized != null);
		translationKeyVO.setInvalid(invalid);
		translationKeyVO.setCurrentTranslation(resourceBundle.getEvenIfInvalid(key));
		translationKeyVO.setOriginalTranslation(resourceBundle.getOriginalValue(key));
		// invalid can only be true when customized is non-null, so getSourceValue is never called
		// on null.
		translationKeyVO.setPreviousEnglishTranslation(invalid ? customized.getSourceValue() : null);
		translationKeyVO.setEnglishTranslation(translationHandler.getOriginalEnglishResourceBundle().getString(key));
		return translationKeyVO;
	}

	@Override
	public String message(MessageFormat messageFormat, MessageKey messageKey, Object... args) {
		return super.message(messageFormat, messageKey, args);
	}

	@Override
	public String message(MessageKey messageKey, Object... args) {
		return super.message(messageKey, args);
	}

	@Override
	public void restoreOriginalTranslation(BasicTranslationKeyDTO params) throws FrameworkException {
		validate(params);
		Language language = conversionHandler.convert(Language.class, params.getLanguage());
		QTranslationMessage tMessage = QTranslationMessage.translationMessage;
		TranslationMessage message = from(tMessage).where(tMessage.key.eq(params.getKey()), tMessage.language().id.eq(language.getId()))
		.singleResult(TranslationMessage.class, tMessage);
		if (message != null) {
			remove(message);
			languageService.updateLastModified(language);
			evictCustomizedKeysCache(language);
		}

	}

	@Override
	public void saveKey(TranslationKeyDTO params) throws FrameworkException {
		validate(params);
		Language language = conversionHandler.convert(Language.class, params.getLanguage());
		// The regex "\\n" matches a newline, so "a\nb" is stored as "a<br>b". validate has already
		// made value required, so it is not null here. The bulk path in
		// setCustomizedKeysPerLanguage trims values but does not do this conversion.
		String value = params.getValue().replaceAll("\\n", "<br>");
		save(language, params.getKey(), value);
		languageService.updateLastModified(language);
		evictCustomizedKeysCache(language);
	}

	@Override
	public Page<TranslationKeyVO> searchKeys(TranslationQuery query) {
		final Language language = find(Language.class, query.getLanguageId());
		final AlnovelResourceBundle resourceBundle = translationHandler.getResourceBundle(language);
		return resourceBundle.search(query);
	}

	@Override
	public void setCustomizedKeysPerLanguage(SetCustomizedTranslationsDTO params) throws FrameworkException {
		Language language = conversionHandler.convert(Language.class, params.getLanguage());
		if (language == null) {
			throw new ValidationException("language", message(GeneralKeys.Errors.REQUIRED, ContentManagementKeys.Translations.DATA_LANGUAGE));
		}
		AlnovelResourceBundle originalEnglishBundle = translationHandler.getOriginalEnglishResourceBundle();
		Map<String, String> translations = originalEnglishBundle.getI18n();
		Predicate<String> validKey = k -> k.startsWith(APP_TRANSLATIONS_PREFIX) ? translations.containsKey(StringHelper.removeStart(k, APP_TRANSLATIONS_PREFIX)) : originalEnglishBundle.containsKey(k);
		Map<String, String> values = CollectionHelper.orEmpty(params.getTranslations());
		values.keySet().stream().filter(validKey).forEach(k -> save(language, k, StringHelper.trim(values.get(k))));
		languageService.updateLastModified(language);
		evictCustomizedKeysCache(language);

	}

	/**
	 * Eviction is scheduled rather than done immediately, and it targets only this language's
	 * entry.
	 */
	protected void evictCustomizedKeysCache(Language language) {
		cacheHandler.scheduleEvict(CacheType.CUSTOMIZED_TRANSLATIONS, language.getId());
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry reg) {
		reg.register(QTranslationMessage.translationMessage.language().network(), true);
	}

	/**
	 * Returns a flat list in which each module entry is followed by its own submodule entries, and
	 * every submodule entry points back to its module through its parent.
	 */
	private List<TranslationCategoryVO> listTranslationCategories() {
		final List<TranslationCategoryVO> result = new ArrayList<TranslationCategoryVO>();
		Comparator<Submodule> comparator = (t1, t2) -> {
			return t1.name().compareTo(t2.name());
		};
		org.alnovel.utils.Module[] modules = org.alnovel.utils.Module.values();
		// Sorting an enum array uses its natural order, which is declaration order, so modules
		// keep their declared sequence.
		Arrays.sort(modules);
		for (org.alnovel.utils.Module module : modules) {
			MessageKey moduleMessage = ModuleMessageKeys.get().resolveKey(module);
			TranslationCategoryVO moduleCat = new TranslationCategoryVO();
			moduleCat.setName(message(moduleMessage));
			moduleCat.setModule(module);
			result.add(moduleCat);
			List<Submodule> submodules = Submodules.getSubmodulesFromModule(module);
			// Sorts by submodule name. Collections.sort works in place, so the list returned by
			// getSubmodulesFromModule must be modifiable.
			Collections.sort(submodules, comparator);
			EnumMessageKeyResolver subcatResolver = ModuleMessageKeys.resolverForSubmodule(module);
			for (Submodule submodule : submodules) {
				MessageKey submoduleMessage = subcatResolver.resolveKey(submodule);
				TranslationCategoryVO submoduleCat = new TranslationCategoryVO();
				submoduleCat.setName(message(submoduleMessage));
				submoduleCat.setSubmodule(submodule);
				submoduleCat.setParent(moduleCat);
				result.add(submoduleCat);
			}
		}
		return result;
	}

	/**
	 * Upserts a row: it reuses the existing row for this key and language or creates a new one.
	 * Saving always clears the invalid flag and refreshes the source value from the original
	 * English bundle.
	 */
	private void save(Language language, String key, String value) {
		QTranslationMessage tMessage = QTranslationMessage.translationMessage;
		DBQuery<?> query = from(tMessage);
		query.where(tMessage.key.eq(key));
		query.where(tMessage.language().id.eq(language.getId()));
		TranslationMessage message = query.singleResult(TranslationMessage.class, tMessage);
		if (message == null) {
			message = new TranslationMessage();
		}
		message.setKey(key);
		message.setInvalid(false);
		message.setLanguage(language);
		message.setValue(value);
		message.setSourceValue(translationHandler.getOriginalEnglishResourceBundle().getOriginalValue(key));
		persist(message);
	}

	/**
	 * Reads the language again through languageService to copy its version alongside the bundle's
	 * language id, template and the given translations map.
	 */
	private TranslationsData toTranslationsData(final AlnovelResourceBundle alnovelResourceBundle, final Map<String, String> translations) {
		final TranslationsData translationsData = new TranslationsData();
		translationsData.setLanguageId(alnovelResourceBundle.getLanguageId());
		final Language language = languageService.find(alnovelResourceBundle.getLanguageId());
		translationsData.setLanguageVersion(language.getVersion());
		translationsData.setTemplate(alnovelResourceBundle.getTemplate());
		translationsData.setTranslations(translations);
		return translationsData;
	}

	/**
	 * Language and key are always required. Value is required only for TranslationKeyDTO, which is
	 * what saveKey relies on before calling replaceAll.
	 */
	private void validate(final BasicTranslationKeyDTO params) {
		final Validator validator = new Validator();
		validator.property(BasicTranslationKeyDTO.LANGUAGE, ContentManagementKeys.Translations.LANGUAGE).required();
		validator.property(BasicTranslationKeyDTO.KEY, ContentManagementKeys.Translations.TRANSLATION_KEY).required();
		if (params instanceof TranslationKeyDTO) {
			validator.property(TranslationKeyDTO.VALUE, ContentManagementKeys.Translations.CURRENT_TRANSLATION).required();
		}
		validate(validator, params, "basicTranslationKeyDTO");

	}

}
