/*
 * Converts values into ExportFormat entities. An ExportFormatVO that has an internal name but no
 * id is resolved through the export format service instead of by id.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ExportFormat;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExportFormatConverter extends BaseEntityConverter<ExportFormat> {

    @Autowired private ExportFormatServiceLocal exportFormatService;

    public ExportFormatConverter() {
        super(ExportFormat.class);
    }

    @Override
    protected ExportFormat instantiate(Class<ExportFormat> entityClass, Object fromValue, InvocationContext.ConversionContext context) {
        if (fromValue instanceof ExportFormatVO) {
            ExportFormatVO vo = (ExportFormatVO) fromValue;
            // When there is no id but there is an internal name, the service's load searches
            // formats with no network or in the session's network. Every other input uses the
            // default instantiation.
            if (vo.getId() == null && vo.getInternalName() != null) {
                return exportFormatService.load(vo.getInternalName());
            }
        }
        return super.instantiate(entityClass, fromValue, context);
    }
}
