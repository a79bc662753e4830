/*
 * Converts objects into receipt parts and fills their text, and their label when the part is an
 * item. Maps and existing parts are created and filled by the generic converter, while other
 * objects become a part whose text is their formatted value. After the generic fill, text and
 * label are formatted from the source by property name. Formatting failures are ignored and leave
 * the values from the generic fill.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.BeanFormatter;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.operations.ReceiptItemVO;
import org.alnovel.model.system.operations.ReceiptPartVO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.stereotype.Component;

/**
 * Converter used to fill the texts
 */
@Component
public class ReceiptPartVOConverter extends ObjectConverter<ReceiptPartVO> {

    public ReceiptPartVOConverter() {
        super(ReceiptPartVO.class);
    }

    @Override
    protected void fill(final Object source, final ReceiptPartVO vo, final Object[] properties, final InvocationContext.ConversionContext context) {
        if (!canBeUsedAsSourceForFilling(source)) {
            return;
        }

        final List<Object> props = new ArrayList<Object>();
        if (properties != null) {
            CollectionUtils.addAll(props, properties);
        }
        props.add(ReceiptPartVO.TEXT);
        props.add(ReceiptItemVO.LABEL);
        super.fill(source, vo, properties, context);
        final BeanFormatter formatter = new BeanFormatter(getFormatter());
        try {
            // A null formatted text becomes an empty string.
            vo.setText(ObjectHelper.defaultValue(formatter.format(source, ReceiptPartVO.TEXT.getName()), ""));
        } catch (final Exception e) {
            // Ignore
        }
        if (vo instanceof ReceiptItemVO) {
            final ReceiptItemVO itemVo = (ReceiptItemVO) vo;
            try {
                // Unlike the text, the label may end up null.
                itemVo.setLabel(formatter.format(source, ReceiptItemVO.LABEL.getName()));
            } catch (final Exception e) {
                // Ignore
            }
        }
    }

    @Override
    protected ReceiptPartVO instantiate(final Class<ReceiptPartVO> type, final Object source, final InvocationContext.ConversionContext context) {
        ReceiptPartVO vo;
        // Maps and receipt parts take the generic path and get their text in fill. A plain value
        // such as a string or number becomes a new part whose text is the formatter's rendering of
        // the whole object.
        if (source instanceof Map || source instanceof ReceiptPartVO) {
            return super.instantiate(type, source, context);
        } else {
            vo = ClassHelper.instantiate(type);
            vo.setText(getFormatter().format(source));
        }
        return vo;
    }
}
