/*
 * Converts transaction entities into detailed VOs, mapping each payment and ticket subtype to its
 * own VO class. fill appends the custom values, by, received-by and access client property names
 * to the extra arguments it passes to the base converter, then sets those values itself. It also
 * applies subtype-specific data: a due amount for scheduled payments, reformatted phone numbers
 * for external payments, and an approve URL and payer principal for tickets. Custom values come
 * from the union of the fields that the transaction's from and to owners may see, as reported by
 * the transaction custom field service.
 */
package org.alnovel.impl.banking;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.banking.BasePayment;
import org.alnovel.entities.banking.ExternalPayment;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.PaymentRequest;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.RecurringPayment;
import org.alnovel.entities.banking.ScheduledPayment;
import org.alnovel.entities.banking.Ticket;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldValue;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.AccessClientServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.BasicUserServiceLocal;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.model.Availability;
import org.alnovel.model.access.clients.AccessClientDetailedVO;
import org.alnovel.model.access.principaltypes.ExistingBuiltInPrincipalType;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transactions.BasePaymentVO;
import org.alnovel.model.banking.transactions.ExternalPaymentVO;
import org.alnovel.model.banking.transactions.PaymentRequestVO;
import org.alnovel.model.banking.transactions.PaymentVO;
import org.alnovel.model.banking.transactions.RecurringPaymentVO;
import org.alnovel.model.banking.transactions.ScheduledPaymentStatus;
import org.alnovel.model.banking.transactions.ScheduledPaymentVO;
import org.alnovel.model.banking.transactions.TicketStatus;
import org.alnovel.model.banking.transactions.TicketVO;
import org.alnovel.model.banking.transactions.TransactionDetailedVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.ModelHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.CustomFieldHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransactionDetailedVOConverter<VO extends TransactionDetailedVO> extends TransactionVOConverter<VO> {

	/**
	 * Computes the due amount of scheduled payments that are not canceled.
	 */
	@Autowired
	private ScheduledPaymentServiceLocal scheduledPaymentService;

	@Autowired
	private TicketServiceLocal ticketService;

	/**
	 * Supplies the visible fields for each side of the transaction.
	 */
	@Autowired
	private TransactionCustomFieldServiceLocal transactionCustomFieldService;
	@Autowired
	private BasicUserServiceLocal basicUserServiceLocal;
	@Autowired
	private AccessClientServiceLocal accessClientService;
	@Autowired
	private DataTranslationHandler dataTranslationHandler;
	@Autowired
	protected InvokerHandler invokerHandler;
	@Autowired
	private PhoneNumberHandler phoneNumberHandler;
	@Autowired
	private TransactionServiceLocal transactionServiceLocal;

	public TransactionDetailedVOConverter() {
		// Unchecked cast so the default bean produces TransactionDetailedVO instances.
		this((Class<VO>) TransactionDetailedVO.class);
	}

	/**
	 * Subclasses pass their own VO class; the registered pairs select the VO subtype for each
	 * entity subtype.
	 */
	public TransactionDetailedVOConverter(final Class<VO> voClass) {
		super(voClass);
		registerMapping(Payment.class, PaymentVO.class);
		registerMapping(RecurringPayment.class, RecurringPaymentVO.class);
		registerMapping(ScheduledPayment.class, ScheduledPaymentVO.class);
		registerMapping(PaymentRequest.class, PaymentRequestVO.class);
		registerMapping(ExternalPayment.class, ExternalPaymentVO.class);
		registerMapping(Ticket.class, TicketVO.class);
	}

	@Override
	protected void fill(final Object from, final VO to, final Object[] extra,
			final InvocationContext.ConversionContext context) {
		// Copies into a mutable list because the incoming array may be null and the four property
		// names must be appended.
		List<Object> realExtra = new ArrayList<Object>();
		if (extra != null) {
			CollectionUtils.addAll(realExtra, extra);
		}
		realExtra.add(TransactionDetailedVO.CUSTOM_VALUES);
		realExtra.add(TransactionDetailedVO.BY);
		realExtra.add(BasePaymentVO.RECEIVED_BY);
		realExtra.add(TransactionDetailedVO.ACCESS_CLIENT);
		super.fill(from, to, realExtra.toArray(), context);

		SessionData sessionData = getSessionData();
		if (from instanceof Transaction) {
			final Transaction transaction = (Transaction) from;
			// Fill the by
			final BasicUser by = transaction.getBy();
			// A null performer leaves by unset. An operator is converted through the transaction
			// service. An admin or a user related to the session gets a user VO whose id is
			// cleared when the profile cannot be viewed. Anyone else is set as null, hiding the
			// performer.
			if (by != null) {
				BasicUserVO byVO = null;
				if (by.isOperator()) {
					byVO = transactionServiceLocal.convertToOperatorVO((Operator) by);
				} else if (by.isAdmin() || sessionData.relatesTo(by)) {
					byVO = conversionHandler.convert(BasicUserVO.class, by);
					if (!basicUserServiceLocal.canViewProfile(by)) {
						byVO.setId(null);
					}
				}
				to.setBy(byVO);
			}
			// The access client is exposed only when it is present and visible to the session.
			to.setAccessClient(conversionHandler.convert(AccessClientDetailedVO.class, getAccessClient(transaction)));

			// Fill the custom values visible for either side
			final Set<TransactionCustomField> customFields = new HashSet<TransactionCustomField>();
			customFields.addAll(transactionCustomFieldService.listVisible(transaction.getFromOwner()));
			customFields.addAll(transactionCustomFieldService.listVisible(transaction.getToOwner()));

			final List<TransactionCustomField> list = CollectionHelper.sort(customFields);
			final List<CustomFieldValueVO> customValues = new ArrayList<CustomFieldValueVO>();
			final Set<TransactionCustomFieldValue> entityCustomValues = transaction.getCustomValues();
			// Fields with no stored value are left out, and the result is always a list, possibly
			// empty, never null.
			if (CollectionHelper.isNotEmpty(list) && CollectionHelper.isNotEmpty(entityCustomValues)) {
				for (final TransactionCustomField field : list) {
					final TransactionCustomFieldValue value = CustomFieldHelper.findValue(field, transaction.getCustomValues());
					if (value != null) {
						final CustomFieldValueVO vo = conversionHandler.convert(CustomFieldValueVO.class, value);
						customValues.add(vo);
					}
				}
			}
			to.setCustomValues(customValues);
		}

		if (from instanceof BasePayment) {
			final BasePayment p = (BasePayment) from;
			// The cast relies on BasePayment entities being mapped to BasePaymentVO subtypes by
			// the registered mappings.
			final BasePaymentVO pto = (BasePaymentVO) to;
			final PaymentTransferType pt = p.getPaymentType();
			// Fill the receivedBy
			pto.setReceivedBy(transactionServiceLocal.convertToOperatorVO(p.getReceivedBy()));
			// Fill the description if it's empty, and is enabled (not hidden)
			if (StringHelper.isBlank(p.getDescription()) && pt.getDescriptionAvailability() != Availability.DISABLED) {
				pto.setDescription(dataTranslationHandler.getValue(pt, QPaymentTransferType.paymentTransferType.valueForEmptyDescription));
			}
		}

		if (from instanceof ScheduledPayment) {
			final ScheduledPayment p = (ScheduledPayment) from;
			// Canceled scheduled payments get no due amount.
			if (p.getStatus() != ScheduledPaymentStatus.CANCELED) {
				final ScheduledPaymentVO pto = (ScheduledPaymentVO) to;
				final BigDecimal dueAmount = scheduledPaymentService.calculateDueAmount(p);
				pto.setDueAmount(ModelHelper.currencyAmount(conversionHandler.convert(CurrencyVO.class, p.getCurrency()), dueAmount));
			}
		} else if (from instanceof ExternalPayment) {
			final ExternalPayment p = (ExternalPayment) from;
			final String internalName = ExistingBuiltInPrincipalType.MOBILE_PHONE.getInternalName();
			// Only mobile-phone recipients are reformatted. The number is parsed with the default
			// configuration and formatted with the session's configuration, and the raw value is
			// kept when parsing returns null.
			if (p.getToPrincipalType().getInternalName().equals(internalName)) {
				// Parse the number with the default configuration, then format it with the current one
				ConfigurationAccessor defaultConfigurationAccessor = configurationHandler.getDefaultAccessor();
				PhoneNumberDescriptor phoneNumberDescriptor = phoneNumberHandler.parse(p.getToPrincipalValue(), defaultConfigurationAccessor);
				ExternalPaymentVO evoI = (ExternalPaymentVO) to;
				evoI.setToPrincipalValue(phoneNumberDescriptor == null ? p.getToPrincipalValue() 
						: phoneNumberHandler.format(phoneNumberDescriptor, sessionData.getConfiguration()));
			}
		} else if (from instanceof Ticket) {
			final Ticket ticket = (Ticket) from;
			final TicketVO ticketVO = (TicketVO) to;
			// The approve URL is always set; the payer principal is only added for open tickets
			// with a payer for whom a principal is found through the session's channel access.
			ticketVO.setApproveUrl(ticketService.getApproveUrl(ticket));
			if (ticket.getStatus() == TicketStatus.OPEN) {
				if (ticket.getFromUser() != null) {
					final UserPrincipal userPrincipal = profileFieldHandler.getPrincipal(ticket.getFromUser(), sessionData.getChannelAccessAccessor());
					if (userPrincipal != null) {
						ticketVO.setPayerPrincipal(userPrincipal.getPrincipal());
					}
				}
			}
		}
	}

	private AccessClient getAccessClient(Transaction transaction) {
		AccessClient client = transaction.getAccessClient();
		// Returns null when the transaction has no access client or the client is not visible to
		// the session.
		if (client == null || !accessClientService.isVisible(client)) {
			return null;
		}
		return client;
	}
}
