/*
 * Extends the shared transaction query parameters with filters for transfers: whether a transfer
 * was charged back, and which natures and which statuses to match. The setters store the given
 * values as they are.
 */
package org.alnovel.model.banking.accounts;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transfers.TransferNature;
import org.alnovel.model.banking.transferstatus.TransferStatusVO;

/**
 * Query parameters for base transfer.
 */
public class BaseTransferQuery extends AbstractTransQuery {

    private static final long serialVersionUID = 1L;

    /**
     * A Boolean wrapper, so the field can be null as well as true or false.
     */
    public static final Property<Boolean, BaseTransferQuery> CHARGED_BACK = new Property<>(BaseTransferQuery.class, "chargedBack", Boolean.class);
    /**
     * Natures and statuses are sets, so a value cannot appear twice; SetProperty names the element
     * type of each.
     */
    public static final SetProperty<TransferNature, BaseTransferQuery> NATURES = new SetProperty<>(BaseTransferQuery.class, "natures", TransferNature.class);
    public static final SetProperty<TransferStatusVO, BaseTransferQuery> STATUSES = new SetProperty<>(BaseTransferQuery.class, "statuses", TransferStatusVO.class);

    private Boolean chargedBack;
    /**
     * The set references are stored and returned directly, so later changes to a set passed in
     * show through the getter.
     */
    private Set<TransferNature> natures;
    private Set<TransferStatusVO> statuses;

    public Boolean getChargedBack() {
        return chargedBack;
    }

    public Set<TransferNature> getNatures() {
        return natures;
    }

    public Set<TransferStatusVO> getStatuses() {
        return statuses;
    }

    public void setChargedBack(final Boolean chargedBack) {
        this.chargedBack = chargedBack;
    }

    public void setNatures(final Set<TransferNature> natures) {
        this.natures = natures;
    }

    public void setStatuses(final Set<TransferStatusVO> statuses) {
        this.statuses = statuses;
    }
}
