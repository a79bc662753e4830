/*
 * Reads and writes the locale stored on the logged-in basic user, and builds the locale choices
 * offered by the session's configuration. get and save both throw IllegalActionException when no
 * user is logged in, while getLocalesData needs only the configuration.
 */
package org.alnovel.impl.users;

import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.ToStringComparator;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.users.users.RegionalSettingsDTO;
import org.alnovel.model.utils.LocaleVO;
import org.alnovel.model.utils.LocalesData;
import org.alnovel.server.utils.LocaleHelper;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link UserRegionalSettingsService}
 */
@Service
public class UserRegionalSettingsServiceImpl extends BaseServiceImpl implements UserRegionalSettingsServiceLocal {

    @Override
    public RegionalSettingsDTO get() throws FrameworkException {
		// A session without a logged basic user has no locale to read, so the call fails instead
		// of returning defaults.
		final BasicUser loggedBasicUser = getLoggedBasicUser();
		if(loggedBasicUser == null) {
			throw new IllegalActionException();
		}
		RegionalSettingsDTO result = new RegionalSettingsDTO();
		result.setLocale(loggedBasicUser.getLocale());
		return result == null ? new RegionalSettingsDTO() : result;
    }

	@Override
	public LocalesData getLocalesData() throws FrameworkException {
		ConfigurationAccessor cfg = getSessionData().getConfiguration();
		// Comparing by toString both orders the locales and drops duplicates, so a default
		// language that is also an allowed language appears only once.
		SortedSet<Locale> sorted = new TreeSet<Locale>(ToStringComparator.<Locale>instance());
		// The default language is added first so it is in the allowed list even when the
		// configuration does not list it as allowed.
		sorted.add(LocaleHelper.mapLocale(cfg.getDefaultLanguage().getTemplate()));
		for (Language lang : cfg.getAllowedLanguages()) {
			sorted.add(LocaleHelper.mapLocale(lang.getTemplate()));
		}
		LocalesData result = new LocalesData();
		// Default and current locales are converted from the Language objects, while the allowed
		// list is converted from the sorted Locale set.
		result.setDefaultLocale(conversionHandler.convert(LocaleVO.class, cfg.getDefaultLanguage()));
		result.setCurrentLocale(conversionHandler.convert(LocaleVO.class, cfg.getLanguage()));
		result.setAllowedLocales(conversionHandler.convertList(LocaleVO.class, sorted));
		return result;
	}

    public void save(RegionalSettingsDTO settings) throws FrameworkException {
		final BasicUser loggedBasicUser = getLoggedBasicUser();
		if(loggedBasicUser == null) {
			throw new IllegalActionException();
		}
		// No persist call follows; the locale is only set on the entity returned by
		// getLoggedBasicUser.
		loggedBasicUser.setLocale(settings.getLocale());
    }

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry networkPathRegistry) {
		// No network mappings
	}
}
