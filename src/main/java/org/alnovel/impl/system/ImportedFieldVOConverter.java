/*
 * Converts ImportedField entities into ImportedFieldVO. After the default fill, if NAME was not
 * among the requested properties, the name is set from importService.getName instead. When NAME is
 * requested, the default fill provides it.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ImportedField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.NamedEntityVO;
import org.alnovel.model.system.imports.ImportedFieldVO;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ImportedFieldVOConverter extends EntityVOConverter<ImportedFieldVO> {

    @Autowired
    private ImportServiceLocal importService;

    public ImportedFieldVOConverter() {
        super(ImportedFieldVO.class);
    }

    @Override
    protected void fill(final Object source, final ImportedFieldVO target, final Object[] properties, final InvocationContext.ConversionContext context) {
        super.fill(source, target, properties, context);
        if (source instanceof ImportedField && !PropertyHelper.contains(NamedEntityVO.NAME, properties)) {
            target.setName(importService.getName((ImportedField) source));
        }
    }
}
