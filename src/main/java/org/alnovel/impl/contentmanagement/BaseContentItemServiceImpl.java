/*
 * Base for services of content items bound to a configuration, built on the generic CRUD service.
 * It resolves the query path to the configuration at construction. It also copies the entity's
 * configuration onto every DTO and supplies the validation rules all content items share, which
 * subclasses extend.
 */
package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.EntityPath;

import org.alnovel.entities.contentmanagement.ContentItem;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityData;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.contentmanagement.contentitems.ContentItemDTO;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryDTO;
import org.alnovel.server.utils.MethodHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base implementation for content item services
 */
public abstract class BaseContentItemServiceImpl<E extends ContentItem, A extends EntityPath<E>, DTO extends ContentItemDTO, D extends EntityData<DTO>, DP>
		extends CRUDServiceImpl<E, A, DTO, D, DP> {

	@Autowired
	protected ConfigurationServiceLocal configurationService;

	protected QConfiguration configurationPath;

	public BaseContentItemServiceImpl(final Class<E> entityClass, final A $, final Class<DTO> dtoClass) {
		super(entityClass, $, dtoClass);
		// Found by calling, on the entity query path, the method named after
		// ContentItemDTO.CONFIGURATION, so any subclass path type works without naming its
		// accessor.
		configurationPath = MethodHelper.invoke($, ContentItemDTO.CONFIGURATION.getName());
	}

	@Override
	public DTO toDTO(final E entity) {
		final ContentItemDTO dto = super.toDTO(entity);
		// After the inherited conversion, the DTO's configuration is set from the entity through
		// the static ConfigurationServiceLocal helper.
		ConfigurationServiceLocal.setConfiguration(dto, entity.getConfiguration());
		return (DTO) dto;
	}

	@Override
	protected Validator resolveValidator(final DTO dto) {
		// A fresh validator, not the inherited one, so these two rules alone form the base that
		// subclasses add to.
		final Validator validator = new Validator();
		validator.property(MenuEntryDTO.CONFIGURATION, ContentManagementKeys.ContentItems.CONFIGURATION).required();
		validator.property(MenuEntryDTO.VISIBILITY, ContentManagementKeys.ContentItems.VISIBILITY).required();
		return validator;
	}

}
