/*
 * Builds one flag set per dashboard action for a set of products by querying the products'
 * dashboard action rows through QueryDSL. Each row sets enabled and enabledByDefault on the entry
 * for its own action. Flags are only ever set, never cleared, so across several products an action
 * counts as enabled as soon as one product enables it. The key path and the paths listed in
 * initPaths name the same action key and the same two flags that resolve sets.
 */
package org.alnovel.impl.users;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductDashboardAction;
import org.alnovel.entities.users.QProductDashboardAction;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.users.dashboard.DashboardAction;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Resolves, per dashboard action, whether any product enables it and whether any enables it by
 * default. The settings are read from the products' dashboard action records.
 */
public class ProductDashboardActionsPropertyResolver extends PropertyResolver<DashboardAction> {

    /**
     * QueryDSL query root shared by the query, the flag paths and the key path.
     */
    private static final QProductDashboardAction $ = QProductDashboardAction.productDashboardAction;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Override
    public BooleanPropertiesHolder<DashboardAction> resolve(final Set<Product> products, final String property, final Object param) {
        final Map<DashboardAction, BooleanProperties> map = new LinkedHashMap<>();
        // With a null or empty product set no query runs and the holder is built over an empty
        // map.
        if (CollectionHelper.isNotEmpty(products)) {
            for (final ProductDashboardAction action : rawEntityManagerHandler.selectFrom($).where($.product().in(products)).fetch()) {
                // The first row for an action creates its entry, and later rows from other
                // products add to that same entry; the LinkedHashMap keeps actions in first-seen
                // order.
                final BooleanProperties properties = map.computeIfAbsent(action.getDashboardAction(), k -> new BooleanProperties());
                // If product A has enabled false and product B has it true, the entry still ends
                // with enabled set, because A's row leaves the flag untouched.
                if (action.isEnabled()) {
                    properties.set($.enabled);
                }
                if (action.isEnabledByDefault()) {
                    properties.set($.enabledByDefault);
                }
            }
        }
        return new BooleanPropertiesHolderImpl<>(map, getKeyPropertyName());
    }

    @Override
    protected Path<DashboardAction> getKeyPath() {
        return $.dashboardAction;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.enabled, $.enabledByDefault);
    }
}
