/*
 * CRUD service for the addresses attached to an advertisement, hooking into the generic CRUD
 * base's save, remove and validation steps. New addresses are seeded with default city, country
 * and region from the ad owner's configuration. Saving a new address is capped by the owner's
 * product limit, and an address that is not located is geocoded before saving. Each save or
 * removal re-indexes the ad for search. The listing method combines the ad's addresses, sorted by
 * name, with that limit and whether the current user may add another.
 */
package org.alnovel.impl.marketplace;

import com.google.common.collect.Sets;

import java.util.Set;

import org.alnovel.entities.marketplace.AdAddress;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.QAdAddress;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.search.AdSearchHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.users.GoogleMapsGeocoder;
import org.alnovel.impl.users.UserAddressServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.marketplace.addresses.AdAddressDTO;
import org.alnovel.model.marketplace.addresses.AdAddressData;
import org.alnovel.model.marketplace.addresses.AdAddressDataParams;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.AddressListData;
import org.alnovel.model.users.addresses.GeoLocatedAddressVO;
import org.alnovel.model.users.addresses.IAddress;
import org.alnovel.security.marketplace.AdServiceSecurity;
import org.alnovel.utils.AddressHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdAddressServiceImpl extends CRUDServiceImpl<AdAddress, QAdAddress, AdAddressDTO, AdAddressData, AdAddressDataParams> implements AdAddressServiceLocal {

	@Autowired
	private ConfigurationServiceLocal configurationService;
	@Autowired
	private AdServiceSecurity adServiceSecurity;
	@Autowired
	private UserAddressServiceLocal userAddressService;

	@Autowired
	private AdSearchHandler adSearchHandler;

	@Autowired
	private GoogleMapsGeocoder geocoder;

	public AdAddressServiceImpl() {
		super(AdAddress.class, QAdAddress.adAddress, AdAddressDTO.class);
	}

	/**
	 * Nulls every address field not enabled in the configuration: if only city and country are
	 * enabled, all other fields of the address are set to null through AddressHelper.
	 */
	public void cleanDisabledAddressFields(IAddress address, ConfigurationAccessor cfgAccessor) {
		Set<AddressFields> allFields = Sets.newHashSet(AddressFields.values());
		Set<AddressFields> enabledFields = cfgAccessor.getAddressConfiguration().getEnabledAddressFields();
		Set<AddressFields> disabledFields = Sets.difference(allFields, enabledFields);
		for (AddressFields addressField : disabledFields) {
			AddressHelper.setValue(addressField, address, null);
		}
	}

	@Override
	public AddressListData getAddressListData(final BasicAd ad) throws FrameworkException {
		AddressListData data = new AddressListData();
		final DBQuery query = from();
		query.where($.ad().eq(ad));
		query.orderBy($.name.asc());
		data.setAddresses(query.list(GeoLocatedAddressVO.class, $));
		// The limit comes from the ad owner's member products, not from the user who is viewing.
		int maxAddressesPerAd = productsHandler.getAccessor(ad.getOwner()).member().getMaxAddressesPerAd();
		data.setMaxAddresses(maxAddressesPerAd);
		// Computed after addresses and max are set, because canCreateAddress compares the two.
		data.setCanCreateAddress(canCreateAddress(data, ad));
		return data;
	}

	public AddressListData getAddressListData(final BasicAdVO adVO) throws FrameworkException {
		final BasicAd entity = conversionHandler.convert(BasicAd.class, adVO);
		return getAddressListData(entity);
	}

	@Override
	public AdAddress newEntity(AdAddressDataParams params) {
		BasicAd ad = conversionHandler.convert(BasicAd.class, params.getAd());
		// The owner is converted to a User to read that user's configuration defaults.
		User user = conversionHandler.convert(User.class, ad.getOwner());
		ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(user);
		AdAddress address = new AdAddress();
		address.setAd(ad);
		address.setCity(cfgAccessor.getDefaultCity());
		address.setCountry(cfgAccessor.getCountry());
		address.setRegion(cfgAccessor.getDefaultRegion());
		return address;
	}

	@Override
	protected AdAddressData getData(AdAddress address) {
		final User owner = address.getAd().getOwner();
		ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(owner);
		AdAddressData data = new AdAddressData();
		data.setDto(toDTO(address));
		data.setConfiguration(configurationService.toAddressConfiguration(cfgAccessor));
		return data;
	}

	@Override
	protected void onAfterRemove(AdAddress address) {
		super.onAfterRemove(address);
		// Re-index the ad so search results reflect the removed address.
		adSearchHandler.index(address.getAd());
	}

	@Override
	protected void onAfterSave(AdAddress address, AdAddress old, Object state) {
		super.onAfterSave(address, old, state);
		// Re-index the ad so search results reflect the saved address.
		adSearchHandler.index(address.getAd());
	}

	@Override
	protected Object onBeforeSave(AdAddress address, AdAddress old) {
		// Only new addresses count against the limit: with a limit of 3 and 3 existing addresses
		// the save throws MaxItemsException, while with 2 existing it proceeds.
		if (address.isTransient()) {
			// Check the max addresses per ad
			int maxAddressesPerAd = productsHandler.getAccessor(address.getAd().getOwner()).member().getMaxAddressesPerAd();
			long existing = from($).where($.ad().eq(address.getAd())).count($.id);
			if (maxAddressesPerAd <= existing) {
				throw new MaxItemsException(maxAddressesPerAd);
			}
		}
		// Try to geocode the address, unless it is located
		if (!address.isLocated()) {
			try {
				// geocodeFailed becomes true only when the geocoder reports FAILED; an exception
				// leaves the flag unchanged and the save continues.
				address.setGeocodeFailed(geocoder.geocode(address) == GoogleMapsGeocoder.LocalizationStatus.FAILED);
			} catch (Exception e) {
				// This should not throw an exception, but if it does, don't bother
			}

		}

		return super.onBeforeSave(address, old);
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry registry) {
		// Maps this entity to a network through the owner of its ad.
		registry.register($.ad().owner().network());
	}

	@Override
	protected Validator resolveValidator(AdAddressDTO dto) {
		Validator validator = new Validator();

		BasicAd ad;
		// A new address must name its ad; an existing one reads the ad from the stored entity, so
		// the owner's configuration used for validation comes from the saved data.
		if (dto.isTransient()) {
			Property adProperty = AdAddressDTO.AD;
			validator.property(adProperty, UsersKeys.Addresses.ADVERTISEMENT).required();
			ad = conversionHandler.convert(BasicAd.class, dto.getAd());
		} else {
			AdAddress address = find(dto.getId());
			ad = address.getAd();
		}
		// When a new DTO names no ad, only the required check is added, since there is no owner
		// configuration to validate against.
		if (ad != null) {
			User user = ad.getOwner();
			ConfigurationAccessor cfgAccessor = configurationHandler.getAccessor(user);
			userAddressService.appendValidations(validator, dto, cfgAccessor, false);
		}
		return validator;
	}

	/**
	 * Checks if a user can create addresses.
	 */
	private boolean canCreateAddress(AddressListData data, BasicAd ad) {
		// A manager of the owner who lacks the pending-ads permission cannot add addresses to an
		// unsaved ad. Otherwise manage access is needed and the count must be below the limit:
		// with a limit of 2 and 1 address this returns true.
		if (ad.isTransient() && isManagerOf(ad.getOwner()) && !hasPermission(Permission.USER_PENDING_ADS_MANAGE)) {
			return false;
		}
		return (adServiceSecurity.hasManageAccess(ad) && data.getMaxAddresses() > data.getAddresses().size());
	}
}
