/*
 * Stores custom SVG icons through the generic CRUD service, with lookups for both whole records
 * and a name-to-content map. A save is checked by the name rule and by the content validator,
 * which needs the content to be present and to parse as XML.
 */
package org.alnovel.impl.system;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.entities.system.CustomSvgIcon;
import org.alnovel.entities.system.QCustomSvgIcon;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.images.CustomSvgIconDTO;
import org.alnovel.model.system.images.CustomSvgIconData;
import org.alnovel.model.system.images.CustomSvgIconVO;
import org.alnovel.server.utils.XmlHelper;
import org.springframework.stereotype.Service;

@Service
public class CustomSvgIconServiceImpl
		extends CRUDServiceImpl<CustomSvgIcon, QCustomSvgIcon, CustomSvgIconDTO, CustomSvgIconData, Void>
		implements CustomSvgIconServiceLocal {

	public CustomSvgIconServiceImpl() {
		super(CustomSvgIcon.class, QCustomSvgIcon.customSvgIcon, CustomSvgIconDTO.class);
	}

	@Override
	public Map<String, String> icons() throws FrameworkException {
		// Icons are keyed by name. Collectors.toMap throws IllegalStateException if two icons
		// share a name, and throws NullPointerException if any content is null. The result is a
		// HashMap, so the name order from list() is not kept.
		return list().stream().collect(Collectors.toMap(icon -> icon.getName(), icon -> icon.getContent()));
	}

	@Override
	public List<CustomSvgIconVO> list() throws FrameworkException {
		// Results are sorted by name in ascending order and projected straight into value objects.
		return from($).orderBy($.name.asc()).list(CustomSvgIconVO.class, $);
	}

	@Override
	public CustomSvgIcon newEntity(Void param) {
		return new CustomSvgIcon();
	}

	@Override
	protected void addCustomNameValidations(Property name, CustomSvgIconDTO dto) {
		// Adds a rule that the name has at least two characters, on top of the base name checks.
		name.minLength(2);
	}

	@Override
	protected CustomSvgIconData getData(CustomSvgIcon entity) {
		final CustomSvgIconData data = new CustomSvgIconData();
		// The data wrapper holds only the DTO converted from the entity.
		data.setDto(toDTO(entity));
		return data;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// The boolean argument is passed to the registry as the code shows; its meaning lives in
		// NetworkPathRegistry.
		registry.register($.network(), true);
	}

	@Override
	protected Validator resolveValidator(final CustomSvgIconDTO dto) {
		final Validator validator = new Validator();
		final Property content = validator.property(CustomSvgIconDTO.CONTENT, SystemKeys.Images.CONTENT);
		content.required();
		// Any exception from parsing, whatever its type, marks the content invalid rather than
		// escaping the validator. So content that is not well-formed XML fails validation, and the
		// error is reported against the content property.
		try {
			XmlHelper.parse(dto.getContent());
		} catch (Exception e) {
			content.invalid();
		}
		return validator;
	}

}
