/*
 * Guards voucher type operations by checking permissions before delegating to the local voucher
 * type service. View and manage rights are decided per voucher configuration: the type's
 * configuration must be granted VOUCHER_TYPES_VIEW or VOUCHER_TYPES_MANAGE. Listing needs only the
 * general view permission. Creation is checked against the configuration that the new type is
 * meant for.
 */
package org.alnovel.security.banking;

import java.util.List;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.banking.VoucherTypeServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeListData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.banking.VoucherTypeService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class VoucherTypeServiceSecurity
		extends
		ConfigurationEntityCRUDServiceSecurity<VoucherTypeDTO, VoucherType, VoucherTypeData, ConfigurationVO>
		implements VoucherTypeService {

	@Autowired
	private VoucherTypeServiceLocal voucherTypeService;
	@Autowired
	private VoucherConfigurationServiceSecurity voucherConfigurationServiceSecurity;

	public VoucherTypeServiceSecurity() {
		super(VoucherType.class);
	}

	@Override
	public boolean doHasViewAccess(final VoucherType voucherType) {
		// An entity is visible only when view is granted for its own configuration, not just in
		// general.
		return hasView(voucherType.getConfiguration());
	}

	@Override
	public VoucherTypeListData getListData() throws FrameworkException {
		// Only the general permission is required here; no per-configuration check is made before
		// delegating.
		checkPermission(Permission.VOUCHER_TYPES_VIEW);
		return voucherTypeService.getListData();
	}

	@Override
	public List<VoucherTypeVO> list() throws FrameworkException {
		checkPermission(Permission.VOUCHER_TYPES_VIEW);
		return voucherTypeService.list();
	}

	@Override
	protected void checkCreateNew(final ConfigurationVO config) {
		// The value object is converted to the entity so that the manage permission can be checked
		// for that configuration; without it, creation is denied.
		final VoucherConfiguration voucherConfiguration = conversionHandler.convert(VoucherConfiguration.class, config);
		if (!hasManage(voucherConfiguration)) {
			throw new PermissionDeniedException();
		}
	}

	@Override
	protected void customizeData(final VoucherTypeData customizedEntity) {
		final VoucherTypeDTO dto = customizedEntity.getDto();
		// Only saved types get the voucher-generation flag, since a new DTO has no id to load the
		// entity by.
		if (dto.isPersistent()) {
			final VoucherType voucherType = find(dto.getId());
			// The flag comes from the voucher configuration security and is evaluated for the
			// type's configuration.
			customizedEntity.setCanGenerateVouchers(voucherConfigurationServiceSecurity.canGenerateVouchers(voucherType.getConfiguration()));
		}
	}

	@Override
	protected boolean doHasManageAccess(final VoucherType voucherType) {
		return hasManage(voucherType.getConfiguration());
	}

	@Override
	protected CRUDServiceLocal<VoucherType, VoucherTypeDTO, VoucherTypeData, ConfigurationVO> getImplementation() {
		return voucherTypeService;
	}

	private boolean hasManage(final VoucherConfiguration voucherConfiguration) {
		// The permission must be granted for this specific configuration value, not merely held.
		return permission(Permission.VOUCHER_TYPES_MANAGE).value(voucherConfiguration).granted();
	}

	private boolean hasView(final VoucherConfiguration voucherConfiguration) {
		return permission(Permission.VOUCHER_TYPES_VIEW).value(voucherConfiguration).granted();
	}
}
