/*
 * Supplies the hooks of BasePropertyResolver for the transfer status flow settings of products.
 * Each ProductTransferStatusFlow row is keyed by its TransferStatusFlow, and only two flags,
 * editable and visible, are listed as paths.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductTransferStatusFlow;
import org.alnovel.entities.users.QProductTransferStatusFlow;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-flow flags from the products' transfer status flow relationships, keyed by the transfer status flow.
 */
public class ProductTransferStatusFlowsPropertyResolver extends BasePropertyResolver<TransferStatusFlow, ProductTransferStatusFlow> {

    private final static QProductTransferStatusFlow $ = QProductTransferStatusFlow.productTransferStatusFlow;

    @Override
    protected TransferStatusFlow getKey(final ProductTransferStatusFlow relationship) {
        return relationship.getFlow();
    }

    @Override
    protected Path<TransferStatusFlow> getKeyPath() {
        // The key path is the flow of the relationship row, the same value that getKey reads.
        return $.flow();
    }

    @Override
    protected Collection<ProductTransferStatusFlow> getRelationships(final Product product) {
        // Every product kind contributes its flow rows, with no type check.
        return product.getTransferStatusFlows();
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.editable, $.visible);
    }

}
