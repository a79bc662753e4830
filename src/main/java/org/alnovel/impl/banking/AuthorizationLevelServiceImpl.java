/*
 * Manages the ordered authorization levels of a payment transfer type by filling in the hooks of
 * the generic CRUD base class. Levels are numbered from 1 within each transfer type. onBeforeSave
 * gives a new level the next number, and onAfterSave adds it to the transfer type's in-memory
 * list. onAfterRemove renumbers the remaining levels so the sequence has no gaps. getData offers
 * the broker, payer and receiver flags only when no other level of the same transfer type already
 * holds them, and removeEmptyLevels clears levels that name neither a flag nor a role.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.Predicate;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.AuthorizationLevel;
import org.alnovel.entities.banking.AuthorizationRole;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QAuthorizationLevel;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelDTO;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelData;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelVO;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.ValidationResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationLevelServiceImpl extends CRUDServiceImpl<AuthorizationLevel, QAuthorizationLevel, AuthorizationLevelDTO, AuthorizationLevelData, TransferTypeVO> implements AuthorizationLevelServiceLocal {

    @Autowired
    private AuthorizationRoleServiceLocal authorizationRoleService;

    public AuthorizationLevelServiceImpl() {
        super(AuthorizationLevel.class, QAuthorizationLevel.authorizationLevel, AuthorizationLevelDTO.class);
    }

    @Override
    public List<AuthorizationLevelVO> list(final TransferTypeVO vo) {
        // Only a PaymentTransferType carries levels, so any other converted type yields an empty
        // list without a query.
        final TransferType transferType = conversionHandler.convert(TransferType.class, vo);
        if (transferType instanceof PaymentTransferType) {
            Predicate where = $.transferType().eq((PaymentTransferType) transferType);
            // Ascending order gives callers the approval sequence 1, 2, 3 and so on.
            return from().where(where).orderBy($.level.asc()).list(AuthorizationLevelVO.class, $);
        }
        return Collections.emptyList();
    }

    @Override
    public List<AuthorizationLevel> listByBroker() {
        return from().where($.broker.isTrue()).list($);
    }

    @Override
    public List<AuthorizationLevel> listByPayer() {
        return from().where($.payer.isTrue()).list($);
    }

    @Override
    public List<AuthorizationLevel> listByReceiver() {
        return from().where($.receiver.isTrue()).list($);
    }

    @Override
    public List<AuthorizationLevel> listByRoles(Set<AuthorizationRole> roles) {
        // An empty role set returns no levels without running a query, which avoids an IN clause
        // with no values.
        if (CollectionHelper.isEmpty(roles)) {
            return Collections.emptyList();
        }
        // Matches a level when at least one of its roles is in the given set.
        return from().where($.roles.any().in(roles)).list($);
    }

    @Override
    protected AuthorizationLevelData getData(final AuthorizationLevel entity) {
        final PaymentTransferType transferType = entity.getTransferType();
        final List<AuthorizationLevel> levels = transferType.getAuthorizationLevels();

        // Check if each property can be set
        boolean allowBroker = transferType.isFromUser();
        // Receiver depends on the transfer going to a user, while broker and payer both depend on
        // it coming from a user.
        boolean allowReceiver = transferType.isToUser();
        boolean allowPayer = transferType.isFromUser();
        // The level being edited is skipped, so a level that already holds a flag keeps it on
        // offer. For example, with level 1 as payer and level 2 as roles only, editing level 2
        // gives allowPayer false, while editing level 1 keeps it true when the type is from a
        // user.
        for (AuthorizationLevel level : levels) {
            if (level.equals(entity)) {
                continue;
            }
            if (level.isBroker()) {
                allowBroker = false;
            }
            if (level.isPayer()) {
                allowPayer = false;
            }
            if (level.isReceiver()) {
                allowReceiver = false;
            }
        }
        final AuthorizationLevelData data = new AuthorizationLevelData();
        data.setDto(toDTO(entity));
        data.setAllowBroker(allowBroker);
        data.setAllowReceiver(allowReceiver);
        data.setAllowPayer(allowPayer);
        data.setRoles(conversionHandler.convertList(AuthorizationRoleVO.class, authorizationRoleService.listAll()));
        // First is true when the transfer type's level list is empty, which is the case for the
        // first new level before onAfterSave adds it.
        data.setFirst(levels.size() == 0);
        data.setCurrency(conversionHandler.convert(CurrencyVO.class, transferType.getCurrency()));

        // A new level that can take no flag, while no roles exist, could never pass
        // resolveValidator, because it would have to require roles. Creation is therefore refused
        // up front.
        if (entity.isTransient()) {
            if (!data.isAllowBroker() && !data.isAllowPayer() && !data.isAllowReceiver() && data.getRoles().isEmpty()) {
                throw new IllegalActionException();
            }
        }

        return data;
    }

    @Override
    public AuthorizationLevel newEntity(TransferTypeVO relatedId) {
        // The level number is not set here; onBeforeSave assigns it when the level is first
        // stored.
        AuthorizationLevel authorizationLevel = new AuthorizationLevel();
        PaymentTransferType transferType = conversionHandler.convert(PaymentTransferType.class, relatedId);
        authorizationLevel.setTransferType(transferType);
        return authorizationLevel;
    }

    @Override
    protected void onBeforeRemove(final AuthorizationLevel entity) {

        // Only a first level flagged as receiver is guarded. After removal, onAfterRemove would
        // renumber a payer level 2 into level 1.
        if (entity.getLevel() == 1) {
            if (entity.isReceiver()) {

                // A first level for the receiver can't be removed while the second level is for the payer
                AuthorizationLevel secondLevel = getAuthorizationLevel(entity.getTransferType(), 2);
                if (secondLevel != null && secondLevel.isPayer()) {
                    final String msg = message(BankingKeys.AuthorizationLevels.ERROR_LEVEL_CAN_NOT_BE_REMOVED);
                    throw new ValidationException(new ValidationResult(msg));
                }

            }
        }
    }

    @Override
    protected void onAfterRemove(AuthorizationLevel entity) {
        // Update the levels
        List<AuthorizationLevel> authorizationLevels = from().where($.transferType().eq(entity.getTransferType())).
                list(AuthorizationLevel.class, $);
        // Sorts with the entity's own ordering and then numbers from 1. If that ordering follows
        // level, removing level 2 of levels 1, 2 and 3 leaves levels 1 and 2.
        Collections.sort(authorizationLevels);
        int level = 1;
        for (AuthorizationLevel al : authorizationLevels) {
            al.setLevel(level++);
        }
        // Flush writes the renumbered levels to the database within the current persistence
        // session.
        flush();
    }

    // A new authorization level is placed after the existing ones
    @Override
    protected Object onBeforeSave(final AuthorizationLevel entity, final AuthorizationLevel stored) {
        // A null stored entity means a new level. With two existing levels, the new one gets
        // number 3.
        if (stored == null) {
            entity.setLevel(entity.getTransferType().getAuthorizationLevels().size() + 1);
        }
        // No state is handed on to onAfterSave.
        return null;
    }

    @Override
    protected void onAfterSave(final AuthorizationLevel entity, final AuthorizationLevel stored, Object state) {
        if (stored == null) {
            // Keeps the in-memory list in step, so a later new level in the same session counts
            // this one and gets the next number instead of a duplicate.
            entity.getTransferType().getAuthorizationLevels().add(entity);
        }
    }

    @Override
    protected void preProcessCurrentCopy(final AuthorizationLevelDTO dto, final AuthorizationLevel current) {
        // Initialize the roles
        current.getRoles().size();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // The network of a level is reached through its transfer type, the source account type and
        // that type's currency.
        registry.register($.transferType().from().currency().network(), true);
    }

    @Override
    protected Validator resolveValidator(final AuthorizationLevelDTO dto) {
        final Validator validator = new Validator();
        // The transfer type is always required. Roles are required only when none of broker, payer
        // or receiver is set, so every level names somebody.
        validator.property(AuthorizationLevelDTO.TRANSFER_TYPE, BankingKeys.AuthorizationLevels.TRANSFER_TYPE).required();
        if (!dto.isBroker() && !dto.isPayer() && !dto.isReceiver()) {
            validator.property(AuthorizationLevelDTO.ROLES, BankingKeys.AuthorizationLevels.ROLES).required();
        }

        DecimalRangeDTO amountRange = dto.getAmountRange();
        // Coalesce is non-null when either bound is set. Only a max bound is actually checked; a
        // min given alone passes.
        if (amountRange != null && ObjectHelper.coalesce(amountRange.getMax(), amountRange.getMin()) != null) {
            final TransferType trType = conversionHandler.convert(TransferType.class, dto.getTransferType());
            if (amountRange.getMax() != null) {
                // Max must be positive and non-zero for the transfer type, and it must be greater
                // than min when min is given. For example, min 100 with max 50 fails.
                org.alnovel.impl.utils.validation.Property maxValidator = validator.property(NestedProperty.nested(AuthorizationLevelDTO.AMOUNT_RANGE, DecimalRangeDTO.MAX), BankingKeys.AuthorizationLevels.LOWER_THAN_AMOUNT_VALUE).
                        positiveNonZero(trType);
                if (amountRange.getMin() != null) {
                    maxValidator.greaterThan(amountRange.getMin());
                }
            }
        }

        return validator;
    }

    /**
     * Returns the level with the given number in the transfer type, or null if there is none.
     * singleResult expects at most one match.
     */
    private AuthorizationLevel getAuthorizationLevel(final PaymentTransferType transferType, final Integer level) {
        return from().where(new Predicate[]{
            $.transferType().eq(transferType),
            $.level.eq(level),}).orderBy($.level.asc()).singleResult($);
    }

    @Override
    public void removeEmptyLevels() {
        // A level with no broker, payer or receiver flag and no roles can arise when a role
        // removal empties a roles-only level. The role service calls this method after removing a
        // role.
        List<AuthorizationLevel> emptyAuthorizationLevels = from().where(
                $.broker.eq(false),
                $.payer.eq(false),
                $.receiver.eq(false),
                $.roles.isEmpty()).list(AuthorizationLevel.class, $);
        removeAll(emptyAuthorizationLevels);
    }

}
