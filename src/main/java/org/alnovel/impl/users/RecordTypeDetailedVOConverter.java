/*
 * Spring component that converts entities to RecordTypeDetailedVO by giving that class to the
 * generic entity-to-VO converter.
 */
package org.alnovel.impl.users;

import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.users.recordtypes.RecordTypeDetailedVO;
import org.springframework.stereotype.Component;

@Component
public class RecordTypeDetailedVOConverter extends
		EntityVOConverter<RecordTypeDetailedVO> {

	public RecordTypeDetailedVOConverter() {
		super(RecordTypeDetailedVO.class);
	}

}
