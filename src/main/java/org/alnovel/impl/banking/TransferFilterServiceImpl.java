/*
 * Provides creation, search, loading and validation for transfer filters, each of which belongs to
 * one account type and holds a set of transfer types. A search can narrow by owner account type
 * and nature, then by the from and to account types of the filter's transfer types. Users with the
 * account configuration view permission may match any account type. Other users are held to the
 * account types granted by their session products. Loading a filter for editing bundles its DTO
 * with every transfer type that touches its account type.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.QTransferFilter;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transferfilters.TransferFilterDTO;
import org.alnovel.model.banking.transferfilters.TransferFilterData;
import org.alnovel.model.banking.transferfilters.TransferFilterQuery;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TransferFilterServiceImpl extends CRUDServiceImpl<TransferFilter, QTransferFilter, TransferFilterDTO, TransferFilterData, AccountTypeVO>
        implements TransferFilterServiceLocal {

    @Autowired
    private TransferTypeServiceLocal transferTypeService;

    public TransferFilterServiceImpl() {
        super(TransferFilter.class, QTransferFilter.transferFilter, TransferFilterDTO.class);
    }

    /**
     * Lists every filter with no page limit, matching transfer types from the logged account type
     * and to the related one. A null argument leaves that side unconstrained.
     */
    public List<TransferFilterWithAccountTypeVO> list(final AccountTypeVO loggedAccountType, final AccountTypeVO relatedAccountType) {
        final TransferFilterQuery query = new TransferFilterQuery();
        query.setUnlimited();
        query.setFromAccountType(loggedAccountType);
        query.setToAccountType(relatedAccountType);
        return search(TransferFilterWithAccountTypeVO.class, query).getPageItems();
    }

    /**
     * A new filter starts out bound to the given account type, which is converted from its VO to
     * the entity.
     */
    @Override
    public TransferFilter newEntity(final AccountTypeVO accountTypeVO) {
        final AccountType accountType = conversionHandler.convert(AccountType.class, accountTypeVO);
        final TransferFilter filter = new TransferFilter();
        filter.setAccountType(accountType);
        return filter;
    }

    @Override
    public <T> Page<T> search(final Class<T> resultClass, final TransferFilterQuery query) {
        final DBQuery dbQuery = from();
        final AccountType accountType = conversionHandler.convert(AccountType.class, query.getOwnerAccountType());
        // The owner account type and nature conditions are each added only when that criterion is
        // present.
        if (accountType != null) {
            dbQuery.where($.accountType().eq(accountType));
        }
        if (query.getOwnerAccountTypeNature() != null) {
            dbQuery.where($.accountType().nature.eq(query.getOwnerAccountTypeNature()));
        }
        final AccountType fromType = conversionHandler.convert(AccountType.class, query.getFromAccountType());
        final AccountType toType = conversionHandler.convert(AccountType.class, query.getToAccountType());
        if (hasPermission(Permission.ACCOUNT_CONFIGURATION_VIEW)) {
            // The builder starts from "id is not null", which every stored filter meets, so it is
            // a valid predicate even when neither a from nor a to type is given.
            final BooleanBuilder bb = new BooleanBuilder($.id.isNotNull());
            if (fromType != null) {
                bb.and($.transferTypes.any().from().eq(fromType));
            }
            if (toType != null) {
                bb.and($.transferTypes.any().to().eq(toType));
            }
            // With includeEmpty, filters that have no transfer types also match, whatever from and
            // to types were asked for.
            if (query.isIncludeEmpty()) {
                dbQuery.where($.transferTypes.isEmpty().or(bb));
            } else {
                dbQuery.where(bb);
            }
        } else {
            // Without the permission, each side is limited to the session's granted account types.
            // A null request means all granted types, a granted type means just that type, and a
            // type that is not granted means none. For example, granted {A, B} with from C gives
            // an empty from set.
            final List<AccountType> grantedTypes = getSessionData().getProducts().grantedAccountTypes();
            Collection<AccountType> grantedFromTypes;
            Collection<AccountType> grantedToTypes;
            if (fromType == null) {
                grantedFromTypes = grantedTypes;
            } else if (grantedTypes.contains(fromType)) {
                grantedFromTypes = Collections.singleton(fromType);
            } else {
                grantedFromTypes = Collections.emptySet();
            }
            if (toType == null) {
                grantedToTypes = grantedTypes;
            } else if (grantedTypes.contains(toType)) {
                grantedToTypes = Collections.singleton(toType);
            } else {
                grantedToTypes = Collections.emptySet();
            }
            // When either side is empty, "id is null" is added, which no stored filter meets, so
            // the result is empty even with includeEmpty. The same happens when no types are
            // granted at all.
            if (grantedFromTypes.isEmpty() || grantedToTypes.isEmpty()) {
                dbQuery.where($.id.isNull());
            } else {
                BooleanExpression expression = $.transferTypes.any().from().in(grantedFromTypes).and($.transferTypes.any().to().in(grantedToTypes));
                if (query.isIncludeEmpty()) {
                    expression = $.transferTypes.isEmpty().or(expression);
                }
                dbQuery.where(expression);
            }
        }
        // Results are ordered by name before paging with the query's page settings.
        dbQuery.orderBy($.name.asc());
        return dbQuery.page(resultClass, query, $);
    }

    @Override
    public Page<TransferFilterVO> search(final TransferFilterQuery query) {
        return search(TransferFilterVO.class, query);
    }

    /**
     * Bundles the DTO with all transfer types whose from or to account type is the filter's own,
     * with no page limit. It reads the filter's account type, which the validator makes required.
     */
    @Override
    protected TransferFilterData getData(final TransferFilter entity) throws FrameworkException {
        final TransferFilterData data = new TransferFilterData();
        data.setDto(toDTO(entity));
        final TransferTypeQuery ttq = new TransferTypeQuery();
        ttq.setUnlimited();
        ttq.setFromOrToAccountTypes(Collections.singleton(new AccountTypeVO(entity.getAccountType().getId())));
        data.setTransferTypes(transferTypeService.search(ttq).getPageItems());
        return data;
    }

    @Override
    protected void preProcessCurrentCopy(final TransferFilterDTO dto, final TransferFilter currentCopy) {
        // Forces the transfer types collection to be loaded
        currentCopy.getTransferTypes().size();
    }

    /**
     * Registers the path from a filter through its account type and that type's currency to a
     * network.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.accountType().currency().network(), true);
    }

    /**
     * The account type is mandatory and the description is capped at 1000 characters; no other
     * field is checked here.
     */
    @Override
    protected Validator resolveValidator(final TransferFilterDTO dto) {
        final Validator validator = new Validator();
        validator.property(TransferFilterDTO.ACCOUNT_TYPE, BankingKeys.TransferFilters.ACCOUNT_TYPE).required();
        validator.property(TransferFilterDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);
        return validator;
    }

}
