/*
 * Editing data for an OpenID Connect client, typed on BaseOidcClientDTO so it fits both the
 * administrator-registered and the dynamically registered client DTOs. It adds lists of transfer
 * types for payments and tickets, account types, and a discovery URL.
 */
package org.alnovel.model.access.oidcclients;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;

/**
 * Data for editing a client of the OpenID Connect provider.
 */
public class OidcClientData extends EntityData<BaseOidcClientDTO> {

    private static final long serialVersionUID = 1L;

    private List<TransferTypeVO> payments;
    private List<TransferTypeVO> tickets;
    /**
     * Holds AccountTypeVO values, while OidcClientDTO.accounts holds UserAccountTypeVO, so the two
     * collections are not of the same type.
     */
    private List<AccountTypeVO> accounts;
    private String discoveryUrl;

    public List<AccountTypeVO> getAccounts() {
        return accounts;
    }

    public String getDiscoveryUrl() {
        return discoveryUrl;
    }

    public List<TransferTypeVO> getPayments() {
        return payments;
    }

    public List<TransferTypeVO> getTickets() {
        return tickets;
    }

    public void setAccounts(final List<AccountTypeVO> accounts) {
        this.accounts = accounts;
    }

    public void setDiscoveryUrl(final String discoveryUrl) {
        this.discoveryUrl = discoveryUrl;
    }

    public void setPayments(final List<TransferTypeVO> payments) {
        this.payments = payments;
    }

    public void setTickets(final List<TransferTypeVO> tickets) {
        this.tickets = tickets;
    }

}
