package org.alnovel.impl.banking;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.CaseBuilder;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import org.alnovel.entities.banking.Payment;
import org.alnovel.entities.banking.QVoucher;
import org.alnovel.entities.banking.QVoucherCustomFieldValue;
import org.alnovel.entities.banking.QVoucherPack;
import org.alnovel.entities.banking.QVoucherPackCustomFieldValue;
import org.alnovel.entities.banking.QVoucherTransaction;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.entities.utils.queryextensions.DateQueryExtensions;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchers.BasicVoucherQuery;
import org.alnovel.model.banking.vouchers.BuyVouchersDTO;
import org.alnovel.model.banking.vouchers.CreateVouchersDTO;
import org.alnovel.model.banking.vouchers.GeneralVoucherQuery;
import org.alnovel.model.banking.vouchers.GenerateVouchersDTO;
import org.alnovel.model.banking.vouchers.SendVoucherDTO;
import org.alnovel.model.banking.vouchers.UserVoucherQuery;
import org.alnovel.model.banking.vouchers.VoucherCreationType;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchers.VoucherOrderBy;
import org.alnovel.model.banking.vouchers.VoucherStatus;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherServiceImpl extends BaseServiceImpl implements VoucherServiceLocal {

    private static final QVoucher $ = QVoucher.voucher;
    private static final QVoucherPack p = QVoucherPack.voucherPack;

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldServiceLocal;
    @Autowired
    private PhoneNumberHandler phoneNumberHandler;

    /**
     * This builds the query for general voucher searches. When orderedSelect is false, no ORDER BY
     * is added.
     */
    private DBQuery<?> createGeneralQuery(final GeneralVoucherQuery query, final boolean orderedSelect) {
        final QUser ownerUser = new QUser("ou");
        final QGroup ownerGroup = new QGroup("og");
        final QUser buyerUser = new QUser("bu");
        final QGroup buyerGroup = new QGroup("bg");
        // Owner and buyer are optional, so they use left joins. The fetch hints load owner, pack,
        // buyer, their images and the buy payment together with each voucher.
        final DBQuery<?> dbQuery = from($)
                .join($.pack(), p)
                .leftJoin($.owner(), ownerUser)
                .leftJoin(ownerUser.group(), ownerGroup)
                .leftJoin(p.buyer(), buyerUser)
                .leftJoin(buyerUser.group(), buyerGroup)
                .leftFetchHint($, $.owner())
                .leftFetchHint($, $.owner(), $.owner().image())
                .leftFetchHint($, $.pack())
                .leftFetchHint($, $.pack(), $.pack().buyer())
                .leftFetchHint($, $.pack(), $.pack().buyer(), $.pack().buyer().image())
                .leftFetchHint($, $.pack(), $.pack().buy());
        // Filter by configurations
        final Set<VoucherConfiguration> configurations = conversionHandler.convertSet(VoucherConfiguration.class, query.getConfigurations());
        if (!configurations.isEmpty()) {
            dbQuery.where(p.type().configuration().in(configurations));
        }
        final Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, query.getTypes());
        if (!types.isEmpty()) {
            dbQuery.where(p.type().in(types));
        }
        // Filter by voucher pack
        final Set<VoucherPack> packs = conversionHandler.convertSet(VoucherPack.class, query.getPacks());
        if (!packs.isEmpty()) {
            dbQuery.where(p.in(packs));
        }
        // Filter by status
        if (CollectionHelper.isNotEmpty(query.getStatuses())) {
            dbQuery.where($.status.in(query.getStatuses()));
        }
        // Filter by token
        final String token = StringHelper.trimToNull(query.getToken());
        if (token != null) {
            Collection<VoucherConfiguration> configs = configurations;
            if (configs.isEmpty()) {
                // As the token may be masked, need to query the relevant configurations
                boolean isAdmin = query.getBuyer() != null;
                boolean isUser = query.getTransactionUser() != null;
                // When the caller is not an admin and neither a buyer nor a transaction user
                // narrows the query, the token is still resolved against admin configurations.
                if (!isAdmin() && !isAdmin && !isUser) {
                    isAdmin = true;
                }
                configs = resolveConfigurations(null, isUser, isAdmin);
            }
            // The set returned here must be mutable, because the raw token is added to it next.
            // Keeping the raw token lets a token typed exactly as stored still match, not only its
            // unmasked forms.
            final Set<String> possibleTokens = resolvePossibleUmaskedTokens(token, configs);
            possibleTokens.add(token);
            dbQuery.where($.token.in(possibleTokens));
        }
        // Filter by e-mail
        final String email = StringHelper.trimToNull(query.getEmail());
        if (email != null) {
            dbQuery.where($.email.equalsIgnoreCase(email));
        }
        // Filter by mobile phone
        PhoneNumberDescriptor phone = phoneNumberHandler.parse(query.getMobilePhone(), getConfiguration());
        // When parsing yields no number, no phone filter is applied. Matching compares against the
        // E.164 form.
        if (phone != null) {
            dbQuery.where($.mobilePhone.eq(phone.toE164()));
        }
        // Filter by printed
        if (query.getPrinted() != null) {
            dbQuery.where($.printed.eq(query.getPrinted()));
        }
        // Filter by creation type
        final VoucherCreationType creationType = query.getCreationType();
        if (creationType != null) {
            dbQuery.where(p.creationType.eq(creationType));
        }
        // Filter by creation date
        final DatePeriod creationPeriod = conversionHandler.convert(DatePeriod.class, query.getCreationPeriod());
        // A missing or empty period adds no condition.
        if (creationPeriod != null && !creationPeriod.isEmpty()) {
            dbQuery.where(p.creationDate.period(creationPeriod));
        }
        // Filter by expiration date
        final DatePeriod expirationPeriod = conversionHandler.convert(DatePeriod.class, query.getExpirationPeriod());
        if (expirationPeriod != null && !expirationPeriod.isEmpty()) {
            // A voucher's own expiration date takes precedence; the pack's date is the fallback
            // when the voucher has none.
            dbQuery.where(DateQueryExtensions.period($.expirationDate.coalesce(p.expirationDate), expirationPeriod));
        }
        // Filter by amount (the pack amount)
        if (QueryHelper.useParameter(query.getAmountRange())) {
            final DecimalRange amountRange = conversionHandler.convert(DecimalRange.class, query.getAmountRange());
            dbQuery.where(p.amount.range(amountRange));
        }
        // Filter by buyer
        final Set<Group> buyerGroups = groupsHandler.flattenVOs(query.getBuyerGroups());
        if (CollectionHelper.isNotEmpty(buyerGroups)) {
            // A voucher matches when either the pack buyer or the voucher owner is in the groups.
            // The left joins above keep vouchers that have only one of the two.
            dbQuery.where(buyerGroup.in(buyerGroups).or(ownerGroup.in(buyerGroups)));
        }
        final User buyer = conversionHandler.convert(User.class, query.getBuyer());
        if (buyer != null) {
            // The buyer filter likewise accepts vouchers the user bought or vouchers the user
            // owns.
            dbQuery.where(buyerUser.eq(buyer).or(ownerUser.eq(buyer)));
        }
        // Filter by transaction user
        final Set<Group> transactionUserGroups = groupsHandler.flattenVOs(query.getTransactionUserGroups());
        if (CollectionHelper.isNotEmpty(transactionUserGroups)) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            // EXISTS is used rather than a join, so a voucher with several matching transactions
            // still appears only once.
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.user().group().in(transactionUserGroups)).exists());
        }
        final User transactionUser = conversionHandler.convert(User.class, query.getTransactionUser());
        if (transactionUser != null) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.user().eq(transactionUser)).exists());
        }
        // Filter by transaction date
        final DatePeriod transactionPeriod = conversionHandler.convert(DatePeriod.class, query.getTransactionPeriod());
        if (transactionPeriod != null && !transactionPeriod.isEmpty()) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.transaction().date.period(transactionPeriod)).exists());
        }
        // Filter by transaction by
        final BasicUser transactionBy = conversionHandler.convert(BasicUser.class, query.getTransactionBy());
        if (transactionBy != null) {
            final QVoucherTransaction voucherTransaction = QVoucherTransaction.voucherTransaction;
            dbQuery.where(subQuery(voucherTransaction)
                    .where(voucherTransaction.voucher().eq($),
                            voucherTransaction.by().eq(transactionBy)).exists());
        }
        // Filter by custom fields
        final List<VoucherCustomField> customFields = voucherCustomFieldServiceLocal.listVisible(null);
        final Set<CustomFieldValueForSearchDTO> customValues = query.getCustomValues();
        // Only fields visible here are considered. Search values for any other field are ignored.
        if (CollectionHelper.isNotEmpty(customFields) && CollectionHelper.isNotEmpty(customValues)) {
            for (final VoucherCustomField field : customFields) {
                CustomFieldValueForSearchDTO found = null;
                for (final CustomFieldValueForSearchDTO dto : customValues) {
                    if (field.equals(conversionHandler.convert(VoucherCustomField.class, dto.getField()))) {
                        found = dto;
                        break;
                    }
                }
                if (found != null) {
                    if (field.getUsage() == VoucherCustomFieldUsage.ACTIVATION) {
                        // Each field gets its own alias, keyed by field id, so two custom field
                        // filters never share one joined value row. Activation values belong to
                        // the voucher, while all other usages belong to the pack.
                        final QVoucherCustomFieldValue fv = new QVoucherCustomFieldValue("fv_" + field.getId());
                        final Predicate filter = customFieldValueHandler.queryFilter(fv, field, found);
                        if (filter != null) {
                            // The extra root is added only when a filter exists. Without the field
                            // and owner constraints, this root would multiply result rows.
                            dbQuery.from(fv).where(fv.field().eq(field), fv.owner().eq($), filter);
                        }
                    } else {
                        final QVoucherPackCustomFieldValue fv = new QVoucherPackCustomFieldValue("fv_" + field.getId());
                        final Predicate filter = customFieldValueHandler.queryFilter(fv, field, found);
                        if (filter != null) {
                            dbQuery.from(fv).where(fv.field().eq(field), fv.owner().eq(p), filter);
                        }
                    }
                }
            }
        }
        if (orderedSelect) {
            // Set ordering
            final VoucherOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), VoucherOrderBy.CREATION_DATE_DESC);
            // Open and pending vouchers rank 1, expired rank 2 and all other statuses rank 3.
            // Sorting ascending puts still-usable vouchers first, before the expiration-date sort
            // applies.
            final OrderSpecifier<Integer> statusOrder = new CaseBuilder()
                    .when($.status.eq(VoucherStatus.OPEN)).then(1)
                    .when($.status.eq(VoucherStatus.PENDING)).then(1)
                    .when($.status.eq(VoucherStatus.EXPIRED)).then(2)
                    .otherwise(3).asc();
            switch (orderBy) {
                case CREATION_DATE_DESC:
                    // The type name orders packs that were created at the same instant.
                    dbQuery.orderBy(p.creationDate.desc(), p.type().name.asc());
                    break;
                case CREATION_DATE_ASC:
                    dbQuery.orderBy(p.creationDate.asc(), p.type().name.asc());
                    break;
                case EXPIRATION_DATE_DESC:
                    dbQuery.orderBy(
                            statusOrder,
                            $.expirationDate.coalesce(p.expirationDate).desc(),
                            p.creationDate.desc(),
                            p.type().name.asc());
                    break;
                case EXPIRATION_DATE_ASC:
                    dbQuery.orderBy(
                            statusOrder,
                            $.expirationDate.coalesce(p.expirationDate).asc(),
                            p.creationDate.asc(),
                            p.type().name.asc());
                    break;
            }
        }
        return dbQuery;
    }

    /**
     * This creates and persists one pack for the given DTO. Its creation type comes from the
     * concrete DTO class.
     */
    private VoucherPack createPack(final CreateVouchersDTO dto, final User buyer, final Payment buyPayment) {
        final SessionData sessionData = getSessionData();
        final VoucherType type = conversionHandler.convert(VoucherType.class, dto.getType());
        // A disabled type is rejected before anything is persisted.
        if (!type.isEnabled()) {
            throw new IllegalActionException("The voucher type is disabled");
        }
        final VoucherConfiguration config = type.getConfiguration();
        final Date date = new Date();
        final VoucherPack pack = new VoucherPack();
        pack.setType(type);
        pack.setRedeemOnWeekDays(type.getRedeemOnWeekDays());
        pack.setCreationDate(date);
        pack.setRedeemAfterDate(redeemAfterDate(type, date));
        pack.setExpirationDate(expiration(type));
        pack.setBy(sessionData.getLoggedUser());
        pack.setBuyer(buyer);
        pack.setBuy(buyPayment);
        // When the DTO gives no count, the pack holds a single voucher.
        pack.setCount(ObjectHelper.defaultValue(dto.getCount(), 1));
        // The requested amount is kept only when the configuration fixes amounts at generation.
        // Otherwise the pack amount is left unset here.
        if (config.getGenerationAmount() == VoucherGenerationAmount.GENERATION) {
            pack.setAmount(dto.getAmount());
        }
        // Determine and populate additional fields depending on DTO type
        VoucherCreationType creationType = null;
        if (dto instanceof GenerateVouchersDTO) {
            creationType = VoucherCreationType.GENERATED;
            // Populate activation deadline
            if (config.getGenerationStatus() != VoucherGenerationStatus.ACTIVE) {
                final TimeInterval interval = config.getActivationInterval();
                if (interval != null) {
                    pack.setActivationDeadline(DateHelper.add(pack.getCreationDate(), interval));
                }
            }
        } else if (dto instanceof SendVoucherDTO) {
            pack.setSendMessage(((SendVoucherDTO) dto).getMessage());
            creationType = VoucherCreationType.SENT;
        } else if (dto instanceof BuyVouchersDTO) {
            final BuyVouchersDTO buyDto = (BuyVouchersDTO) dto;
            creationType = VoucherCreationType.BOUGHT;
            // The type decides the gift flag, and only CHOOSE defers to the buyer's choice.
            switch (type.getGift()) {
                case ALWAYS:
                    pack.setGift(true);
                    break;
                case CHOOSE:
                    pack.setGift(buyDto.isGift());
                    break;
                case NEVER:
                    pack.setGift(false);
                    break;
            }
        }
        // A DTO that is none of the three handled kinds is rejected.
        if (creationType == null) {
            throw new IllegalActionException();
        }
        pack.setCreationType(creationType);
        final List<VoucherCustomField> customFields = resolveCustomFields(type, creationType, VoucherCustomFieldUsage.CREATION, false, null);
        final List<VoucherCustomField> visibleFields = sessionData.getProducts().product().getVisibleVoucherFields();
        customFieldValueHandler.setCustomValues(pack, customFields, visibleFields, dto.getCustomValues());

        // Persist the pack
        persist(pack);

        // Reserve its amount if generated as active, or bought with reservation and an authorized payment
        final boolean reserve = pack.isGenerated() && config.getGenerationStatus() == VoucherGenerationStatus.ACTIVE
                || pack.isBought() && config.isReserveAmount() && buyPayment.isAuthorized();
        if (reserve) {
            accountService.reserveAmountIfNeeded(pack);
        }

        customFieldValueHandler.processAfterSave(pack);
        if (buyPayment != null) {
            // This links the buy payment back to the pack it paid for.
            buyPayment.setBoughtVoucherPack(pack);
        }
        return pack;
    }

    private DBQuery<? extends Object> createQuery(final BasicVoucherQuery voucherQuery) {
        return createQuery(voucherQuery, true);
    }

    /**
     * Only general and user queries are supported, and any other query type throws.
     */
    private DBQuery<? extends Object> createQuery(final BasicVoucherQuery voucherQuery, final boolean orderedSelect) {
        if (voucherQuery instanceof GeneralVoucherQuery) {
            return createGeneralQuery((GeneralVoucherQuery) voucherQuery, orderedSelect);
        } else if (voucherQuery instanceof UserVoucherQuery) {
            return createUserQuery((UserVoucherQuery) voucherQuery, orderedSelect);
        } else {
            throw new IllegalActionException("Unhandled voucher query: query");
        }
    }

    private DBQuery<?> createUserQuery(final UserVoucherQuery query, final boolean orderedSelect) {
        // An inner fetch loads the pack with each voucher, since every voucher belongs to a pack.
        final DBQuery<?> dbQuery = from(QVoucher.voucher)
                .join($.pack(), p)
                .innerFetchHint($, $.pack());
        // Ensure we always filter in the context of one user only
        final User user = userLocatorHandler.toUserOrCurrent(query.getUser());
        if (user == null) {
            // No user resolved gives an id IS NULL condition, which returns nothing instead of
            // every voucher.
            dbQuery.where($.id.isNull());
        } else {
            dbQuery.where(p.buyer().eq(user).or($.owner().eq(user)));
        }
        // Filter by configurations
        final List<VoucherConfiguration> configurations = resolveConfigurations(user, false, true);
        if (configurations.isEmpty()) {
            dbQuery.where($.id.isNull());
        } else {
            dbQuery.where(p.type().configuration().in(configurations));
        }
        // Filter by type
        final Set<VoucherType> types = conversionHandler.convertSet(VoucherType.class, query.getTypes());
        if (!types.isEmpty()) {
            dbQuery.where(p.type().in(types));
        }
        // Filter by token
        final String token = StringHelper.trimToNull(query.getToken());
        if (token != null) {
            // The token is unmasked only against the configurations this user can see, so it
            // cannot match vouchers from other configurations.
            final Set<String> possibleTokens = resolvePossibleUmaskedTokens(token, configurations);
            possibleTokens.add(token);
            dbQuery.where($.token.in(possibleTokens));
        }
        // Filter by status
        if (CollectionHelper.isNotEmpty(query.getStatuses())) {
            dbQuery.where($.status.in(query.getStatuses()));
        }
        // Filter by amount
        final DecimalRange amountRange = conversionHandler.convert(DecimalRange.class, query.getAmountRange());
        dbQuery.where(p.amount.range(amountRange));
        // Filter by creation type
        final VoucherCreationType creationType = query.getCreationType();
        if (creationType != null) {
            dbQuery.where(p.creationType.eq(creationType));
            // Sent packs are listed only for the user who sent them, not for recipients who merely
            // own a voucher from them.
            if (creationType == VoucherCreationType.SENT) {
                // When viewing sent vouchers, only show those sent by the user
                dbQuery.where(p.buyer().eq(user));
            }
        }
        // Filter by creation date
        final DatePeriod creationPeriod = conversionHandler.convert(DatePeriod.class, query.getCreationPeriod());
        dbQuery.where(p.creationDate.period(creationPeriod));
        // Filter by expiration date
        final DatePeriod expirationPeriod = conversionHandler.convert(DatePeriod.class, query.getExpirationPeriod());
        dbQuery.where(DateQueryExtensions.period($.expirationDate.coalesce(p.expirationDate), expirationPeriod));
        // Order by
        if (orderedSelect) {
            final VoucherOrderBy orderBy = ObjectHelper.defaultValue(query.getOrderBy(), VoucherOrderBy.CREATION_DATE_DESC);
            switch (orderBy) {
                case CREATION_DATE_DESC:
                    // The id is a tie-breaker that keeps the order stable among vouchers sharing
                    // the same date.
                    dbQuery.orderBy(p.creationDate.desc(), $.id.desc());
                    break;
                case CREATION_DATE_ASC:
                    dbQuery.orderBy(p.creationDate.asc(), $.id.asc());
                    break;
                case EXPIRATION_DATE_DESC:
                    dbQuery.orderBy(
                            $.expirationDate.coalesce(p.expirationDate).desc(),
                            $.id.desc());
                    break;
                case EXPIRATION_DATE_ASC:
                    dbQuery.orderBy(
                            $.expirationDate.coalesce(p.expirationDate).asc(),
                            $.id.asc());
                    break;
            }
        }
        return dbQuery;
    }

}
