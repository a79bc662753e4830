/*
 * Manages transfer status flows through the generic CRUD base. It lists flows by name and finds
 * the flows used by transfer types touching an account type. It prepares edit data with the
 * selectable status scripts and checks that a chosen script is a transfer-status script. After a
 * removal it evicts cached product accessors in the flow's network.
 */
package org.alnovel.impl.banking;

import java.io.Serializable;
import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.QTransferStatusFlow;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.users.QProduct;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowDTO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowData;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TransferStatusFlowServiceImpl extends CRUDServiceImpl<TransferStatusFlow, QTransferStatusFlow, TransferStatusFlowDTO, TransferStatusFlowData, Void> implements TransferStatusFlowServiceLocal {
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private CacheHandler cacheHandler;

    public TransferStatusFlowServiceImpl() {
        super(TransferStatusFlow.class, QTransferStatusFlow.transferStatusFlow, TransferStatusFlowDTO.class);
    }

    /**
     * Returns every flow as a VO, keeping the name order listAll produces.
     */
    public List<TransferStatusFlowVO> list() throws FrameworkException {
        return conversionHandler.convertList(TransferStatusFlowVO.class, listAll());
    }

    @Override
    public List<TransferStatusFlow> listAll() {
        return (List) from().orderBy($.name.asc()).list($);
    }

    @Override
    public List<TransferStatusFlow> listByAccountType(AccountType accountType) {
        QTransferType t = QTransferType.transferType;
        // Flows are reached through transfer types where the account type is the source or the
        // destination. distinct is needed because a flow linked to two such types would otherwise
        // appear twice.
        return (List) from(t).join(t.statusFlows, $).where(t.from().eq(accountType).or(t.to().eq(accountType))).orderBy($.name.asc()).distinct().list($);
    }

    @Override
    public TransferStatusFlow newEntity(Void param) {
        return new TransferStatusFlow();
    }

    @Override
    protected TransferStatusFlowData getData(TransferStatusFlow entity) {
        TransferStatusFlowData data = new TransferStatusFlowData();
        data.setDto(toDTO(entity));
        // Only TRANSFER_STATUS scripts are offered, the same type resolveValidator accepts.
        data.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.TRANSFER_STATUS)));
        return data;
    }

    @Override
    protected void onAfterRemove(final TransferStatusFlow entity) {
        // Clear all caches of products accessors in this network, since they may have included this flow
        final Long networkId = SimpleEntity.id(entity.getNetwork());
        // Resolves the getter name of the product's transferStatusFlows property, so only cache
        // keys for that accessor method are matched.
        final String getterName = PropertyHelper.getGetterName(QProduct.product.transferStatusFlows);
        // The eviction is scheduled rather than run here. The intersection cast makes the lambda
        // Serializable. Each key is cast to ProductsAccessorCacheKey, so this cache must hold only
        // that key type.
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<Object> & Serializable) cacheKey -> {
            return ((ProductsAccessorCacheKey)cacheKey).matchesNetworkAndMethod(networkId, getterName);
        });
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(TransferStatusFlowDTO vo) {
        Validator validator = new Validator();
        // When a script is given, it must be a CustomScript of type TRANSFER_STATUS; any other
        // type fails validation.
        validator.property(TransferStatusFlowDTO.SCRIPT, BankingKeys.TransferStatus.SCRIPT).entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
            @Override
            protected boolean isValid(Object context, Object obj, CustomScript value) {
                return value.getType() == ScriptType.TRANSFER_STATUS;
            }
        });
        return validator;
    }

}
