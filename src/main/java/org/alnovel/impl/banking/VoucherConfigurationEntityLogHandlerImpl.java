/*
 * Declares how voucher configuration changes are written to the entity log. The descriptor pairs
 * each logged property of the configuration DTO with the message key used as its label, so only
 * the listed properties appear in a log entry. Viewing the entity behind a log entry needs the
 * account configuration view permission.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

/**
 * EntityLog implementation for the entity {@link VoucherConfiguration}
 */
@Component
public class VoucherConfigurationEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<VoucherConfiguration, VoucherConfigurationDTO> {

	@Override
	public Class<VoucherConfiguration> getEntityClass() {
		return VoucherConfiguration.class;
	}

	@Override
	public EntityLogType getType() {
		return EntityLogType.VOUCHER_CONFIGURATION;
	}

	@Override
	public EntityLogDescriptor<VoucherConfigurationDTO> resolveLogDescriptor(VoucherConfiguration entity) {
		// Each property call maps one DTO property to its display label. A property that is not
		// listed here is not tracked in the log.
		return new EntityLogDescriptor<>(VoucherConfigurationDTO.class)
			.property(VoucherConfigurationDTO.NAME, GeneralKeys.Ui.NAME)
			.property(VoucherConfigurationDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
			.property(VoucherConfigurationDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
			.property(VoucherConfigurationDTO.REDEEM_TYPE, BankingKeys.VoucherConfigurations.REDEEM_TYPE)
			.property(VoucherConfigurationDTO.BUY_TYPE, BankingKeys.VoucherConfigurations.BUY_TYPE)
			.property(VoucherConfigurationDTO.RESERVE_AMOUNT, BankingKeys.VoucherConfigurations.RESERVE_AMOUNT)
			.property(VoucherConfigurationDTO.REFUND_TYPE, BankingKeys.VoucherConfigurations.REFUND_TYPE)
			.property(VoucherConfigurationDTO.TOP_UP_TYPE, BankingKeys.VoucherConfigurations.TOP_UP_TYPE)
			.property(VoucherConfigurationDTO.MASK, BankingKeys.VoucherConfigurations.MASK)
			.property(VoucherConfigurationDTO.SHOW_PLAIN_TOKEN, BankingKeys.VoucherConfigurations.SHOW_PLAIN_TOKEN)
			.property(VoucherConfigurationDTO.SHOW_QR_CODE, BankingKeys.VoucherConfigurations.SHOW_QR_CODE)
			.property(VoucherConfigurationDTO.ACCOUNT_NAME, BankingKeys.VoucherConfigurations.ACCOUNT_NAME)
			.property(VoucherConfigurationDTO.DAYS_BEFORE_EXPIRATION_TO_NOTIFY, BankingKeys.VoucherConfigurations.DAYS_BEFORE_EXPIRATION_TO_NOTIFY)
			.property(VoucherConfigurationDTO.PIN_USAGE, BankingKeys.VoucherConfigurations.PIN_USAGE)
			.property(VoucherConfigurationDTO.PIN_LENGTH, BankingKeys.VoucherConfigurations.PIN_LENGTH)
			.property(VoucherConfigurationDTO.GENERATION_STATUS, BankingKeys.VoucherConfigurations.GENERATION_STATUS)
			.property(VoucherConfigurationDTO.GENERATION_AMOUNT, BankingKeys.VoucherConfigurations.GENERATION_AMOUNT)
			.property(VoucherConfigurationDTO.PIN_ON_ACTIVATION, BankingKeys.VoucherConfigurations.PIN_ON_ACTIVATION)
			.property(VoucherConfigurationDTO.ACTIVATION_INTERVAL, BankingKeys.VoucherConfigurations.ACTIVATION_INTERVAL)
			.property(VoucherConfigurationDTO.CURRENCY, BankingKeys.VoucherConfigurations.CURRENCY)
		;
	}

	@Override
	protected VoucherConfiguration getEntityToViewLog(long id) {
		// Without the permission this returns null instead of loading the configuration, so the
		// caller gets no entity for the log.
		return hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW) ? find(VoucherConfiguration.class, id) : null;
	}
}
