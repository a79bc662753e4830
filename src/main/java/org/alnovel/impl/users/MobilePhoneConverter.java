package org.alnovel.impl.users;

import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.users.phones.PhoneVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Care that phones may be edited. If the editing phone is actually an existing
 * one provided in the edit list, we must return the existing one.
 */
@Component
public class MobilePhoneConverter extends BaseEntityConverter<MobilePhone> {

	@Autowired
	private PhoneServiceLocal phoneService;

	public MobilePhoneConverter() {
		super(MobilePhone.class);
	}

	/**
	 * For a PhoneVO with a non-blank number, the phone stored under that number is returned
	 * instead of a new instance, so editing keeps the existing entity. Blank numbers and other
	 * sources get a new instance.
	 */
	@Override
	protected MobilePhone instantiate(final Class<MobilePhone> type, final Object source, final InvocationContext.ConversionContext context) {
		if (source instanceof PhoneVO) {
			final PhoneVO vo = (PhoneVO) source;
			if (StringHelper.isNotBlank(vo.getNumber())) {
				// The number exists ? Return the existing phone
				return phoneService.findByNumber(vo.getNumber());
			}
		}
		return super.instantiate(type, source, context);
	}

}
