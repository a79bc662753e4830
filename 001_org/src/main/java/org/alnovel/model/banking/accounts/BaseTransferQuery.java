package org.alnovel.model.banking.accounts;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transferstatus.TransferStatusVO;

/**
 * Query parameters for base transfer.
 */
public class BaseTransferQuery extends AbstractTransQuery {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, BaseTransferQuery> CHARGED_BACK = new Property<>(BaseTransferQuery.class, "chargedBack", Boolean.class);
    public static final Property<Object[], BaseTransferQuery> NATURES = new Property<>(BaseTransferQuery.class, "natures", Object[].class);
    public static final SetProperty<TransferStatusVO, BaseTransferQuery> STATUSES = new SetProperty<>(BaseTransferQuery.class, "statuses", TransferStatusVO.class);

    private boolean chargedBack;
    private Object[] natures;
    private Set<TransferStatusVO> statuses;

    public Object[] getNatures() {
        return natures;
    }

    public Set<TransferStatusVO> getStatuses() {
        return statuses;
    }

    public boolean isChargedBack() {
        return chargedBack;
    }

    public void setChargedBack(final boolean chargedBack) {
        this.chargedBack = chargedBack;
    }

    public void setNatures(final Object[] natures) {
        this.natures = natures;
    }

    public void setStatuses(final Set<TransferStatusVO> statuses) {
        this.statuses = statuses;
    }
}
