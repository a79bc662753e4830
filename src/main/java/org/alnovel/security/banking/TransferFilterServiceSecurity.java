/*
 * Guards transfer filter configuration under the ACCOUNT_CONFIGURATION permissions. search checks
 * view permission before delegating. list checks the two account type references and fetches
 * filters from the local service. It then keeps only filters that the session reaches through its
 * admin system filters, member own filters or user management filters. Other CRUD goes through the
 * base class via getImplementation.
 */
package org.alnovel.security.banking;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.TransferFilterServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transferfilters.TransferFilterDTO;
import org.alnovel.model.banking.transferfilters.TransferFilterData;
import org.alnovel.model.banking.transferfilters.TransferFilterQuery;
import org.alnovel.model.banking.transferfilters.TransferFilterVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.banking.TransferFilterService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class TransferFilterServiceSecurity
        extends
        SimpleConfigurationEntityCRUDServiceSecurity<TransferFilterDTO, TransferFilter, TransferFilterData, AccountTypeVO>
        implements TransferFilterService {

    @Autowired
    private TransferFilterServiceLocal transferFilterService;

    public TransferFilterServiceSecurity() {
        super(TransferFilter.class, Permission.ACCOUNT_CONFIGURATION_VIEW, Permission.ACCOUNT_CONFIGURATION_MANAGE);
    }

    @Override
    public List<TransferFilterWithAccountTypeVO> list(AccountTypeVO fromAccountTypeVO, AccountTypeVO toAccountTypeVO)
            throws FrameworkException {
        // Both account type references are validated with checkVO before the local service is
        // queried.
        checkVO(AccountType.class, fromAccountTypeVO);
        checkVO(AccountType.class, toAccountTypeVO);
        List<TransferFilterWithAccountTypeVO> filters =
                transferFilterService.list(fromAccountTypeVO, toAccountTypeVO);

        SessionData sessionData = getSessionData();
        // A set merges filters granted by more than one product, so each id appears once.
        Set<TransferFilter> transferFilters = new HashSet<>();
        transferFilters.addAll(sessionData.getProducts().admin().getSystemTransferFilters());
        transferFilters.addAll(sessionData.getProducts().member().getMyTransferFilters());
        transferFilters.addAll(sessionData.getProducts().userManagement().getUserTransferFilters());
        // Example: products granting filters with ids 3 and 7, and a local result with ids 3, 5
        // and 7, leave filters 3 and 7.
        List<Long> availableFiltersId = transferFilters.stream().map(f -> f.getId()).collect(Collectors.toList());

        // Remove from the list transfer filters that the user not has access
        filters.removeIf(f -> !availableFiltersId.contains(f.getId()));

        return filters;
    }

    @Override
    public Page<TransferFilterVO> search(TransferFilterQuery query) {
        // Search returns every matching filter after the view check, without the per-product
        // narrowing done in list.
        checkViewPermission();
        return transferFilterService.search(query);
    }

    @Override
    protected TransferFilterServiceLocal getImplementation() {
        return transferFilterService;
    }

}
