/*
 * Manages marketplace ad categories as a tree. Saves, removes and reorders categories, and keeps a
 * per-language, per-network cache of the full detailed category list. listVisible reads that
 * cache, building it through adCategoriesCacheProducer on a miss, and then trims it to the
 * categories the user may see. The save and remove hooks (onBeforeSave, onAfterSave,
 * onBeforeRemove, onAfterRemove) keep sibling order, cascade the active flag and handle category
 * images. Every change ends by scheduling eviction of the current network's cache entries, so
 * readers rebuild from the database.
 */
package org.alnovel.impl.marketplace;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.marketplace.AdCategory;
import org.alnovel.entities.marketplace.AdCategoryImage;
import org.alnovel.entities.marketplace.QAdCategory;
import org.alnovel.entities.marketplace.QAdCategoryImage;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.categories.AdCategoryDTO;
import org.alnovel.model.marketplace.categories.AdCategoryData;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;
import org.alnovel.model.marketplace.categories.AdCategoryNodeType;
import org.alnovel.model.marketplace.categories.AdCategoryQuery;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdCategoryServiceImpl extends
		CRUDServiceImpl<AdCategory, QAdCategory, AdCategoryDTO, AdCategoryData, AdCategoryVO> implements
		AdCategoryServiceLocal {

	/**
	 * Matches cache keys for partial eviction. The network must be equal, and two null network ids
	 * also count as equal. A null languageId matches every language. For example, (5, null)
	 * matches keys (5, 1) and (5, 2), while (5, 1) matches only (5, 1).
	 */
	private static class CacheEvictNetWorkPredicate implements SerializablePredicate<AdCategoryCacheKey> {
		private static final long serialVersionUID = 1L;
		private Long networkId;
		private Long languageId;

		CacheEvictNetWorkPredicate(final Long networkId, final Long languageId) {
			this.networkId = networkId;
			this.languageId = languageId;
		}

		@Override
		public boolean test(final AdCategoryCacheKey key) {
			return Objects.equals(this.networkId, key.getNetworkId()) && (this.languageId == null || this.languageId.equals(key.getLanguageId()));
		}
	}

	/**
	 * The image is left out of the generic property copy in both directions, because toDTO and
	 * toEntity convert it by hand.
	 */
	private static final Object[] EXCLUDED_PROPERTIES = new Object[] { AdCategoryDTO.IMAGE };

	@Autowired
	private StoredFileHandler storedFileHandler;
	@Autowired
	private CacheHandler cacheHandler;
	@Autowired
	private AdCategoryImageServiceLocal adCategoryImageService;

	/**
	 * Set in initialize, so it is null until the post-construct step has run.
	 */
	private Cache<AdCategoryCacheKey, AccessorCacheValue> adCategoriesCache;

	public AdCategoryServiceImpl() {
		super(AdCategory.class, QAdCategory.adCategory, AdCategoryDTO.class);
	}

	@Override
	public void clearAdCategoriesCache(final Long languageId) {
		// Eviction is scheduled, not done at once, and is limited to the session's network. A null
		// languageId clears every language of that network.
		final Long networkId = SimpleEntity.id(getSessionData().getNetwork());
		cacheHandler.schedulePartialEvict(CacheType.AD_CATEGORIES, new CacheEvictNetWorkPredicate(networkId, languageId));
	}

	@Override
	public AdCategoryVO findByParentAndInternalName(final AdCategoryVO parent, final String internalName) throws FrameworkException {
		// A null parent makes this a lookup among root categories. Otherwise it looks among the
		// direct children of the parent's id.
		AdCategory adCategory =
				from().where(parent == null ? $.parent().isNull() : $.parent().id.eq(parent.getId()), $.internalName.eq(internalName)).singleResult($);
		return conversionHandler.convert(AdCategoryVO.class, adCategory);
	}

	@PostConstruct
	public void initialize() {
		adCategoriesCache = cacheHandler.getCache(CacheType.AD_CATEGORIES);
	}

	@Override
	public List<AdCategory> listRoot(final boolean onlyActive) throws FrameworkException {
		// When onlyActive is false, id.isNotNull acts as an always-true filter, so where receives
		// two conditions in both branches.
		return from().where(onlyActive ? $.active.isTrue() : $.id.isNotNull(), $.parent().isNull()).orderBy($.order.asc()).list($);
	}

	@Override
	public List<AdCategoryDetailedVO> listVisible(final User user) {
		final SessionData sessionData = getSessionData();
		final AdCategoryQuery query = new AdCategoryQuery();
		// Unlimited, so the cached value holds the whole list and is shared by every caller with
		// the same language and network.
		query.setUnlimited();

		final AccessorCacheValue cacheValue =
				adCategoriesCache.get(new AdCategoryCacheKey(sessionData.getConfiguration().getLanguage().getId(), SimpleEntity.id(sessionData.getNetwork())),
						adCategoriesCacheProducer(query));
		final List<AdCategoryDetailedVO> categories = cacheValue.unwrap(getApplicationContext());

		final Set<AdCategory> visible;
		// An admin viewing another user gets that user's visible set. A non-admin gets the session
		// configuration's set when user is null, or the given user's set otherwise. An admin with
		// no user, or viewing themself, gets null, which means no filtering.
		if (sessionData.isAdmin() && user != null && !sessionData.getLoggedUser().equals(user)) {
			visible = configurationHandler.getAccessAccessor(user).getVisibleAdCategories();
		} else if(!sessionData.isAdmin()) {
			visible = user == null ? sessionData.getConfiguration().getVisibleAdCategories() : configurationHandler.getAccessAccessor(user)
					.getVisibleAdCategories();
		} else {
			visible = null;
		}

		// Keep only the categories whose root category is visible
		if (CollectionHelper.isNotEmpty(visible)) {
			categories.removeIf(category -> visible.stream()
					.noneMatch(visibleCategory -> visibleCategory.getId().equals(findRootCategory(category).getId())));
		}

		return categories;
	}

	@Override
	public AdCategory newEntity(final AdCategoryVO parent) {
		final AdCategory category = new AdCategory();
		// The parent VO is converted to an entity reference. No order is set here; onBeforeSave
		// assigns it when the entity is first saved.
		category.setParent(conversionHandler.convert(AdCategory.class, parent));
		return category;
	}

	public void saveCategories(final List<AdCategoryDTO> categories) {
		// Null and empty lists are both rejected before any save runs. Each DTO is then saved
		// separately through save.
		if (CollectionHelper.isEmpty(categories)) {
			throw new IllegalArgumentException("Ad categories cannot be empty");
		}

		for (AdCategoryDTO category : categories) {
			save(category);
		}
	}

	@Override
	public void saveOrder(final List<Long> ids) {
		super.saveOrder(ids);
		// Cached lists are ordered by hierarchy, so a reorder must evict every language of the
		// network.
		clearAdCategoriesCache(null);
	}

	public Page<AdCategoryDetailedVO> search(final AdCategoryQuery query) {
		// Results are ordered by orderHierarchy and paged as detailed VOs, using the same filters
		// as createQuery.
		return createQuery(query).orderBy($.orderHierarchy().asc()).page(AdCategoryDetailedVO.class, query, $);
	}

	public void sortAlphabetically(final AdCategoryVO parent) {
		final AdCategory parentCategory = conversionHandler.convert(AdCategory.class, parent);
		final AdCategoryQuery adCategoryQuery = new AdCategoryQuery();
		// The siblings to sort are either the root categories or the direct children of the given
		// parent.
		if (parentCategory == null) {
			adCategoryQuery.setNodeType(AdCategoryNodeType.ROOT);
		} else {
			adCategoryQuery.setParent(parent);
		}

		adCategoryQuery.setUnlimited();

		// The sibling ids, sorted by name, are handed to saveOrder, so the new order follows
		// alphabetical position.
		saveOrder(createQuery(adCategoryQuery).orderBy($.name.asc()).list($.id));

		clearAdCategoriesCache(null);
	}

	@Override
	public AdCategoryDTO toDTO(final AdCategory entity) {
		AdCategoryDTO dto = super.toDTO(entity);
		dto.setImage(conversionHandler.convert(ImageVO.class, entity.getImage()));
		return dto;
	}

	@Override
	public AdCategory toEntity(final AdCategoryDTO dto) {
		// A persistent DTO without an image means the image was cleared, so all stored images of
		// the category are removed before conversion.
		if (dto.isPersistent() && dto.getImage() == null) {
			adCategoryImageService.removeAll(find(dto.getId()));
		}
		AdCategory entity = super.toEntity(dto);
		if (dto.getImage() != null) {
			Image image = conversionHandler.convert(Image.class, dto.getImage());
			// Only a freshly uploaded TempImage is kept as the uploaded image, for onAfterSave to
			// import. An existing AdCategoryImage is left unchanged.
			if (image instanceof TempImage) {
				entity.setUploadedImage((TempImage) image);
			}
		}
		return entity;
	}

	@Override
	protected AdCategoryData getData(final AdCategory entity) {
		final AdCategoryData data = new AdCategoryData();
		// The data wrapper carries only the DTO built by toDTO, image included.
		data.setDto(toDTO(entity));
		return data;
	}

	@Override
	protected Object[] getExcludedPropertiesToDTO(final AdCategory entity) {
		return EXCLUDED_PROPERTIES;
	}

	@Override
	protected Object[] getExcludedPropertiesToEntity(final AdCategoryDTO dto) {
		return EXCLUDED_PROPERTIES;
	}

	@Override
	protected void onAfterRemove(final AdCategory entity) {
		final AdCategoryQuery query = new AdCategoryQuery();
		// After a removal, the former siblings are looked up, either those with the same parent or
		// the roots. Their ids are then passed to saveOrder in hierarchy order, which closes the
		// gap the removed category left.
		if (entity.getParent() != null) {
			final AdCategoryVO parent = new AdCategoryVO();
			parent.setId(entity.getParent().getId());
			query.setParent(parent);
		} else {
			query.setNodeType(AdCategoryNodeType.ROOT);
		}
		saveOrder(EntityVO.ids(search(query)));
		clearAdCategoriesCache(null);
	}

	@Override
	protected void onAfterSave(final AdCategory entity, final AdCategory old, final Object context) {
		// A changed active flag is pushed to the whole subtree. New categories (old is null) and
		// categories without children skip this step.
		if (old != null && entity.getChildrenCount().intValue() > 0 && old.getActive() != entity.getActive()) {
			activateSubCategories(entity, entity.getActive());
		}

		if (!entity.getActive()) {
			// Deactivating a category may also deactivate its direct parent.
			setInactiveCategory(entity.getParent());
		}

		TempImage image = entity.getUploadedImage();
		if (image != null) {
			// The uploaded temp image is imported only after the category has been saved.
			adCategoryImageService.importTempImage(entity, image);
		}

		clearAdCategoriesCache(null);
	}

	@Override
	protected void onBeforeRemove(final AdCategory entity) {
		// Stored files are removed by the id of each category image before the category itself
		// goes. A null image collection counts as empty.
		CollectionHelper.orEmpty(entity.getImages()).stream()
				.map(AdCategoryImage::getId)
				.forEach(storedFileHandler::remove);
	}

	@Override
	protected Object onBeforeSave(final AdCategory entity, final AdCategory old) {
		// A new category gets an order equal to the current count of its siblings, which puts it
		// last. For example, a parent with 3 children gives the new child order 3.
		if (entity.isTransient()) {
			final AdCategoryQuery query = new AdCategoryQuery();
			final AdCategory parent = entity.getParent();
			if (parent == null) {
				query.setNodeType(AdCategoryNodeType.ROOT);
			} else {
				query.setParent(new AdCategoryVO(parent.getId()));
			}
			query.setCountOnly();
			entity.setOrder(CollectionHelper.getTotalCount(search(query)));
		}
		// No context object is passed on to onAfterSave.
		return null;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Network scoping uses the category's own network.
		registry.register($.network());
	}

	@Override
	protected Validator resolveValidator(final AdCategoryDTO dto) {
		// The image is valid only if it is a temp image uploaded for the AD_CATEGORY target, or an
		// AdCategoryImage whose category id equals the DTO's id. For a new DTO with a null id, an
		// existing category image therefore fails, and any other Image subtype always fails.
		final Validator validator = new Validator();

		validator
				.property(AdCategoryDTO.IMAGE, MarketplaceKeys.Categories.IMAGE)
				.entity(Image.class, new BaseEntityValidation<Image>() {
					@Override
					protected boolean isValid(final Object object, final Object property, final Image value) {
						if (value instanceof TempImage) {
							TempImage tempImage = (TempImage) value;
							return tempImage.getTarget() == TempImageTarget.AD_CATEGORY;
						}
						if (value instanceof AdCategoryImage) {
							AdCategoryImage image = (AdCategoryImage) value;
							return image.getCategory().getId().equals(dto.getId());
						}
						return false;
					}
				});

		return validator;
	}

	/**
	 * Recurses depth-first, so every descendant at any depth gets the same flag.
	 */
	private void activateSubCategories(final AdCategory category, final boolean active) {
		if (category.getChildrenCount().intValue() > 0) {
			for (AdCategory subCategory : category.getChildren()) {
				subCategory.setActive(active);
				activateSubCategories(subCategory, active);
			}
		}
	}

	private Callable<AccessorCacheValue> adCategoriesCacheProducer(final AdCategoryQuery query) {
		// Runs only on a cache miss. It wraps the unlimited list ordered by hierarchy.
		return () -> AccessorCacheValue.create(createQuery(query).orderBy($.orderHierarchy().asc()).list(AdCategoryDetailedVO.class, $));
	}

	private DBQuery<?> createQuery(final AdCategoryQuery query) {
		// Aliases for the parent, grandparent and great-grandparent, which allow activity checks
		// up to three ancestor levels.
		final QAdCategory c1 = new QAdCategory("c1");
		final QAdCategory c2 = new QAdCategory("c2");
		final QAdCategory c3 = new QAdCategory("c3");
		final QAdCategoryImage categoryImage = QAdCategoryImage.adCategoryImage;

		DBQuery<?> dbQuery = from()
				.leftJoin($.images, categoryImage)
				.leftJoin($.parent(), c1)
				.leftJoin(c1.parent(), c2)
				.leftJoin(c2.parent(), c3);

		final AdCategory parent = conversionHandler.convert(AdCategory.class, query.getParent());
		if (parent != null) {
			// Matches only the direct children of the given parent.
			dbQuery.where(c1.eq(parent));
		}

		if (!query.isReturnInactive()) {
			// The category must be active, and so must each existing ancestor up to three levels.
			// A missing ancestor from the left join has a null id and passes. For example, a
			// category whose grandparent is inactive is excluded.
			dbQuery.where($.active.isTrue(), c1.id.isNull().or(c1.active.isTrue()),
					c2.id.isNull().or(c2.active.isTrue()), c3.id.isNull().or(c3.active.isTrue()));
		}

		if (QueryHelper.useParameter(query.getNodeType())) {
			// ROOT adds another parent join that requires a null parent id, and LEAF requires no
			// children. Any other node type adds no filter.
			switch (query.getNodeType()) {
				case ROOT:
					final QAdCategory p = new QAdCategory("p");
					dbQuery.leftJoin($.parent(), p).where(p.id.isNull());
					break;
				case LEAF:
					dbQuery.where($.children.isEmpty());
					break;
				default:
					break;
			}
		}

		return dbQuery;
	}

	private AdCategoryDetailedVO findRootCategory(final AdCategoryDetailedVO category) {
		// Walks the parent VOs up to the top, so it depends on the whole parent chain being loaded
		// in the VO.
		if (category.getParent() == null) {
			return category;
		}
		return findRootCategory(category.getParent());
	}

	private void setInactiveCategory(final AdCategory parent) {
		// Checks one level only. The parent becomes inactive when it has children and all of them
		// are inactive, and this does not cascade further up.
		if (parent == null) {
			return;
		}

		final List<AdCategory> children = parent.getChildren();
		if (CollectionHelper.isNotEmpty(children) && children.stream().allMatch(child -> !child.getActive())) {
			parent.setActive(false);
		}
	}

}
