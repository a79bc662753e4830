/*
 * Manages the menu entries of a configuration: groups, items and floating pages. Listing queries
 * take entries from a configuration's ancestor chain, filter them by visibility, frontend and
 * nesting level, and `getMenu` then trims them further to the operations and wizards the current
 * user can run. `move` and `onBeforeSave` keep a per-sibling `order` value, and `onBeforeSave`
 * also blanks fields that do not apply to an item's type. After a save or removal the
 * configuration's sitemap timestamp is refreshed.
 */
package org.alnovel.impl.contentmanagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.contentmanagement.FloatingPage;
import org.alnovel.entities.contentmanagement.MenuEntry;
import org.alnovel.entities.contentmanagement.MenuGroup;
import org.alnovel.entities.contentmanagement.MenuItem;
import org.alnovel.entities.contentmanagement.QMenuEntry;
import org.alnovel.entities.contentmanagement.QMenuGroup;
import org.alnovel.entities.contentmanagement.QMenuItem;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.utils.persistence.CustomProjection;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.FloatingPageDTO;
import org.alnovel.model.contentmanagement.contentitems.FloatingPageVO;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.contentitems.MenuEntriesListData;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryData;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDataParams;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryVO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuGroupDetailedVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemDetailedVO;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.contentmanagement.contentitems.MenuItemVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.configurations.Frontend;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.utils.FrontendMenu;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemType;
import org.alnovel.server.model.contentmanagement.contentitems.SitemapItemVO;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MenuEntryServiceImpl extends BaseContentItemServiceImpl<MenuEntry, QMenuEntry, MenuEntryDTO, MenuEntryData, MenuEntryDataParams> implements MenuEntryServiceLocal {

	/**
	 * Links each entity subclass to its DTO subclass in both directions and is handed to the base
	 * class through `subClassMappings`.
	 */
	private static final BidiMap<Class<? extends MenuEntry>, Class<? extends MenuEntryDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<>();
	/**
	 * Used by `list(ConfigurationVO)` so each entity is converted to its own VO class; groups get
	 * the detailed VO, while items use the plain `MenuItemVO`.
	 */
	private static final Map<Class<?>, Class<?>> ENTITY_TO_VO_MAPPINGS = new HashMap<>();

	static {
		SUBCLASS_MAPPINGS.put(MenuGroup.class, MenuGroupDTO.class);
		SUBCLASS_MAPPINGS.put(MenuItem.class, MenuItemDTO.class);
		SUBCLASS_MAPPINGS.put(FloatingPage.class, FloatingPageDTO.class);
	}

	static {
		// Entity to VO mappings
		ENTITY_TO_VO_MAPPINGS.put(MenuGroup.class, MenuGroupDetailedVO.class);
		ENTITY_TO_VO_MAPPINGS.put(MenuItem.class, MenuItemVO.class);
		ENTITY_TO_VO_MAPPINGS.put(FloatingPage.class, FloatingPageVO.class);
	}

	@Autowired
	private CustomOperationServiceLocal customOperationService;

	@Autowired
	private CustomWizardServiceLocal customWizardService;

	/**
	 * Passes the entity class, the query root and the DTO class that the base service builds its
	 * queries and conversions on.
	 */
	public MenuEntryServiceImpl() {
		super(MenuEntry.class, QMenuEntry.menuEntry, MenuEntryDTO.class);
	}

	@Override
	public MenuEntriesListData getListData(final ConfigurationVO vo) throws FrameworkException {
		// The configuration is converted to the entity and back, so the returned configuration is
		// the converted form rather than the caller's object.
		MenuEntriesListData data = new MenuEntriesListData();
		Configuration configuration = conversionHandler.convert(Configuration.class, vo);
		data.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));
		data.setMenuEntries(list(vo));
		return data;
	}

	@Override
	public List<MenuEntryVO> getMenu(final Frontend frontend) {
		Configuration configuration = getConfiguration().getConfiguration();
		// The set always holds `ALL` plus exactly one of `GUESTS` or `USERS`, depending on whether
		// the session is a guest.
		EnumSet<ContentItemVisibility> set = EnumSet.of(ContentItemVisibility.ALL, isGuest() ? ContentItemVisibility.GUESTS : ContentItemVisibility.USERS);
		// Only the classic frontend asks for top-level entries; for any other frontend, entries
		// inside groups are also returned directly.
		List<MenuEntry> menuEntries = list(frontend, configuration, frontend == Frontend.CLASSIC, set, false);
		// Preload the custom operations / wizards that can be run
		final List<CustomOperation> runnableOperationsForMenu = customOperationService.getRunnableOperationsForMenu();
		final List<MenuItemWizard> runnableWizardsForMenu = customWizardService.getRunnableWizardsForMenu();
		// Group children come from `getEntries()` rather than from the query, so this is the only
		// visibility check they get. Items that run a custom operation or wizard are kept only
		// when it is in the runnable list, and every other type passes.
		Predicate<MenuEntry> filter = new Predicate<MenuEntry>() {
			@Override
			public boolean test(final MenuEntry entry) {
				if (!set.contains(entry.getVisibility())) {
					return false;
				}
				if (entry instanceof MenuItem) {
					MenuItem menuItem = (MenuItem) entry;
					switch (menuItem.getType()) {
						case CUSTOM_OPERATION:
							// Only include if the operation is runnable
							return runnableOperationsForMenu.contains(menuItem.getCustomOperation());
						case WIZARD:
							// Only include if the wizard is runnable
							return runnableWizardsForMenu.contains(menuItem.getWizard());
						default:
							break;
					}
				}
				return true;
			}
		};
		final List<MenuEntryVO> result = new ArrayList<>(menuEntries.size());
		for (MenuEntry entry : menuEntries) {
			MenuEntryVO vo = null;
			// The group itself is not passed through the filter, so it is kept even when none of
			// its children survive. Children are also not checked against the frontend flags.
			if (entry instanceof MenuGroup) {
				MenuGroup menuGroup = (MenuGroup) entry;
				// `entries` is excluded from the conversion so that the children can be replaced
				// with the filtered list built below.
				MenuGroupDetailedVO group = conversionHandler.convertExcluding(MenuGroupDetailedVO.class,
						menuGroup, "entries");
				// Now convert all children entries to a plain VO
				List<MenuEntryVO> children = new ArrayList<>(menuGroup.getEntries().size());
				for (MenuEntry child : menuGroup.getEntries()) {
					if (filter.test(child)) {
						children.add(conversionHandler.convert(MenuItemVO.class, child));
					}
				}
				group.setEntries(children);
				vo = group;
			} else {
				if (filter.test(entry)) {
					vo = conversionHandler.convert(MenuItemVO.class, entry);
				}
			}
			// `vo` stays null only when a non-group entry fails the filter.
			if (vo != null) {
				result.add(vo);
			}
		}
		return result;
	}

	@Override
	public MenuItemDetailedVO getMenuItemDetails(final MenuItemVO menuItemVO) throws FrameworkException {
		// The incoming VO is first turned into an entity so that the detailed VO is built from the
		// entity form.
		MenuItem menuItem = conversionHandler.convert(MenuItem.class, menuItemVO);
		return conversionHandler.convert(MenuItemDetailedVO.class, menuItem);
	}

	@Override
	public List<MenuEntryVO> list(final ConfigurationVO vo) throws FrameworkException {
		// The administrative listing: no frontend restriction, every visibility, nested entries
		// included and floating pages appended at the end.
		List<MenuEntry> list = list(null, conversionHandler.convert(Configuration.class, vo), false, Arrays.asList(ContentItemVisibility.values()), true);
		return conversionHandler.convertList(ENTITY_TO_VO_MAPPINGS, list);
	}

	@Override
	public List<MenuEntry> list(final Frontend frontend, final Configuration configuration, final boolean top, final Collection<ContentItemVisibility> visibilities, final boolean includeFloating) {
		// Entries from every configuration that `getAncestors` returns are listed, not only those
		// of the given one.
		List<Configuration> configurations = configurationHandler.getAncestors(configuration);
		QMenuGroup menuGroup = QMenuGroup.menuGroup;
		// The left join keeps entries that have no group; with `top` set, only those ungrouped
		// entries remain.
		DBQuery<?> query = fromCacheable($).leftJoin($.group(), menuGroup)
				.where($.configuration().in(configurations), $.visibility.in(visibilities));
		if (top) {
			query.where(menuGroup.id.isNull());
		}
		// Floating pages are kept out of the ordered query and only appended at the end when
		// requested.
		query.where($.nature.ne(MenuEntryNature.FLOATING_PAGE));
		if (frontend == Frontend.CLASSIC) {
			// In the classic frontend, groups pass regardless of the flag. In the new frontend,
			// entries need `showInNewFrontend`, and a null frontend applies no flag filter at all.
			query.where($.showInClassicFrontend.isTrue().or($.nature.eq(MenuEntryNature.GROUP)));
		} else if (frontend == Frontend.NEW) {
			query.where($.showInNewFrontend.isTrue());
		}
		// Ordered by the configuration name hierarchy first, then by the entry order hierarchy
		// within it.
		query.orderBy($.configuration().nameHierarchy().asc(), $.orderHierarchy().asc());
		List<MenuEntry> list = query.list($);
		if (includeFloating) {
			// Floating pages are appended after the sorted entries, unordered and without any
			// frontend filtering.
			list.addAll(from().where($.configuration().in(configurations), $.visibility.in(visibilities), $.nature.eq(MenuEntryNature.FLOATING_PAGE)).list($));
		}
		return list;
	}

	@Override
	public List<MenuItem> listByWizard(final MenuItemWizard wizard) {
		QMenuItem menuItem = QMenuItem.menuItem;
		// Returns every item bound to the given wizard, sorted by its own order.
		return selectFromCacheable(menuItem)
				.where(menuItem.wizard().eq(wizard))
				.orderBy(menuItem.order.asc())
				.fetch();
	}

	@Override
	public List<SitemapItemVO> listForSitemap() {
		// The projection reads only the id and the last-modified date. The timestamp becomes a
		// string of epoch milliseconds and is left unset when the date is null.
		CustomProjection<SitemapItemVO> projection = new CustomProjection<SitemapItemVO>(SitemapItemVO.class) {
			private static final long serialVersionUID = 1L;

			{
				add($.id, $.lastModified);
			}

			@Override
			protected SitemapItemVO instantiate() {
				SitemapItemVO vo = new SitemapItemVO();
				vo.setType(SitemapItemType.MENU_ITEM);
				vo.setId(get($.id));
				Date lastModified = get($.lastModified);
				if (lastModified != null) {
					vo.setLastModifiedMillis(String.valueOf(lastModified.getTime()));
				}
				return vo;
			}
		};
		QMenuItem menuItem = QMenuItem.menuItem;
		// The left join on the same id lets floating pages, which match no item row, pass the
		// third condition through `nature != ITEM`. Items are included only when their type is
		// `CONTENT`, and only guest or all visibility is accepted.
		return fromCacheable($)
				.leftJoin(menuItem).on($.id.eq(menuItem.id))
				.where(
						$.nature.in(MenuEntryNature.FLOATING_PAGE, MenuEntryNature.ITEM),
						$.visibility.in(ContentItemVisibility.GUESTS, ContentItemVisibility.ALL),
						$.nature.ne(MenuEntryNature.ITEM).or(menuItem.type.eq(MenuItemType.CONTENT)))
				.list(projection);
	}

	@Override
	public void move(final Long menuEntryId, final boolean up) throws EntityNotFoundException {
		// Swaps the order value with the adjacent sibling, where siblings share the configuration
		// and the group (or both have no group) and are not floating pages. For example, with
		// sibling orders [0, 3, 5], moving the last entry up gives it 3 and its neighbour 5; gaps
		// between values are kept.
		MenuEntry entry = find(menuEntryId);
		if (entry instanceof FloatingPage) {
			throw new IllegalArgumentException();
		}
		MenuGroup group = entry.getGroup();
		List<MenuEntry> list = from().where(
				$.configuration().eq(entry.getConfiguration()),
				$.nature.ne(MenuEntryNature.FLOATING_PAGE),
				group == null ? $.group().isNull() : $.group().eq(group))
				.orderBy($.order.asc())
				.list($);
		int indexOf = list.indexOf(entry);
		// Moving the first entry up or the last entry down leaves the orders unchanged.
		boolean noSwap = (up && indexOf < 1) || (!up && indexOf >= list.size() - 1);
		if (!noSwap) {
			MenuEntry compared = list.get(up ? indexOf - 1 : indexOf + 1);
			int aux = entry.getOrder();
			entry.setOrder(compared.getOrder());
			compared.setOrder(aux);
		}
	}

	@Override
	public MenuEntry newEntity(final MenuEntryDataParams params) {
		MenuEntry entry;
		// A nature outside these three raises `IllegalStateException`.
		switch (params.getNature()) {
			case GROUP:
				entry = new MenuGroup();
				break;
			case ITEM:
				// New items default to both frontends, the content menu and the card layout.
				MenuItem menuItem = new MenuItem();
				menuItem.setShowInClassicFrontend(true);
				menuItem.setShowInNewFrontend(true);
				menuItem.setFrontendMenu(FrontendMenu.CONTENT);
				menuItem.setFrontendLayout(FrontendContentLayout.CARD);
				entry = menuItem;
				break;
			case FLOATING_PAGE:
				entry = new FloatingPage();
				break;
			default:
				throw new IllegalStateException("Unhandled menu entry nature: " + params.getNature());
		}
		entry.setConfiguration(conversionHandler.convert(Configuration.class, params.getConfiguration()));
		return entry;
	}

	@Override
	protected MenuEntryData getData(final MenuEntry entity) {
		MenuEntryData data = new MenuEntryData();
		data.setDto(toDTO(entity));
		// Only items get the group choices, the menu-scope custom operations and the menu wizards.
		// Groups and floating pages receive just their DTO.
		if (entity instanceof MenuItem) {
			MenuItem menuItem = (MenuItem) entity;
			QMenuGroup menuGroup = QMenuGroup.menuGroup;
			// The groups offered are limited to the item's own configuration and sorted by order.
			data.setGroups(from(menuGroup)
					.where(menuGroup.configuration().eq(menuItem.getConfiguration()))
					.orderBy(menuGroup.order.asc())
					.list(MenuEntryVO.class, menuGroup));
			List<CustomOperation> customOperations = customOperationService.listByScope(CustomOperationScope.MENU);
			data.setCustomOperations(conversionHandler.convertList(CustomOperationVO.class, customOperations));
			List<MenuItemWizard> wizards = customWizardService.listMenuWizards();
			data.setWizards(conversionHandler.convertList(CustomWizardVO.class, wizards));
			// Build also the URL templates, but only for an existing element
			if (menuItem.isPersistent()) {
				SessionData sessionData = getSessionData();
				Configuration currentConfiguration = find(Configuration.class, sessionData.getRequestData().getConfigurationId());
				Configuration elementConfiguration = menuItem.getConfiguration();
				String baseUrl;
				// When the current configuration is among the element's ancestors but is not the
				// element's own, the element lives in a descendant configuration and its URL is
				// used.
				if (!currentConfiguration.equals(elementConfiguration) && configurationHandler.getAncestors(elementConfiguration).contains(currentConfiguration)) {
					// element belongs to a descendant configuration, so use its URL
					baseUrl = configurationHandler.getAccessor(elementConfiguration).getFullUrl();
				} else {
					// current request base URL
					baseUrl = sessionData.getRequestData().getBaseUrl();
					// A blank request base URL falls back to the full URL of the session's
					// configuration.
					if (StringHelper.isBlank(baseUrl)) {
						// may be blank - use the current configuration URL
						baseUrl = getSessionData().getConfiguration().getFullUrl();
					}
				}
				// A trailing slash is removed so that the templates never contain a double slash;
				// for example, a base of "/app/" yields "/app/ui/page/{key}".
				baseUrl = StringHelper.removeEnd(baseUrl, "/");
				data.setClassicUrlTemplate(baseUrl + "/#page-content!page={key}");
				data.setNewUrlTemplate(baseUrl + "/ui/page/{key}");
			}

		}
		return data;
	}

	@Override
	protected Pair<DBQuery<?>, String> getUniqueNameQuery(final MenuEntryDTO dto) {
		// The inherited uniqueness query is narrowed to the DTO's configuration, so names only
		// need to be unique within one configuration.
		Pair<DBQuery<?>, String> triple = super.getUniqueNameQuery(dto);
		Configuration configuration = conversionHandler.convert(Configuration.class, dto.getConfiguration());
		triple.getFirst().where($.configuration().eq(configuration));
		return triple;
	}

	@Override
	protected void onAfterRemove(final MenuEntry menuEntry) {
		// Removing an entry changes the sitemap, so the configuration's sitemap timestamp is
		// refreshed.
		configurationService.updateSitemapLastModified(menuEntry.getConfiguration());
	}

	@Override
	protected void onAfterSave(final MenuEntry dto, final MenuEntry entity, final Object bean) {
		// The timestamp is refreshed for the configuration of the submitted `dto`.
		configurationService.updateSitemapLastModified(dto.getConfiguration());
	}

	@Override
	protected Object onBeforeSave(final MenuEntry dto, final MenuEntry entity) {
		// Every save stamps the current time, which `listForSitemap` later reports.
		dto.setLastModified(new Date());
		// New non-floating entries, or ones moved to another group, go after their new siblings.
		// For example, if the existing orders are 0, 1 and 4, the entry gets 5; with no siblings,
		// the maximum is null and the order becomes 0.
		if (dto.getNature() != MenuEntryNature.FLOATING_PAGE && (dto.isTransient() || !Objects.equals(dto.getGroup(), entity.getGroup()))) {
			MenuGroup group = dto.getGroup();
			Integer maxOrder = from()
					.where(
							$.configuration().eq(dto.getConfiguration()),
							$.nature.ne(MenuEntryNature.FLOATING_PAGE),
							group == null ? $.group().isNull() : $.group().eq(group))
					.singleResult($.order.max());
			dto.setOrder(maxOrder == null ? 0 : (maxOrder + 1));
		}
		// Clear unused data
		fixEntry(dto);
		return null;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		registry.register($.configuration().network(), true);
	}

	@Override
	protected Validator resolveValidator(final MenuEntryDTO dto) {
		// Every entry gets the icon length limit. Groups must have a position, and items must have
		// a type.
		Validator validator = super.resolveValidator(dto);
		validator.property(MenuEntryDTO.SVG_ICON, GeneralKeys.Ui.SVG_ICON).maxLength(200);
		if (dto instanceof MenuGroupDTO) {
			validator.property(MenuGroupDTO.POSITION, ContentManagementKeys.ContentItems.MENU_POSITION).required();
		} else if (dto instanceof MenuItemDTO) {
			MenuItemDTO menuItemDTO = (MenuItemDTO) dto;
			validator.property(MenuItemDTO.TYPE, ContentManagementKeys.ContentItems.MENU_TYPE).required();
			// When the type is null, only the required-type error is reported and no type-specific
			// rules are added.
			if (menuItemDTO.getType() != null) {
				switch (menuItemDTO.getType()) {
					case CONTENT:
						validator.property(MenuItemDTO.TITLE, ContentManagementKeys.ContentItems.MENU_TITLE).maxLength(100);
						validator.property(MenuItemDTO.CONTENT, ContentManagementKeys.ContentItems.MENU_CONTENT).required().maxLength(1024 * 1024);
						break;
					case URL:
						validator.property(MenuItemDTO.URL, ContentManagementKeys.ContentItems.MENU_URL).required().url().maxLength(255);
						break;
					case IFRAME:
						validator.property(MenuItemDTO.TITLE, ContentManagementKeys.ContentItems.MENU_TITLE).maxLength(100);
						validator.property(MenuItemDTO.URL, ContentManagementKeys.ContentItems.MENU_URL).required().url().maxLength(255);
						break;
					case CUSTOM_OPERATION:
						// The referenced operation must be a menu-scope custom operation; an
						// operation of any other scope fails validation.
						validator.property(MenuItemDTO.CUSTOM_OPERATION, ContentManagementKeys.ContentItems.MENU_CUSTOM_OPERATION).required().entity(CustomOperation.class, new BaseEntityValidation<CustomOperation>() {
							@Override
							protected boolean isValid(final Object object, final Object property, final CustomOperation value) {
								return value.getScope() == CustomOperationScope.MENU;
							}
						});
						break;
					case WIZARD:
						// The wizard must be a `MenuItemWizard`, which is the type `getMenu`
						// checks for runnability.
						validator.property(MenuItemDTO.WIZARD, ContentManagementKeys.ContentItems.MENU_WIZARD).required().mustBeInstanceOf(MenuItemWizard.class);
						break;
				}
			}
		}
		return validator;
	}

	@Override
	protected BidiMap<Class<? extends MenuEntry>, Class<? extends MenuEntryDTO>> subClassMappings() {
		return SUBCLASS_MAPPINGS;
	}

	/**
	 * Reset all data that doesn't apply to the menu item type and frontend settings.
	 */
	private void fixEntry(final MenuEntry entry) {
		if (entry instanceof MenuItem) {
			MenuItem menuItem = (MenuItem) entry;
			if (menuItem.getType() != MenuItemType.CUSTOM_OPERATION) {
				menuItem.setCustomOperation(null);
			}
			if (menuItem.getType() != MenuItemType.WIZARD) {
				menuItem.setWizard(null);
			}
			if (menuItem.getType() != MenuItemType.CONTENT) {
				menuItem.setContent(null);
			}
			// The layout survives only for `IFRAME` and `CONTENT` items. A `CONTENT` item hidden
			// from the new frontend also loses it unless its nature is floating page; for example,
			// a `CONTENT` item with nature `ITEM` and `showInNewFrontend` false ends with a null
			// layout.
			if (!(menuItem.getType() == MenuItemType.IFRAME || menuItem.getType() == MenuItemType.CONTENT) || (menuItem.getType() == MenuItemType.CONTENT && !menuItem.isShowInNewFrontend() && menuItem.getNature() != MenuEntryNature.FLOATING_PAGE)) {
				menuItem.setFrontendLayout(null);
			}
			// Groups are only shown in the classic frontend, so an item hidden there is detached
			// from its group.
			if (menuItem.isShowInClassicFrontend() == false) {
				menuItem.setGroup(null);
			}
			if (menuItem.isShowInNewFrontend() == false) {
				menuItem.setFrontendMenu(null);
			}
			// Only `URL` and `IFRAME` items keep a URL, which matches the validator requiring it
			// for exactly those two types.
			if (menuItem.getType() != MenuItemType.URL && menuItem.getType() != MenuItemType.IFRAME) {
				menuItem.setUrl(null);
			}
		}
	}

}
