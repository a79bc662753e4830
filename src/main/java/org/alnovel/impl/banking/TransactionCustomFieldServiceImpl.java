/*
 * Manages transaction custom fields: it lists them by display order, links them to payment
 * transfer types, and decides which fields the current session may see, show in result lists or
 * use as search filters. Visibility always starts in listVisible, which picks the admin, broker or
 * member product's field list from the session and the account owner. The list and search variants
 * then narrow that list by search context or account type. resolveOwnerParameter and
 * resolveTransSearchContext turn a transaction query into the owner and context those filters
 * need. The save and remove hooks clear contexts the field type cannot use, attach new fields to
 * an admin's product, and schedule evictions of the products accessor cache so cached
 * visible-field lists are rebuilt.
 */
package org.alnovel.impl.banking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QTransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomField;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValue;
import org.alnovel.entities.banking.TransactionCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.TransSearchContext;
import org.alnovel.model.banking.accounts.AccountHistoriesOverviewQuery;
import org.alnovel.model.banking.accounts.AccountHistoryQuery;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDTO;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldData;
import org.alnovel.model.banking.transactionfields.TransactionCustomFieldDetailedVO;
import org.alnovel.model.banking.transactions.AbstractTransQuery;
import org.alnovel.model.banking.transactions.CreateTicketDTO;
import org.alnovel.model.banking.transactions.ImportTransferDTO;
import org.alnovel.model.banking.transactions.InstallmentOverviewQuery;
import org.alnovel.model.banking.transactions.InstallmentQuery;
import org.alnovel.model.banking.transactions.PerformExternalPaymentDTO;
import org.alnovel.model.banking.transactions.PerformPaymentDTO;
import org.alnovel.model.banking.transactions.PerformRecurringPaymentDTO;
import org.alnovel.model.banking.transactions.PerformScheduledPaymentDTO;
import org.alnovel.model.banking.transactions.SendPaymentRequestDTO;
import org.alnovel.model.banking.transactions.TransactionOverviewQuery;
import org.alnovel.model.banking.transactions.TransactionQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.users.IUser;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.SortHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Transaction custom fields service
 */
@Service
public class TransactionCustomFieldServiceImpl extends
		BaseCustomFieldServiceImpl<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue, QTransactionCustomField, TransactionCustomFieldDTO, TransactionCustomFieldData, Void>
		implements TransactionCustomFieldServiceLocal {

	/**
	 * Returned to the base service through getPossibleValueService.
	 */
	@Autowired
	private TransactionCustomFieldPossibleValueServiceLocal transactionCustomFieldPossibleValueService;
	/**
	 * Returned to the base service through getPossibleValueCategoryService.
	 */
	@Autowired
	private TransactionCustomFieldPossibleValueCategoryServiceLocal transactionCustomFieldPossibleValueCategoryService;
	/**
	 * Used only by the save and remove hooks to schedule partial evictions of the
	 * PRODUCTS_ACCESSOR cache.
	 */
	@Autowired
	private CacheHandler cacheHandler;

	public TransactionCustomFieldServiceImpl() {
		// The last generic parameter of the base class is Void, so newEntity gets no creation
		// parameter.
		super(TransactionCustomField.class, QTransactionCustomField.transactionCustomField, TransactionCustomFieldDTO.class, TransactionCustomFieldData.class);
	}

	/**
	 * Converts both VOs to entities and adds the field to the transfer type's custom field
	 * collection; this method makes no explicit save call.
	 */
	public void addRelation(final TransferTypeVO transferTypeVO, final CustomFieldVO field) throws EntityNotFoundException {
		final PaymentTransferType transferType = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
		final TransactionCustomField customField = conversionHandler.convert(TransactionCustomField.class, field);
		transferType.getCustomFields().add(customField);
	}

	public List<TransactionCustomFieldDetailedVO> list() {
		// Keeps the ascending order that listAll produces.
		return conversionHandler.convertList(TransactionCustomFieldDetailedVO.class, listAll());
	}

	@Override
	public List<TransactionCustomField> listAll() {
		final QTransactionCustomField t = QTransactionCustomField.transactionCustomField;
		// Returns every transaction custom field, with no product or visibility filter.
		return from(t).orderBy(t.order.asc()).list(t);
	}

	public List<CustomFieldVO> listAllRelated(final TransferTypeVO transferType) throws EntityNotFoundException {
		PaymentTransferType transferTypeEntity = conversionHandler.convert(PaymentTransferType.class, transferType);
		// Copies the collection into a new list so that sorting does not reorder the entity's own
		// collection.
		List<TransactionCustomField> list = new ArrayList<TransactionCustomField>(transferTypeEntity.getCustomFields());

		Collections.sort(list, new Comparator<TransactionCustomField>() {
			@Override
			public int compare(TransactionCustomField o1, TransactionCustomField o2) {
				return o1.getOrder().compareTo(o2.getOrder());
			}
		});

		return conversionHandler.convertList(CustomFieldVO.class, list);
	}

	@Override
	public List<TransactionCustomField> listRelated(final TransferType transferType) {
		// Only payment transfer types carry custom fields; any other transfer type gives an empty
		// immutable list. For non-system sessions, the sorted fields are intersected with the
		// session product's visible fields. For example, fields A, B, C and visible A, C give A,
		// C.
		if (transferType instanceof PaymentTransferType) {
			final PaymentTransferType pt = (PaymentTransferType) transferType;
			SessionData sessionData = getSessionData();
			List<TransactionCustomField> list = SortHelper.sortBy(pt.getCustomFields());
			if (!sessionData.isSystem()) {
				list.retainAll(sessionData.getProducts().product().getVisibleTransactionFields());
			}
			return list;
		} else {
			return Collections.emptyList();
		}
	}

	@Override
	public List<CustomFieldVO> listRelated(final TransferTypeVO transferType) throws EntityNotFoundException {
		// Converts to the general TransferType, so a non-payment transfer type reaches the
		// instanceof check and yields an empty list rather than failing conversion.
		final List<TransactionCustomField> customFields = listRelated(conversionHandler.convert(TransferType.class, transferType));
		return conversionHandler.convertList(CustomFieldVO.class, customFields);
	}

	@Override
	public List<TransactionCustomField> listVisible(final AccountOwner owner) throws FrameworkException {
		final SessionData sessionData = getSessionData();
		final ProductsAccessor products = sessionData.getProducts();
		// With no owner, the choice depends only on whether the session is an admin.
		if (owner == null) {
			// If there's no target account, use the member or admin products
			if (sessionData.isAdmin()) {
				return products.admin().getVisibleTransactionFields();
			} else {
				return products.member().getVisibleTransactionFields();
			}
		} else if (owner instanceof SystemAccountOwner) {
			// A system account owner always gets the admin product's fields.
			return products.admin().getVisibleTransactionFields();
		} else if (owner instanceof IUser) {
			// The broker check comes before the admin check, so a session that is both broker and
			// admin of the user gets the broker product's fields.
			final User user = conversionHandler.convert(User.class, owner);
			if (sessionData.isBrokerOf(user)) {
				return products.broker().getVisibleTransactionFields();
			} else if (sessionData.isAdminOf(user)) {
				return products.admin().getVisibleTransactionFields();
			} else {
				return products.member().getVisibleTransactionFields();
			}
		} else {
			// Owner kinds other than system or user see no fields.
			return Collections.emptyList();
		}
	}

	@Override
	public List<TransactionCustomField> listVisibleForList(final AbstractTransQuery query) {
		// For an account history, the visible fields are further limited to those the account type
		// lists for result lists; search context is not consulted.
		if (query instanceof AccountHistoryQuery) {
			final List<TransactionCustomField> list = listVisible(resolveOwnerParameter(query));
			list.retainAll(conversionHandler.convert(Account.class, ((AccountHistoryQuery) query).getAccount()).getType().getCustomFieldsForList());
			return list;
		}
		// For any other query, the owner and search context resolved from the query drive the
		// context filter.
		return listVisibleForList(resolveOwnerParameter(query), resolveTransSearchContext(query));
	}

	@Override
	public List<TransactionCustomField> listVisibleForList(final AccountOwner owner, final TransSearchContext context) {
		// Keeps a field only when its contexts-to-show-in-list contain the given context.
		return listVisible(owner).stream()
				.filter(e -> e.getContextsToShowInList().contains(context))
				.collect(Collectors.toList());
	}

	@Override
	public List<TransactionCustomField> listVisibleForSearch(final AbstractTransQuery query) {
		// For an account history, fields not allowed as search filters are dropped; non-system
		// sessions are also limited to the account type's search fields, while system sessions
		// keep every filterable visible field.
		if (query instanceof AccountHistoryQuery) {
			final List<TransactionCustomField> list = listVisible(resolveOwnerParameter(query));
			list.removeIf(customField -> !customField.isAllowedAsSearchFilter());
			if (!getSessionData().isSystem()) {
				list.retainAll(conversionHandler.convert(Account.class, ((AccountHistoryQuery) query).getAccount()).getType().getCustomFieldsForSearch());
			}
			return list;
		}
		return listVisibleForSearch(resolveOwnerParameter(query), resolveTransSearchContext(query));
	}

	public List<TransactionCustomField> listVisibleForSearch(final AccountOwner owner, final TransSearchContext context) {
		// System sessions skip the context check but still need the field to be allowed as a
		// search filter.
		return listVisible(owner).stream()
				.filter(e -> e.isAllowedAsSearchFilter() &&
						(getSessionData().isSystem() || e.getContextsToShowInSearch().contains(context)))
				.collect(Collectors.toList());
	}

	@Override
	public TransactionCustomField newEntity(final Void param) {
		return new TransactionCustomField();
	}

	public void removeRelation(final TransferTypeVO transferTypeVO, final CustomFieldVO field) throws EntityNotFoundException {
		final PaymentTransferType transferType = conversionHandler.convert(PaymentTransferType.class, transferTypeVO);
		final TransactionCustomField customField = conversionHandler.convert(TransactionCustomField.class, field);
		transferType.getCustomFields().remove(customField);
	}

	@Override
	public TransSearchContext resolveTransSearchContext(final AbstractTransQuery query) {
		// Query types are tested in this order and the first match wins; an unmatched query type
		// gives null.
		if (query instanceof TransactionOverviewQuery) {
			final TransactionOverviewQuery to = (TransactionOverviewQuery) query;
			// An overview flagged as pending my authorization uses its own context instead of the
			// plain transactions overview.
			return to.isPendingMyAuthorization() ?
					TransSearchContext.PENDING_MY_AUTHORIZATION :
					TransSearchContext.TRANSACTIONS_OVERVIEW;
		} else if (query instanceof AccountHistoriesOverviewQuery) {
			return TransSearchContext.TRANSFERS_OVERVIEW;
		} else if (query instanceof InstallmentOverviewQuery) {
			return TransSearchContext.INSTALLMENTS_OVERVIEW;
		} else if (query instanceof InstallmentQuery) {
			// Locates the account of the query owner and checks whether its internal owner is the
			// system, to choose between system and user installments.
			return accountHandler.locate(resolveOwnerParameter(query)).getInternalAccountOwner() instanceof SystemAccountOwner ?
					TransSearchContext.SYSTEM_INSTALLMENTS :
					TransSearchContext.USER_INSTALLMENTS;
		} else if (query instanceof TransactionQuery) {
			// Same system-versus-user split as for installments, but for transaction contexts.
			return accountHandler.locate(resolveOwnerParameter(query)).getInternalAccountOwner() instanceof SystemAccountOwner ?
					TransSearchContext.SYSTEM_TRANSACTIONS :
					TransSearchContext.USER_TRANSACTIONS;
		}
		return null;
	}

	@Override
	protected Integer getMaxOrder(final TransactionCustomField customField) {
		final QTransactionCustomField t = QTransactionCustomField.transactionCustomField;
		// Takes the maximum order over all transaction custom fields; the passed field is not
		// used.
		return from(t).singleResult(t.order.max());
	}

	@Override
	protected BaseCustomFieldPossibleValueCategoryServiceLocal<TransactionCustomField, TransactionCustomFieldPossibleValueCategory, TransactionCustomFieldPossibleValue> getPossibleValueCategoryService() {
		return transactionCustomFieldPossibleValueCategoryService;
	}

	@Override
	protected TransactionCustomFieldPossibleValueServiceLocal getPossibleValueService() {
		return transactionCustomFieldPossibleValueService;
	}

	@Override
	protected List<Class<?>> getPropertyClasses() {
		// DTO classes for tickets, external, direct, recurring and scheduled payments, imported
		// transfers and payment requests.
		return Arrays.asList(
				CreateTicketDTO.class,
				PerformExternalPaymentDTO.class,
				ImportTransferDTO.class,
				PerformPaymentDTO.class,
				PerformRecurringPaymentDTO.class,
				PerformScheduledPaymentDTO.class,
				SendPaymentRequestDTO.class);
	}

	@Override
	protected boolean isBinaryTypesAllowed() {
		return true;
	}

	@Override
	protected void onAfterRemove(final TransactionCustomField entity) {
		// Evicts cached product accessor entries for the removed field's network that were
		// produced by the visibleTransactionFields getter, so no cached visible list still
		// contains the field.
		Long networkId = SimpleEntity.id(entity.getNetwork());
		String methodName = PropertyHelper.getGetterName(QProduct.product.visibleTransactionFields);
		cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (ProductsAccessorCacheKey k) -> k.matchesNetworkAndMethod(networkId, methodName));
	}

	@Override
	protected void onAfterSave(final TransactionCustomField entity, final TransactionCustomField oldEntity, final Object context) {
		// When saving a new entity, add it by default to the current product
		if (oldEntity == null) {
			Group group = getSessionData().getGroup();
			if (group instanceof AdminGroup) {
				AdminProduct product = ((AdminGroup) group).getAdminProduct();
				product.getVisibleTransactionFields().add(entity);
				// Schedule a cache eviction for the product
				final Long productId = SimpleEntity.id(product);
				cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (ProductsAccessorCacheKey k) -> k.matchesProduct(productId));
			}
		}
	}

	@Override
	protected Object onBeforeSave(final TransactionCustomField entity, final TransactionCustomField oldEntity) {
		// Clears list and search contexts that the field type does not support, before the base
		// save logic runs.
		if (!entity.getType().isAllowedToBeOnResultList()) {
			entity.setContextsToShowInList(null);
		}
		if (!entity.getType().isAllowedToBeOnSearchFilters()) {
			entity.setContextsToShowInSearch(null);
		}
		return super.onBeforeSave(entity, oldEntity);
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
		networkPathRegistry.register($.network(), true);
	}

	private InternalAccountOwner resolveOwnerParameter(final AbstractTransQuery query) {
		// Installment and transaction queries carry the owner directly, while account histories
		// take it from the account. Other queries give null, which listVisible treats as "choose
		// by session role".
		if (query instanceof InstallmentQuery) {
			final InstallmentQuery iq = (InstallmentQuery) query;
			return iq.getOwner();
		} else if (query instanceof TransactionQuery) {
			final TransactionQuery tq = (TransactionQuery) query;
			return tq.getOwner();
		} else if (query instanceof AccountHistoryQuery) {
			final AccountHistoryQuery tq = (AccountHistoryQuery) query;
			return tq.getAccount().getOwner();
		}
		return null;
	}
}
