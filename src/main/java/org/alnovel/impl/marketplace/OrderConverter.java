/*
 * Resolves an Order entity from an order number, given either as any CharSequence or taken from an
 * OrderVO. A blank or missing number falls back to the base class instantiation.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.Order;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.marketplace.webshoporders.OrderVO;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderConverter extends BaseEntityConverter<Order> {

    @Autowired
    private OrderServiceLocal orderService;

    public OrderConverter() {
        super(Order.class);
    }

    @Override
    protected Order instantiate(Class<Order> entityType, Object from, InvocationContext.ConversionContext ctx) {
        String input = null;
        if (from instanceof CharSequence) {
            input = from.toString();
        } else if (from instanceof OrderVO) {
            input = ((OrderVO) from).getNumber();
        }
        // Whitespace-only input such as "  " counts as blank and skips the lookup.
        if (StringHelper.isNotBlank(input)) {
            return orderService.findByOrderNumber(input);
        }
        return super.instantiate(entityType, from, ctx);
    }
}
