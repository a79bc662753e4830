/*
 * Converts voucher VOs into voucher entities. When a VO has no id but a non-blank token, the
 * voucher is looked up by token among the configurations the session may see through transactions
 * or vouchers, using the session's own permissions because the user is null. Every other source
 * falls through to the base converter.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoucherConverter extends BaseEntityConverter<Voucher> {

	@Autowired
	private VoucherServiceLocal voucherService;

	@Autowired
	private VoucherConfigurationServiceLocal voucherConfigurationService;

	public VoucherConverter() {
		super(Voucher.class);
	}

	@Override
	protected Voucher instantiate(Class<Voucher> type, Object source, InvocationContext.ConversionContext context) {
		if (source instanceof VoucherVO) {
			final VoucherVO vo = (VoucherVO) source;
			if (vo.getId() == null && StringHelper.isNotBlank(vo.getToken())) {
				// No id given - try by token
				final List<VoucherConfiguration> configurations = voucherConfigurationService.listVisible(null, true, true);
				return voucherService.findByToken(vo.getToken(), configurations);
			}
		}
		return super.instantiate(type, source, context);
	}

}
