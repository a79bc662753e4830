/*
 * Guards payment ticket operations: a user account owner creates tickets, a payer approves open
 * ones, only the payee processes them, and the payee or those with rights over the payee cancel
 * them. Each method resolves the ticket or owner, runs a helper that throws
 * PermissionDeniedException when the check fails, then delegates to the local ticket service.
 * getData also strips values for guest sessions. It keeps a small set of ticket properties, which
 * grows while the ticket is open, and recursively clears ids and internal names.
 */
package org.alnovel.security.banking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.LocateAccountOwnerResult;
import org.alnovel.impl.banking.TicketServiceLocal;
import org.alnovel.impl.banking.TransactionServiceLocal;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityModel;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.passwords.PasswordInputDTO;
import org.alnovel.model.banking.TransferException;
import org.alnovel.model.banking.transactions.ApproveTicketDTO;
import org.alnovel.model.banking.transactions.ApproveTicketPreviewVO;
import org.alnovel.model.banking.transactions.CreateTicketDTO;
import org.alnovel.model.banking.transactions.CreateTicketData;
import org.alnovel.model.banking.transactions.ProcessTicketDTO;
import org.alnovel.model.banking.transactions.TicketBarcodeParams;
import org.alnovel.model.banking.transactions.TicketData;
import org.alnovel.model.banking.transactions.TicketPaymentTypeData;
import org.alnovel.model.banking.transactions.TicketProcessResult;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransactionNature;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.banking.TicketService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation methods for {@link TicketService}
 */
@Security
public class TicketServiceSecurity extends BaseServiceSecurity implements TicketService {

    @Autowired
    private TicketServiceLocal ticketService;
    @Autowired
    private TransactionServiceLocal transactionService;
    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;

    @Override
    public TicketVO approve(ApproveTicketDTO params) throws FrameworkException, TransferException {
        // The ticket is converted before the check, so the decision uses the stored status, payer
        // and payee, not values in the DTO.
        Ticket ticket = conversionHandler.convert(Ticket.class, params.getTicket());
        checkApprovePermission(ticket);
        User payee = ticket.getToUser();
        // After the approve check, the payee is passed to the inherited relation check before the
        // ticket is approved.
        checkRelatesToUser(payee);
        return ticketService.approve(params);
    }

    @Override
    public SerializableInputStream barcode(TicketBarcodeParams params) throws FrameworkException {
        // The barcode is generated without any permission check
        return ticketService.barcode(params);
    }

    @Override
    public void cancel(TicketVO ticketVO) throws FrameworkException {
        Ticket ticket = conversionHandler.convert(Ticket.class, ticketVO);
        checkCancelPermission(ticket);
        ticketService.cancel(ticketVO);
    }

    @Override
    public TicketVO create(CreateTicketDTO params) throws FrameworkException {
        TransferType paymentType = conversionHandler.convert(TransferType.class, params.getType());
        // Resolves the given owner, or the logged user when none is given. Owners that are not
        // users, such as system accounts, are rejected.
        LocateAccountOwnerResult owner = accountHandler.locateOrCurrent(params.getOwner());
        if (!owner.isUser()) {
            throw new PermissionDeniedException();
        }
        // Replaces the locator with the resolved internal owner, so the local service creates the
        // ticket for the owner that was checked.
        params.setOwner(owner.getInternalAccountOwner());
        checkCreatePermission(owner.getUser(), paymentType);
        return ticketService.create(params);
    }

    @Override
    public CreateTicketData getCreateData(UserLocatorVO ownerVO, UserLocatorVO payer) throws FrameworkException {
        User owner = userLocatorHandler.toUserOrCurrent(ownerVO);
        // Passes no payment type, so the create permission is checked without a type value.
        checkCreatePermission(owner, null);
        return ticketService.getCreateData(ownerVO, payer);
    }

    @Override
    public TicketData getData(TicketVO vo) throws FrameworkException {
        SessionData sessionData = getSessionData();
        Ticket ticket = conversionHandler.convert(Ticket.class, vo);
        // vo is switched to the transaction inside the returned data, so the guest stripping below
        // changes the response and not the caller's argument.
        TicketData data = ticketService.getData(vo);
        vo = data.getTransaction();
        // The service flag survives only if the caller also holds the cancel permission over the
        // payee.
        data.setCanCancel(data.isCanCancel() && hasCancelPermission(ticket));
        if (sessionData.isGuest()) {
            // Remove transaction information that is confidential for the general public.
            removePropertyValuesNotIn(data, TicketData.TRANSACTION, TicketData.CONFIRMATION_PASSWORD_INPUT);
            // Arrays.asList gives a fixed-size list, which is why it is copied before the
            // open-ticket properties are added.
            List<Property<?, ?>> keepInTransaction = Arrays.asList(
                            TicketVO.EXPIRATION_DATE, TicketVO.STATUS, TicketVO.TICKET_NUMBER,
                            TicketVO.CURRENCY_AMOUNT, TicketVO.DATE, TicketVO.TYPE,
                            TicketVO.DESCRIPTION, TicketVO.NATURE,
                            TicketVO.CANCEL_URL,TicketVO.SUCCESS_URL);
            // Payer and payee values are kept only while the ticket is OPEN. For any other status,
            // PAYEE is cleared, vo.getPayee() then returns null and the next call does nothing.
            if (ticket.getStatus() == TicketStatus.OPEN) {
                keepInTransaction = new ArrayList<Property<?, ?>>(keepInTransaction);
                keepInTransaction.add(TicketVO.PAYER);
                keepInTransaction.add(TicketVO.PAYER_PRINCIPAL);
                keepInTransaction.add(TicketVO.PAYEE);
            }
            removePropertyValuesNotIn(vo, keepInTransaction);
            // Even when kept, the payee is reduced to its image and display names.
            removePropertyValuesNotIn(vo.getPayee(),
                            UserVO.IMAGE, UserVO.DISPLAY, UserVO.SHORT_DISPLAY);
            removePropertyValuesNotIn(data.getConfirmationPasswordInput(),
                            PasswordInputDTO.DEVICE_AVAILABILITY);
            // Runs last so that ids and internal names are removed from whatever survived the
            // whitelists.
            removeIdsAndInternalNames(data);
        }
        return transactionServiceSecurity.postProcess(ticket, data);
    }

    @Override
    public TicketPaymentTypeData getTicketPaymentTypeData(UserLocatorVO ownerVO, @NotNull TransferTypeVO transferType)
                    throws FrameworkException {
        User owner = userLocatorHandler.toUserOrCurrent(ownerVO);
        TransferType paymentType = conversionHandler.convert(TransferType.class, transferType);
        checkCreatePermission(owner, paymentType);
        return ticketService.getTicketPaymentTypeData(ownerVO, transferType);
    }

    /**
     * Grants access if the caller has transaction access over the payee, or is the logged-in
     * payer, or can approve the ticket. The approve check runs last and throws
     * IllegalActionException when a logged payee reaches it.
     */
    public boolean isAccessible(Ticket ticket) {
        SessionData sessionData = getSessionData();
        User payee = ticket.getToUser();
        User payer = ticket.getFromUser();
        return transactionService.isAccessible(payee, TransactionNature.TICKET) ||
                (sessionData.isLoggedIn() && sessionData.getLoggedUser().equals(payer))
                || hasApprovePermission(ticket);
    }

    @Override
    public ApproveTicketPreviewVO previewApprove(TicketVO ticketVO) throws FrameworkException {
        Ticket ticket = conversionHandler.convert(Ticket.class, ticketVO);
        checkApprovePermission(ticket);
        return ticketService.previewApprove(ticketVO);
    }

    @Override
    public TicketProcessResult process(ProcessTicketDTO params) throws TransferException, FrameworkException {
        Ticket ticket = conversionHandler.convert(Ticket.class, params.getTicket());
        User loggedUser = getLoggedUser();
        User payee = ticket.getToUser();
        // Only the logged payee may process, and guests with no logged user are rejected.
        if (loggedUser != null && loggedUser.equals(payee)) {
            return ticketService.process(params);
        }
        throw new PermissionDeniedException();
    }

    @Override
    protected EntityCheck<?> resolveEntityCheck() {
        return null;
    }

    // ====================
    // Helper methods
    // ====================

    private void checkApprovePermission(Ticket ticket) {
        if (!hasApprovePermission(ticket)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkCancelPermission(Ticket ticket) {
        if (!hasCancelPermission(ticket)) {
            throw new PermissionDeniedException();
        }
    }

    private void checkCreatePermission(User user, TransferType paymentType) {
        // Guests are rejected before any permission is evaluated.
        checkLoggedIn();
        if (!hasCreatePermission(user, paymentType)) {
            throw new PermissionDeniedException();
        }
    }

    private boolean hasApprovePermission(Ticket ticket) {
        // The payee can never approve their own ticket
        User loggedUser = getLoggedUser();
        User payee = ticket.getToUser();
        // This throws rather than returning false, so the caller gets a different error from an
        // ordinary missing permission.
        if (loggedUser != null && loggedUser.equals(payee)) {
            throw new IllegalActionException();
        }
        // Only OPEN tickets can be approved.
        if (ticket.getStatus() != TicketStatus.OPEN) {
            return false;
        }
        // Check the ticket target of a particular user
        User payer = ticket.getFromUser();
        // A ticket without a payer can be approved by any caller holding the permission. A ticket
        // with a payer can be approved only by that user.
        if (payer != null && !payer.equals(loggedUser)) {
            return false;
        }
        // The permission is checked with the ticket's transfer type as its value.
        return permissionOptionalValue(
                        Permission.MY_PAYMENT_TICKETS_APPROVE).value(ticket.getType()).granted();
    }

    private boolean hasCancelPermission(Ticket ticket) {
        User payee = ticket.getToUser();
        // Evaluated against the payee, so the MY_ permission and the USER_ permission for managing
        // that payee both apply.
        return permission(payee).my(Permission.MY_PAYMENT_TICKETS_CANCEL).user(
                        Permission.USER_PAYMENT_TICKETS_CANCEL).granted();
    }

    private boolean hasCreatePermission(User user, TransferType paymentType) {
        // paymentType may be null when called from getCreateData, in which case no type value is
        // checked.
        return permissionOptionalValue(user).my(Permission.MY_PAYMENT_TICKETS_CREATE).user(
                        Permission.USER_PAYMENT_TICKETS_CREATE).value(paymentType).granted();
    }

    /**
     * Walks the object graph depth-first. Beans are descended through every property, and
     * collections through each element. A Bean is not also treated as a Collection because of the
     * else-if.
     */
    private void removeIdsAndInternalNames(Object object) {
        if (object != null) {
            if (object instanceof IInternalNamedEntity) {
                ((IInternalNamedEntity) object).setInternalName(null);
            }
            if (object instanceof EntityModel) {
                ((EntityModel) object).setId(null);
            }
            if (object instanceof Bean) {
                final Bean bean = (Bean) object;
                for (Property p : bean.properties()) {
                    removeIdsAndInternalNames(bean.get(p));
                }
            } else if (object instanceof Collection) {
                ((Collection) object).stream().forEach(this::removeIdsAndInternalNames);
            }
        }
    }

    /**
     * Sets to null every property of the bean that is not listed. A null bean is ignored, which
     * covers parts already cleared.
     */
    private void removePropertyValuesNotIn(Bean bean, List<Property<?, ?>> exceptions) {
        if (bean != null) {
            bean.properties().stream().filter(p -> !exceptions.contains(p))
                            .forEach(p -> bean.set(p, null));
        }
    }

    /**
     * Varargs form of the same filter, used for short whitelists.
     */
    private void removePropertyValuesNotIn(Bean bean, Property... exceptions) {
        removePropertyValuesNotIn(bean, Arrays.asList(exceptions));
    }
}
