/*
 * Guards banner operations before delegating to the local banner service. Manage and view rights
 * follow the banner's configuration and are decided by the configuration security. That same
 * service checks the configuration passed to listing, list data and creation calls, and it throws
 * when access is denied. isAccessible applies a separate rule: the banner must belong to the
 * current configuration and be visible for the session's logged-in state.
 */
package org.alnovel.security.contentmanagement;

import java.util.List;

import org.alnovel.entities.contentmanagement.Banner;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.BannerServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.contentmanagement.contentitems.BannerDTO;
import org.alnovel.model.contentmanagement.contentitems.BannerData;
import org.alnovel.model.contentmanagement.contentitems.BannerDataParams;
import org.alnovel.model.contentmanagement.contentitems.BannerVO;
import org.alnovel.model.contentmanagement.contentitems.BannersListData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.system.ConfigurationServiceSecurity;
import org.alnovel.services.contentmanagement.BannerService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class BannerServiceSecurity extends CRUDServiceSecurity<BannerDTO, Banner, BannerData, BannerDataParams>
		implements
			BannerService {

	@Autowired
	private BannerServiceLocal bannerService;
	@Autowired
	private ConfigurationServiceSecurity configurationServiceSecurity;

	public BannerServiceSecurity() {
		super(Banner.class);
	}

	@Override
	public boolean doHasManageAccess(final Banner banner) {
		return configurationServiceSecurity.hasManageContent(banner.getConfiguration());
	}

	@Override
	public boolean doHasViewAccess(final Banner banner) {
		return configurationServiceSecurity.isVisibleForManageContent(banner.getConfiguration());
	}

	public BannersListData getListData(final ConfigurationVO configurationVO) throws FrameworkException {
		// The value object is converted so that the configuration security can check view access,
		// which throws when access is denied.
		final Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
		configurationServiceSecurity.checkViewAccess(configuration);
		final BannersListData listData = bannerService.getListData(configurationVO);
		// Editable is true only when manage content is granted for the configuration; a viewer
		// without that right gets false.
		listData.setEditable(configurationServiceSecurity.hasManageContent(configuration));
		return listData;
	}

	@Override
	public boolean isAccessible(final SessionData sessionData, final Banner entity) {
		// A banner of any other configuration is never accessible, whatever its visibility.
		if (getConfiguration().getConfiguration().equals(entity.getConfiguration())) {
			// Whether the session is logged in decides which visibility setting applies.
			return entity.getVisibility().isVisible(isLoggedIn());
		}
		return false;
	}

	public List<BannerVO> list(final ConfigurationVO configurationVO) throws FrameworkException {
		final Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
		configurationServiceSecurity.checkViewAccess(configuration);
		return bannerService.list(configurationVO);
	}

	public void move(final Long bannerId, final boolean up) throws EntityNotFoundException {
		// The banner is loaded first so that manage access is checked against its own
		// configuration before it is reordered.
		final Banner banner = find(bannerId);
		checkManageAccess(banner);
		bannerService.move(bannerId, up);
	}

	@Override
	protected void checkCreateNew(final BannerDataParams params) {
		// For new banners there is no entity yet, so the configuration named in the params is
		// checked instead.
		final Configuration configuration = conversionHandler.convert(Configuration.class, params.getConfiguration());
		configurationServiceSecurity.checkManageContent(configuration);
	}

	@Override
	protected BannerServiceLocal getImplementation() {
		return bannerService;
	}
}
