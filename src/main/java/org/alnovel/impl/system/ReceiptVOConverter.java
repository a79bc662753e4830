/*
 * Fills a receipt from its source, then applies layout defaults that depend on where each part
 * sits. The header, title and footer get fixed defaults, and items get defaults based on whether
 * they have a label. Defaults only replace null attributes, so values already on the source are
 * kept. The item list is never left null and has no null entries after this runs.
 */
package org.alnovel.impl.system;

import java.util.Collections;
import java.util.Objects;
import java.util.stream.Collectors;

import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.operations.ReceiptItemVO;
import org.alnovel.model.system.operations.ReceiptPartAlign;
import org.alnovel.model.system.operations.ReceiptPartSize;
import org.alnovel.model.system.operations.ReceiptPartStyle;
import org.alnovel.model.system.operations.ReceiptPartVO;
import org.alnovel.model.system.operations.ReceiptVO;
import org.alnovel.utils.StringHelper;
import org.springframework.stereotype.Component;

/**
 * Converter used to fill the header / footer, and check which data is filled
 */
@Component
public class ReceiptVOConverter extends ObjectConverter<ReceiptVO> {

    public ReceiptVOConverter() {
        super(ReceiptVO.class);
    }

    @Override
    protected void fill(final Object source, final ReceiptVO vo, final Object[] properties, final InvocationContext.ConversionContext context) {
        // The generic fill runs first so the defaults below only cover what it left null.
        super.fill(source, vo, properties, context);

        // Check the label suffix
        if (vo.getLabelSuffix() == null) {
            vo.setLabelSuffix(": ");
        }

        // Check sizes and lines depending on the position

        // Header
        fillDefaults(vo.getHeader(), ReceiptPartStyle.NORMAL, ReceiptPartAlign.LEFT, ReceiptPartSize.NORMAL, false);

        // Title
        fillDefaults(vo.getTitle(), ReceiptPartStyle.BOLD, ReceiptPartAlign.CENTER, ReceiptPartSize.DOUBLE, false);

        // Items
        if (vo.getItems() == null) {
            vo.setItems(Collections.<ReceiptItemVO> emptyList());
        } else {
            if (vo.getItems().stream().anyMatch(Objects::isNull)) { // never return a list containing nulls
                // The filtered list is a new list set on the receipt.
                vo.setItems(vo.getItems().stream().filter(Objects::nonNull).collect(Collectors.toList()));
            }
            // An item with a blank label defaults to LEFT and any other to RIGHT. For labelled
            // items fillDefaults then clears align, width and height again.
            vo.getItems().forEach(i -> fillDefaults(i, ReceiptPartStyle.NORMAL, StringHelper.isBlank(i.getLabel()) ? ReceiptPartAlign.LEFT : ReceiptPartAlign.RIGHT, ReceiptPartSize.NORMAL, false));
        }

        // Footer
        fillDefaults(vo.getFooter(), ReceiptPartStyle.BOLD, ReceiptPartAlign.CENTER, ReceiptPartSize.NORMAL, true);
    }

    /**
     * Width always defaults to NORMAL; the size argument only sets height. Example: a title with
     * nothing set becomes BOLD, CENTER, width NORMAL, height DOUBLE, with no lines before or
     * after.
     */
    private void fillDefaults(final ReceiptPartVO vo, final ReceiptPartStyle defaultStyle, final ReceiptPartAlign defaultAlign, final ReceiptPartSize defaultSize, final boolean defaultLines) {
        if (vo == null) {
            return;
        }
        if (vo.getStyle() == null) {
            vo.setStyle(defaultStyle);
        }
        if (vo.getAlign() == null) {
            vo.setAlign(defaultAlign);
        }
        if (vo.getWidth() == null) {
            vo.setWidth(ReceiptPartSize.NORMAL);
        }
        if (vo.getHeight() == null) {
            vo.setHeight(defaultSize);
        }
        if (vo.getLineBefore() == null) {
            vo.setLineBefore(defaultLines);
        }
        if (vo.getLineAfter() == null) {
            vo.setLineAfter(defaultLines);
        }
        if (vo instanceof ReceiptItemVO) {
            // Reset attributes for item parts depending on if the item has a label or not
            final ReceiptItemVO receiptItem = (ReceiptItemVO) vo;
            // A blank label such as spaces is cleared to null together with its label style.
            if (StringHelper.isBlank(receiptItem.getLabel())) {
                receiptItem.setLabel(null);
                receiptItem.setLabelStyle(null);
            } else {
                receiptItem.setAlign(null);
                receiptItem.setWidth(null);
                receiptItem.setHeight(null);
                // Labelled items keep an explicit label style, else get BOLD.
                if (receiptItem.getLabelStyle() == null) {
                    receiptItem.setLabelStyle(ReceiptPartStyle.BOLD);
                }
            }
        }
    }
}
