/*
 * Serves banners, which are content items tied to a configuration, as a CRUD service with two
 * concrete kinds, classic and frontend, chosen by BannerNature. Reads go through the private list,
 * which gathers banners from every configuration that getAncestors returns for the given one and
 * filters them by visibility and nature. The public read methods differ only in which filters they
 * pass. Each banner carries an order within its configuration: onBeforeSave assigns the next one
 * on first save, and move swaps it with a neighbour. Creation, DTO building and validation hook
 * into the inherited CRUD flow through the overridden methods.
 */
package org.alnovel.impl.contentmanagement;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.contentmanagement.ClassicBanner;
import org.alnovel.entities.contentmanagement.FrontendBanner;
import org.alnovel.entities.contentmanagement.QBanner;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.contentitems.BannerDTO;
import org.alnovel.model.contentmanagement.contentitems.BannerData;
import org.alnovel.model.contentmanagement.contentitems.BannerDataParams;
import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.contentitems.BannerVO;
import org.alnovel.model.contentmanagement.contentitems.BannersListData;
import org.alnovel.model.contentmanagement.contentitems.ClassicBannerDTO;
import org.alnovel.model.contentmanagement.contentitems.ContentItemVisibility;
import org.alnovel.model.contentmanagement.contentitems.FrontendBannerDTO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.utils.FrontendMenu;
import org.springframework.stereotype.Service;

@Service
public class BannerServiceImpl extends BaseContentItemServiceImpl<Banner, QBanner, BannerDTO, BannerData, BannerDataParams> implements
		BannerServiceLocal {

	/**
	 * Pairs each banner entity subclass with its DTO subclass and is handed out through
	 * subClassMappings; being a BidiMap, it can be looked up from either side.
	 */
	private static final BidiMap<Class<? extends Banner>, Class<? extends BannerDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends Banner>, Class<? extends BannerDTO>>();
	static {
		SUBCLASS_MAPPINGS.put(ClassicBanner.class, ClassicBannerDTO.class);
		SUBCLASS_MAPPINGS.put(FrontendBanner.class, FrontendBannerDTO.class);
	}

	public BannerServiceImpl() {
		super(Banner.class, QBanner.banner, BannerDTO.class);
	}

	public List<ClassicBanner> getClassicBanners() {
		// Visibility is ALL plus GUESTS for a guest or USERS otherwise, so a guest never gets
		// USERS-only banners; the configuration is the current one.
		return (List<ClassicBanner>) list(getConfiguration().getConfiguration(), EnumSet.of(ContentItemVisibility.ALL,
				isGuest() ? ContentItemVisibility.GUESTS : ContentItemVisibility.USERS), EnumSet.of(BannerNature.CLASSIC));
	}

	public List<FrontendBanner> getFrontendBanners() {
		return (List<FrontendBanner>) list(getConfiguration().getConfiguration(), EnumSet.of(ContentItemVisibility.ALL,
				isGuest() ? ContentItemVisibility.GUESTS : ContentItemVisibility.USERS), EnumSet.of(BannerNature.FRONTEND));
	}

	public BannersListData getListData(final ConfigurationVO configVo) throws FrameworkException {
		// Converting the VO to an entity and back means the result holds a configuration VO built
		// by the conversion handler from the entity rather than the caller's object.
		final Configuration configuration = conversionHandler.convert(Configuration.class, configVo);
		final BannersListData data = new BannersListData();
		data.setConfiguration(conversionHandler.convert(ConfigurationVO.class, configuration));
		data.setBanners(list(configVo));
		return data;
	}

	public List<BannerVO> list(final ConfigurationVO configVo) throws FrameworkException {
		final Configuration configuration = conversionHandler.convert(Configuration.class, configVo);
		// Every visibility value and every nature are passed, so only the configuration ancestry
		// limits this listing.
		final List<? extends Banner> banners = list(configuration, Arrays.asList(ContentItemVisibility.values()), EnumSet.allOf(BannerNature.class));
		return conversionHandler.convertList(BannerVO.class, banners);
	}

	public void move(final Long id, final boolean up) throws FrameworkException {
		final Banner banner = find(id);
		// Siblings are the banners of the same configuration sorted by order, so the index is the
		// display position.
		final List<Banner> list = from().where($.configuration().eq(banner.getConfiguration())).orderBy($.order.asc()).list($);
		final int index = list.indexOf(banner);
		// Example: with three banners, index 0 moving up or index 2 moving down returns without
		// change.
		if (up && index < 1 || !up && index >= list.size() - 1) {
			// Already at the top or bottom
			return;
		}
		// Switch the order
		final Banner neighborBanner = list.get(up ? index - 1 : index + 1);
		// Swapping the two order values, e.g. 3 and 2, moves the banner one step; flush then
		// pushes both changed entities.
		final int oldOrder = banner.getOrder();
		banner.setOrder(neighborBanner.getOrder());
		neighborBanner.setOrder(oldOrder);
		flush();
	}

	@Override
	public Banner newEntity(final BannerDataParams params) {
		final Banner banner;
		// A null nature makes the enum switch throw NullPointerException; a nature other than
		// CLASSIC or FRONTEND reaches the IllegalStateException.
		switch (params.getNature()) {
			case CLASSIC:
				banner = new ClassicBanner();
				break;
			case FRONTEND:
				banner = new FrontendBanner();
				break;
			default:
				throw new IllegalStateException();
		}
		// The new banner takes its configuration from the params, converted from its VO form.
		banner.setConfiguration(conversionHandler.convert(Configuration.class, params.getConfiguration()));
		return banner;
	}

	@Override
	protected BannerData getData(final Banner banner) {
		final BannerData data = new BannerData();
		data.setDto(toDTO(banner));
		// The nature travels beside the DTO so the receiver can tell the banner kind.
		data.setNature(banner.getNature());
		return data;
	}

	@Override
	protected Object onBeforeSave(final Banner entity, final Banner previous) {
		// Only new entities get an order, and updates keep theirs. The next order is one above the
		// current maximum in the same configuration: existing orders 0, 1 and 4 give 5. The first
		// banner gets 0 because max yields null.
		if (entity.isTransient()) {
			final Integer maxOrder = from().where($.configuration().eq(entity.getConfiguration())).singleResult($.order.max());
			entity.setOrder(maxOrder == null ? 0 : maxOrder + 1);
		}
		return null;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Registers the network reached through the banner's configuration.
		registry.register($.configuration().network(), true);
	}

	@Override
	protected Validator resolveValidator(final BannerDTO dto) {
		// Starts from the base rules, which require configuration and visibility, and makes
		// content required for every banner.
		final Validator validator = super.resolveValidator(dto);
		validator.property(BannerDTO.CONTENT, ContentManagementKeys.ContentItems.BANNER_CONTENT).required();
		if (dto instanceof ClassicBannerDTO) {
			// Classic banners must have a position; frontend banners may not list the DASHBOARD
			// menu.
			validator.property(ClassicBannerDTO.POSITION, ContentManagementKeys.ContentItems.BANNER_POSITION).required();
		} else if (dto instanceof FrontendBannerDTO) {
			validator.property(FrontendBannerDTO.MENUS, ContentManagementKeys.ContentItems.BANNER_MENUS).noneOf(FrontendMenu.DASHBOARD);
		}
		return validator;
	}

	@Override
	protected BidiMap<Class<? extends Banner>, Class<? extends BannerDTO>> subClassMappings() {
		return SUBCLASS_MAPPINGS;
	}

	/**
	 * Lists banners for a given configuration, visibility and nature
	 */
	private List<? extends Banner> list(final Configuration configuration, final Collection<ContentItemVisibility> visibility,
			final Collection<BannerNature> nature) {
		// Banners of every configuration returned by getAncestors are pooled through the cacheable
		// query. They are sorted by configuration name hierarchy and then by order within each
		// configuration.
		final List<Configuration> configurations = configurationHandler.getAncestors(configuration);
		return fromCacheable($).where($.configuration().in(configurations), $.nature.in(nature), $.visibility.in(visibility))
				.orderBy($.configuration().nameHierarchy().asc(), $.order.asc()).list($);
	}
}
