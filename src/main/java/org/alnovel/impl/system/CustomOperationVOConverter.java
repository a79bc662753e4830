/*
 * Converts custom operation entities to their VOs, extending the generic entity-to-VO fill. After
 * the base copy, a blank label falls back to the name. For runnable VOs, the custom operation
 * service fills in missing form parameters from the entity.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.operations.CustomOperationVO;
import org.alnovel.model.system.operations.RunnableCustomOperationVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomOperationVOConverter extends EntityVOConverter<CustomOperationVO> {

    @Autowired
    private CustomOperationServiceLocal customOperationService;

    public CustomOperationVOConverter() {
        super(CustomOperationVO.class);
    }

    @Override
    protected void fill(Object entity, CustomOperationVO vo, Object[] ids, InvocationContext.ConversionContext context) {
        super.fill(entity, vo, ids, context);
        // The extra steps apply only when the source is a CustomOperation; other sources get the
        // base fill alone.
        if (entity instanceof CustomOperation) {
            CustomOperation operation = (CustomOperation) entity;
            // Copy name to label if no label given
            if (StringHelper.isBlank(vo.getLabel())) {
                vo.setLabel(vo.getName());
            }

            if (vo instanceof RunnableCustomOperationVO) {
                // This runs after the base fill, so it sees the fields already copied onto the VO.
                customOperationService.setMissingFormParameters((RunnableCustomOperationVO) vo, operation);
            }
        }
    }
}
