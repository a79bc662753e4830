/*
 * Builds entity value objects. For a number or string source, instantiate creates a VO that
 * carries just an id or an internal name, and fill copies properties only into VOs that have
 * neither, so reference-only VOs stay minimal. For internal-named VOs, the internal name is added
 * to the restrictions passed to the generic copy. When the source is itself internal-named, the
 * name is then set to the qualified form from the entity manager handler. The no-arg constructor
 * is reserved for the generic EntityVO converter.
 */
package org.alnovel.impl.utils.conversion;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.impl.InvocationContext;
import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.EntityVO;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

@Component
public class EntityVOConverter<VO extends EntityVO> extends ObjectConverter<VO> {

    public EntityVOConverter() {
        super((Class<VO>) EntityVO.class);
        if (!getClass().equals(EntityVOConverter.class)) {
            throw new IllegalArgumentException("Subclasses are not meant to use the default constructor");
        }
    }

    public EntityVOConverter(final Class<VO> voType) {
        super(voType);
    }

    @Override
    protected void fill(final Object source, final VO vo, final Object[] restrictions, final InvocationContext.ConversionContext context) {
        // Don't fill if has id or internal name
        Long id = vo.getId();
        String internalName = null;
        final boolean isInternalNamed = vo instanceof IInternalNamedEntity;
        if (isInternalNamed) {
            internalName = ((IInternalNamedEntity) vo).getInternalName();
        }
        // This is skipped when instantiate already set an id or an internal name from a number or
        // string source.
        if (id == null && internalName == null) {
            Object[] actualRestrictions = restrictions;
            // The added restriction entry covers the internal name, so that value is set by the
            // qualified-name step below.
            if (isInternalNamed) {
                // The internal name is set separately below
                actualRestrictions = ArrayUtils.add(actualRestrictions, ConfigurationEntityVO.INTERNAL_NAME);
            }
            super.fill(source, vo, actualRestrictions, context);
            if (isInternalNamed && source instanceof IInternalNamedEntity) {
                // Make sure we store the internal name qualified
                final String qualifiedInternalName = entityManagerHandler.getQualifiedInternalName((IInternalNamedEntity) source);
                ((IInternalNamedEntity) vo).setInternalName(qualifiedInternalName);
            }
        }
    }

    @Override
    protected VO instantiate(final Class<VO> type, final Object source, final InvocationContext.ConversionContext context) {
        Long id = null;
        String internalName = null;
        if (source instanceof Number) {
            id = ((Number) source).longValue();
        } else if (source instanceof CharSequence) {
            // Example: "15" becomes id 15 and "main" becomes an internal name. A blank value trims
            // to null, Long.parseLong(null) throws NumberFormatException, and internalName
            // therefore stays null.
            final String trimmed = org.alnovel.utils.StringHelper.trimToNull(source);
            try {
                // Try to just parse the id
                id = Long.parseLong(trimmed);
            } catch (final NumberFormatException e) {
                internalName = trimmed;
            }
        }
        // Other source kinds give a VO with both id and internal name null, which fill then
        // populates.
        final EntityVO vo = beanHandler.instantiate(type);
        vo.setId(id);
        if (vo instanceof IInternalNamedEntity) {
            ((IInternalNamedEntity) vo).setInternalName(internalName);
        }
        return (VO) vo;
    }
}
