/*
 * Turns each row of an ad import file into an advertisement: convertToDTO starts from the ad
 * service's defaults for a new ad, then fills in dates, status, publication period, prices in the
 * file's currency, custom fields and categories. The same DTO is checked by validateImportedLine
 * and persisted by processImportedLine. Category paths are resolved one level at a time through
 * the category service and cached in a map; instantiateContext creates that map, and setCategories
 * makes its own map when the context is null. Imported images are copied from stored files and
 * attached to the saved ad. The currency chosen when an import is created is required, and it is
 * read back from each line's file to parse prices.
 */
package org.alnovel.impl.system;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdImage;
import org.alnovel.entities.marketplace.Advertisement;
import org.alnovel.entities.system.AdImportedFile;
import org.alnovel.entities.system.ImportedField;
import org.alnovel.entities.system.ImportedImage;
import org.alnovel.entities.system.ImportedLine;
import org.alnovel.entities.users.User;
import org.alnovel.impl.marketplace.AdCategoryServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.marketplace.AdImageServiceLocal;
import org.alnovel.impl.marketplace.AdServiceLocal;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdDataParams;
import org.alnovel.model.marketplace.advertisements.AdDetailsData;
import org.alnovel.model.marketplace.advertisements.AdStatus;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.imports.AdImportField;
import org.alnovel.model.system.imports.AdImportedFileDTO;
import org.alnovel.model.system.imports.AdImportedFileData;
import org.alnovel.model.system.imports.ImportField;
import org.alnovel.model.system.imports.ImportType;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Import handler implementation for imported ads
 */
@Component
public class AdImportHandlerImpl
        extends
        BaseWithFieldsImportHandlerImpl<AdCustomField, CustomFieldValueDTO, AdImportedFileDTO, AdImportedFileData, AdImportedFile, Advertisement>
        implements ImportWithImageHandler<AdImportedFileDTO, AdImportedFileData, AdImportedFile, Advertisement> {

    /**
     * Every one of these column names must appear in the file's headers; getMissingRequiredFields
     * reports whichever of the four are absent.
     */
    private static final Set<String> REQUIRED_HEADERS = Collections.unmodifiableSet(CollectionHelper.asSet(new String[]{
            AdImportField.USER.getName(), AdImportField.TITLE.getName(), AdImportField.DESCRIPTION.getName(),
            AdImportField.CATEGORIES.getName(),
    }));

    @Autowired
    private StoredFileHandler storedFileHandler;

    @Autowired
    private AdServiceLocal adService;

    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;

    @Autowired
    private AdImageServiceLocal adImageService;

    @Autowired
    private AdCategoryServiceLocal adCategoryService;

    public AdImportHandlerImpl() {
        super(AdCustomField.class, CustomFieldValueDTO.class, AdImportField.values());
    }

    @Override
    public Predicate<String> getAllowedImportFieldsPredicate(final AdImportedFile importedFile) {
        // The allowed columns are the import names of the visible ad custom fields plus every
        // fixed AdImportField name; the predicate only accepts exact, case-sensitive matches,
        // because it uses List.contains.
        List<String> allowed = new ArrayList<String>(getImportFieldNames(adCustomFieldService.listVisible(null, true)));
        for (AdImportField importField : AdImportField.values()) {
            allowed.add(importField.getName());
        }
        return s -> allowed.contains(s);
    }

    @Override
    public AdImportedFileData getData(final AdImportedFile importedFile) {
        AdImportedFileData data = new AdImportedFileData();
        data.setDto(conversionHandler.convert(AdImportedFileDTO.class, importedFile));
        // The currency list is only sent for unsaved imports, matching resolveValidator, which
        // requires a currency only on transient DTOs.
        if (importedFile.isTransient()) {
            // For new imports, we need to preload a list of available currencies.
            List<Currency> currencies = currencyService.listForAds(null, false);
            data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, currencies));
        }
        return data;
    }

    @Override
    public Class<Advertisement> getEntityClass() {
        return Advertisement.class;
    }

    @Override
    public ImportedField getImagesField(final AdImportedFile importedFile) {
        return importedFile.getField(AdImportField.IMAGES.getName());
    }

    @Override
    public Class<AdImportedFile> getImportedFileClass() {
        return AdImportedFile.class;
    }

    @Override
    public ImportType getImportType() {
        return ImportType.ADS_IMPORT;
    }

    @Override
    public Set<String> getMissingRequiredFields(final AdImportedFile importedFile, final List<String> headers) {
        // Computes REQUIRED_HEADERS minus headers, so if only the user and title columns are
        // present, the description and categories names are returned; Set.copyOf makes the result
        // unmodifiable.
        return Set.copyOf(CollectionUtils.subtract(REQUIRED_HEADERS, headers));
    }

    @Override
    public Object instantiateContext() {
        // Will cache category lookups
        return new HashMap<String, AdCategoryVO>();
    }

    @Override
    public AdImportedFile newImportedFile(final AdImportedFileDTO dto) {
        AdImportedFile importedFile = new AdImportedFile();
        // The currency chosen on the DTO is stored on the file entity; convertToDTO later reads it
        // back through each line to parse the price columns.
        importedFile.setCurrency(conversionHandler.convert(Currency.class, dto.getCurrency()));
        return importedFile;
    }

    @Override
    public void processImportedImages(final Advertisement ad, final List<ImportedImage> images) {
        for (ImportedImage importedImage : images) {
            // Copies the imported image's properties except "category", then copies the stored
            // file content into the new image before addImage attaches it to the ad.
            AdImage image = conversionHandler.convertExcluding(AdImage.class, importedImage, "category");
            storedFileHandler.copy(importedImage, image);
            adImageService.addImage(ad, image);
            // After the image is added, its name is reduced to the last path element, so
            // "photos/car.jpg" becomes "car.jpg".
            File file = new File(importedImage.getName());
            image.setName(file.getName());
        }
    }

    @Override
    public Advertisement processImportedLine(final ImportedLine line, final Object context) {
        // Uses the same conversion as validateImportedLine, so a line that passed validation
        // builds the same DTO; the value returned by save is passed to find to load the persisted
        // Advertisement.
        BasicAdDTO dto = convertToDTO(line, context);
        ImportHandler.markAsImported(dto);
        return find(adService.save(dto));
    }

    @Override
    public Validator resolveValidator(final AdImportedFileDTO dto) {
        Validator validator = new Validator();
        // Only new imports must choose a currency; editing an existing import skips this check.
        if (dto.isTransient()) {
            validator.property(AdImportedFileDTO.CURRENCY, SystemKeys.Imports.CURRENCY).required();
        }
        return validator;
    }

    @Override
    public void validateImportedLine(final ImportedLine importedLine, final Object context) {
        // Converting here runs the user lookup and category resolution, so an unknown category
        // raises its ValidationException during validation, before any save.
        BasicAdDTO dto = convertToDTO(importedLine, context);
        ImportHandler.markAsImported(dto);
        adService.validate(dto);
    }

    @Override
    protected List<ImportField> doGetFieldsInList(final AdImportedFile importedFile) {
        // The fixed columns shown when imported lines are listed: title, user and categories.
        return Arrays.<ImportField>asList(AdImportField.TITLE,
                AdImportField.USER,
                AdImportField.CATEGORIES);
    }

    private BasicAdDTO convertToDTO(final ImportedLine line, final Object cache) {
        // If no user is located, the params carry no user, and getDataForNew supplies defaults
        // without an owner.
        User owner = (User) locateUser(line.getValue(AdImportField.USER));

        AdDataParams params = new AdDataParams();
        params.setType(AdType.ADVERTISEMENT);
        if (owner != null) {
            params.setUser(new UserLocatorVO(owner.getId()));
        }

        BasicAdDTO dto = adService.getDataForNew(params).getDto();

        // Creation date
        DateTime creationDate = parseDateTime(line.getValue(AdImportField.CREATION_DATE));
        // When no creation date is parsed, the current time is used; the same value is also the
        // fallback publication begin below.
        if (creationDate == null) {
            creationDate = conversionHandler.toDateTime(DateHelper.now());
        }
        dto.setCreationDate(creationDate);

        // Basic fields
        dto.setDescription(line.getValue(AdImportField.DESCRIPTION));
        dto.setName(line.getValue(AdImportField.TITLE));

        // Status
        String strStatus = line.getValue(AdImportField.STATUS);
        if (StringHelper.isNotBlank(strStatus)) {
            // The text is upper-cased before coercion, so "active" maps to AdStatus.ACTIVE; a
            // blank cell keeps the default status from getDataForNew.
            dto.setStatus(CoercionHelper.coerce(AdStatus.class, strStatus.toUpperCase()));
        }

        // Publication period
        DatePeriodDTO publicationPeriod = dto.getPublicationPeriod();
        if (publicationPeriod == null) {
            publicationPeriod = new DatePeriodDTO();
        }
        DateTime publicationBegin = parseDateTime(line.getValue(AdImportField.PUBLICATION_BEGIN));
        // Order of precedence for the begin date: the imported value, then a begin already in the
        // defaults, then the creation date. For example, with no begin column and no default
        // begin, the period starts at the line's creation date.
        if (publicationBegin != null) {
            // Use the imported begin date
            publicationPeriod.setBegin(publicationBegin);
        } else if (publicationPeriod.getBegin() == null) {
            // A publication begin date was not imported and is not set by default, so use the creation date
            publicationPeriod.setBegin(creationDate);
        }
        DateTime publicationEnd = parseDateTime(line.getValue(AdImportField.PUBLICATION_END));
        // A missing end keeps whatever end the defaults provided, which may be null.
        if (publicationEnd != null) {
            publicationPeriod.setEnd(publicationEnd);
        }
        dto.setPublicationPeriod(publicationPeriod);

        // Prices
        Currency currency = ((AdImportedFile) line.getImportedFile()).getCurrency();
        String strPrice = line.getValue(AdImportField.PRICE);
        if (StringHelper.isNotBlank(strPrice)) {
            dto.setPrice(parseAmount(strPrice, currency));
        }
        String strPromotionalPrice = line.getValue(AdImportField.PROMOTIONAL_PRICE);
        // The promotion is only set up when a promotional price is given; its begin and end come
        // from their own columns and stay null when those cells are empty. Only the amount part of
        // the parsed value is kept.
        if (StringHelper.isNotBlank(strPromotionalPrice)) {
            DatePeriodDTO promotionalPeriod = new DatePeriodDTO();
            promotionalPeriod.setBegin(parseDateTime(line.getValue(AdImportField.PROMOTIONAL_PERIOD_BEGIN)));
            promotionalPeriod.setEnd(parseDateTime(line.getValue(AdImportField.PROMOTIONAL_PERIOD_END)));
            dto.setPromotionalPeriod(promotionalPeriod);
            dto.setPromotionalPrice(parseAmount(strPromotionalPrice, currency).getAmount());
        }
        // Categories are set last; setCategories replaces any default categories with a fresh set.
        setCustomFieldValues(line, dto);
        setCategories(line, dto, cache);
        return dto;
    }

    private void setCategories(final ImportedLine line, final BasicAdDTO dto, Object cache) {
        String strCategories = line.getValue(AdImportField.CATEGORIES);
        // A new empty set is assigned even when the cell is blank, so a line without categories
        // ends up with none.
        dto.setCategories(new HashSet<AdCategoryVO>());
        if (StringHelper.isNotBlank(strCategories)) {
            // Splits "Vehicles>Cars , Boats" into "Vehicles>Cars" and "Boats"; each entry is a
            // full path from a root category.
            String[] categories = strCategories.split("\\s*,\\s*"); // Split by commas, ignoring surrounding spaces
            for (String categoryFullName : categories) {
                // By default, use a HashMap instance if no context for caching is available (eg: for validation)
                if (cache == null) {
                    // The new map is assigned to the parameter, so it is shared by the remaining
                    // entries of this line, but not by other lines.
                    cache = new HashMap<String, AdCategoryVO>();
                }
                Map<String, AdCategoryVO> categoryCache = (Map<String, AdCategoryVO>) cache;

                // First try to find the full name qualifier in the cache, to avoid splitting the tokens
                AdCategoryVO category = categoryCache.get(categoryFullName);
                if (category != null) {
                    dto.getCategories().add(category);
                } else {
                    // First time the full name is seen. Process it piece by piece, and put them into cache.

                    // Split hierarchy, using > as separator
                    String[] hierarchy = categoryFullName.split("\\>");
                    AdCategoryVO parent = null;
                    String accumulatedParent = "";
                    for (String categoryName : hierarchy) {
                        String key = accumulatedParent + categoryName;
                        category = categoryCache.get(key);
                        if (category == null) {
                            category = adCategoryService.findByParentAndInternalName(parent, categoryName);
                            if (category == null) {
                                // An unknown name at any level aborts the whole line, and the
                                // message names that piece rather than the full path.
                                throw new ValidationException(translationHandler.message(MarketplaceKeys.Advertisements.ERROR_INVALID_CATEGORY, categoryName));
                            }
                            categoryCache.put(key, category);
                        }
                        parent = category;
                        accumulatedParent = key + ">";
                    }
                    // Only the deepest category of the path is added to the ad; its ancestors are
                    // not.
                    dto.getCategories().add(category);
                }
            }
        }
    }
}
