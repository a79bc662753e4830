/*
 * Converts transfers to TransferDetailedVO, using a VO subclass for installment, chargeback,
 * account fee and transfer fee transfers. fill runs the base conversion without the parent and
 * children. It then adds the display text, a description with a translated default, D and A rate
 * values when visible, and the visible parent and children. The parent and children are converted
 * only one level deep.
 */
package org.alnovel.impl.banking;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.AccountFeeTransfer;
import org.alnovel.entities.banking.ChargebackTransfer;
import org.alnovel.entities.banking.InstallmentTransfer;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Transfer;
import org.alnovel.entities.banking.TransferFeeTransfer;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.transfers.AccountFeeTransferVO;
import org.alnovel.model.banking.transfers.ChargebackTransferVO;
import org.alnovel.model.banking.transfers.InstallmentTransferVO;
import org.alnovel.model.banking.transfers.TransferDetailedVO;
import org.alnovel.model.banking.transfers.TransferFeeTransferVO;
import org.alnovel.security.banking.TransferServiceSecurity;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransferDetailedVOConverter extends EntityVOConverter<TransferDetailedVO> {

    @Autowired
    private TransferServiceSecurity transferServiceSecurity;
    @Autowired
    private DRateTypeHandler dRateHandler;
    @Autowired
    private ARateTypeHandler aRateHandler;
    @Autowired
    private DataTranslationHandler dataTranslationHandler;

    public TransferDetailedVOConverter() {
        super(TransferDetailedVO.class);
        // Each registered pair picks the VO subclass used for that entity subclass. For example,
        // an InstallmentTransfer becomes an InstallmentTransferVO.
        registerMapping(InstallmentTransfer.class, InstallmentTransferVO.class);
        registerMapping(ChargebackTransfer.class, ChargebackTransferVO.class);
        registerMapping(AccountFeeTransfer.class, AccountFeeTransferVO.class);
        registerMapping(TransferFeeTransfer.class, TransferFeeTransferVO.class);
    }

    @Override
    protected void fill(Object entity, TransferDetailedVO vo, Object[] properties, InvocationContext.ConversionContext context) {

        // The properties array lists properties to exclude. PARENT and CHILDREN are always added
        // so the base fill skips them, and this method fills them itself below. Whether to fill
        // them is decided from the caller's original array.
        Set<Object> newProperties = CollectionHelper.asSet(properties);
        newProperties.add(TransferDetailedVO.PARENT);
        newProperties.add(TransferDetailedVO.CHILDREN);
        if (!context.getSessionData().isAdmin()) {
            // Account fees and transfer fees are excluded for non-admins
            newProperties.add(AccountFeeTransferVO.ACCOUNT_FEE);
            newProperties.add(TransferFeeTransferVO.TRANSFER_FEE);
        }
        super.fill(entity, vo, newProperties.toArray(), context);
        if (entity instanceof Transfer) {
            Transfer transfer = (Transfer) entity;
            vo.setDisplay(getFormatter().format(transfer));
            Date date = transfer.getDate();

            // Load and convert description, considering data translations
            Transaction transaction = transfer.getTransaction();
            // The transaction description is used, with the transfer type's translated value for
            // empty descriptions as the default. The translation lookup runs even when a
            // description exists, because Java evaluates arguments before the call.
            String description = ObjectHelper.defaultValue(transaction == null ? null : transaction.getDescription(),
                    dataTranslationHandler.getValue(transfer.getType(), QTransferType.transferType.valueForEmptyDescription));
            vo.setDescription(description);

            // Convert D/A rates
            if (dRateHandler.isVisibleToUser(transfer.getCurrency(), date)) {
                vo.setDRate(dRateHandler.convert(transfer.getExpirationDate(), date));
            }
            if (aRateHandler.isVisibleToUser(transfer.getCurrency(), date)) {
                vo.setARate(aRateHandler.convert(transfer.getEmissionDate(), date));
            }

            // Set the parent
            if (!PropertyHelper.contains(TransferDetailedVO.PARENT, properties)) {
                Transfer parent = transfer.getParent();
                if (parent != null && transferServiceSecurity.isVisible(parent)) {
                    // The parent is converted with PARENT and CHILDREN excluded, so it does not
                    // list this transfer as a child again. This stops parent and child conversions
                    // from calling each other without end.
                    vo.setParent(conversionHandler.convertExcluding(TransferDetailedVO.class, parent, new Object[] { TransferDetailedVO.PARENT, TransferDetailedVO.CHILDREN }));
                }
            }

            // Set the children
            if (!PropertyHelper.contains(TransferDetailedVO.CHILDREN, properties)) {
                // Keep children sorted by date and id
                List<Transfer> children = new ArrayList<Transfer>(transfer.getChildren());
                // Children are sorted by date, then by id, so children with the same date come in
                // a fixed order. For example, ids 7 and 5 on the same date end up as 5, then 7.
                children.sort(Comparator.comparing(Transfer::getDate).thenComparing((Function<Transfer, Long>) SimpleEntity::getId));
                List<TransferDetailedVO> voChildren = new ArrayList<>(CollectionHelper.size(children));
                if (children != null) {
                    for (Transfer child : children) {
                        // Only add the children that are visible
                        if (transferServiceSecurity.isVisible(child)) {
                            voChildren.add(conversionHandler.convertExcluding(TransferDetailedVO.class, child, new Object[] { TransferDetailedVO.PARENT, TransferDetailedVO.CHILDREN }));
                        }
                    }
                }
                // An empty list, not null, is set when there are no visible children.
                vo.setChildren(voChildren);
            }
        }
    }

}
