/*
 * Manages one-way general references from one user to another, built on a generic reference base
 * service that is given this entity, its query paths and its DTO and data types. The save and
 * remove hooks keep a reference history in step with the references. A new reference or a level
 * change opens a history row with an open end, and a level change on the same pair first closes
 * that pair's open row. After each save, very bad references are counted in the history against
 * configured limits to raise alerts, and the receiver is notified. Validation of a transient DTO
 * looks up any existing reference for the same pair and adopts its id and version.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Date;
import java.util.Objects;

import org.alnovel.entities.users.GeneralReference;
import org.alnovel.entities.users.QGeneralReference;
import org.alnovel.entities.users.QReference;
import org.alnovel.entities.users.QReferenceHistory;
import org.alnovel.entities.users.ReferenceHistory;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.references.GeneralReferenceDTO;
import org.alnovel.model.users.references.GeneralReferenceData;
import org.alnovel.model.users.references.GeneralReferenceDataParams;
import org.alnovel.model.users.references.GeneralReferenceEntryVO;
import org.alnovel.model.users.references.GeneralReferenceQuery;
import org.alnovel.model.users.references.GeneralReferenceSearchData;
import org.alnovel.model.users.references.GeneralReferenceVO;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.DateHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for GeneralReferenceService
 */
@Service
public class GeneralReferenceServiceImpl
		extends
		BaseReferenceServiceImpl<GeneralReference, QGeneralReference, GeneralReferenceDTO, GeneralReferenceEntryVO, GeneralReferenceQuery, GeneralReferenceData, GeneralReferenceDataParams>
		implements GeneralReferenceServiceLocal {

	/**
	 * Used only in onAfterSave, to raise alerts when the configured counts of very bad references
	 * are reached.
	 */
	@Autowired
	private AlertServiceLocal alertService;

	public GeneralReferenceServiceImpl() {
		// The base service receives the entity class, the query root, the root's reference
		// supertype path, and the DTO and entry VO classes.
		super(GeneralReference.class, QGeneralReference.generalReference, QGeneralReference.generalReference._super,
				GeneralReferenceDTO.class, GeneralReferenceEntryVO.class);
	}

	@Override
	public GeneralReference get(final User from, final User to) throws FrameworkException {
		// A missing user is reported as EntityNotFoundException, the same exception newEntity
		// catches to fall back to a fresh reference.
		if (from == null || to == null) {
			throw new EntityNotFoundException(GeneralReference.class);
		}
		final QGeneralReference reference = QGeneralReference.generalReference;
		final GeneralReference result = from()//
				.where(reference.from().eq(from), reference.to().eq(to))//
				.requiredUniqueResult(reference);
		return result;
	}

	@Override
	public GeneralReferenceSearchData getSearchData(final UserLocatorVO ownerParam) throws FrameworkException {
		// The resolved owner is used three times below: for the converted profile, for the logged
		// user's current reference and as the owner filter of the initial query.
		final User owner = userLocatorHandler.toUserOrCurrent(ownerParam);
		final GeneralReferenceSearchData data = new GeneralReferenceSearchData();
		data.setOwner(conversionHandler.convert(UserVO.class, owner));
		// The reference levels
		data.setReferenceLevels(getReferenceLevels());
		// The current user reference
		final User loggedUser = getLoggedUser();
		// currentReference yields null when there is no logged user or no reference from that user
		// to the owner, so the current field can be empty.
		final GeneralReference current = currentReference(loggedUser, owner);
		data.setCurrent(conversionHandler.convert(GeneralReferenceVO.class, current));
		// Initial query
		final GeneralReferenceQuery query = QueryHelper.newQuery(GeneralReferenceQuery.class);
		// The initial query is filtered by owner id only, leaving the other criteria at the values
		// QueryHelper.newQuery gives them.
		query.setOwner(new UserLocatorVO(owner.getId()));
		data.setQuery(query);
		return data;
	}

	@Override
	public boolean hasReferences(final User owner) throws FrameworkException {
		final GeneralReferenceQuery query = new GeneralReferenceQuery();
		query.setOwner(new UserLocatorVO(owner.getId()));
		// Checks only whether any row matches the owner filter, without loading the references.
		return createSearchQuery(query).hasResults();
	}
	@Override
	public GeneralReference newEntity(final GeneralReferenceDataParams params) {
		User from = conversionHandler.convert(User.class, params.getFromUser());
		// When the params carry no sender, the logged user becomes the sender.
		if (from == null) {
			from = getLoggedUser();
		}
		final User to = conversionHandler.convert(User.class, params.getToUser());

		GeneralReference ref;
		try {
			// If the pair already has a reference, that reference is returned so it gets edited.
			// Otherwise a new one is built with the NEUTRAL level.
			ref = get(from, to);
		} catch (final EntityNotFoundException e) {
			ref = new GeneralReference();
			ref.setFrom(from);

			ref.setTo(to);
			ref.setLevel(ReferenceLevel.NEUTRAL);
		}
		return ref;
	}

	@Override
	public void removeAll(final User owner) {
		// After the base removal, every history row where the owner is the sender or the receiver
		// and whose period is still open is closed at the database's current timestamp.
		super.removeAll(owner);
		final QReferenceHistory historyLog = QReferenceHistory.referenceHistory;
		update(historyLog).set(historyLog.period().end, DateTimeExpression.currentTimestamp())//
				.where(historyLog.period().end.isNull(),
						historyLog.from().eq(owner).or(historyLog.to().eq(owner))).execute();
	}

	@Override
	protected GeneralReferenceData getData(final GeneralReference entity) throws FrameworkException {
		// Calculate the data
		final GeneralReferenceData data = new GeneralReferenceData();
		// Convert the DTO
		data.setDto(toDTO(entity));
		// The reference levels
		data.setReferenceLevels(getReferenceLevels());
		return data;
	}

	@Override
	protected void onAfterRemove(final GeneralReference entity) {
		// A removed reference has its open history row closed at the removal time rather than at
		// the reference date.
		updatePreviousReferenceHistoryLog(entity, DateHelper.now());
	}

	@Override
	protected void onAfterSave(final GeneralReference entity, final GeneralReference old, final Object nil) {
		// Create/edit a reference log
		final boolean isEdition = old != null;
		// A history row is written for a new reference or when the sender, receiver or level
		// changed. An edit that changes only the comments writes no row.
		if (historyLogUpdateNeeded(entity, old)) {
			// A null end date makes updatePreviousReferenceHistoryLog use the entity date, which
			// onBeforeSave has just set to now for a level change. The old row therefore ends
			// exactly where the new row created below starts.
			if (isEdition && sameUsers(entity, old)) {
				// Level is being changed, so close the current reference history and create a new one
				updatePreviousReferenceHistoryLog(entity, null);
			}
			createLog(entity);
		}

		final User from = entity.getFrom();
		final User to = entity.getTo();

		// The counts run over all history rows at the very bad level, including closed ones, so
		// changing the level back and forth adds rows. For example, with a given limit of 3, a
		// third such row for the sender gives a count of 3, which is at least 3, and raises the
		// alert. A null or non-positive limit turns its check off.
		if (entity.getLevel() == ReferenceLevel.VERY_BAD) {
			// If there are too many "very bad" references given, send an alert
			final QReferenceHistory historyLog = QReferenceHistory.referenceHistory;
			if (getConfiguration().getGivenVeryBadRefs() != null
					&& getConfiguration().getGivenVeryBadRefs() > 0) {
				final long count = from(historyLog).where(historyLog.from().eq(from),
						historyLog.level.eq(ReferenceLevel.VERY_BAD)).count(historyLog.id);
				if (count >= getConfiguration().getGivenVeryBadRefs()) {
					alertService.create(from, UserAlertType.GIVEN_VERY_BAD_REFS);
				}
			}
			// If there are too many "very bad" references received, send an alert
			if (getConfiguration().getReceivedVeryBadRefs() != null
					&& getConfiguration().getReceivedVeryBadRefs() > 0) {
				final long count = from(historyLog).where(historyLog.to().eq(to),
						historyLog.level.eq(ReferenceLevel.VERY_BAD)).count(historyLog.id);
				if (count >= getConfiguration().getReceivedVeryBadRefs()) {
					alertService.create(to, UserAlertType.RECEIVED_VERY_BAD_REFS);
				}
			}
		}

		// The receiver is notified in both cases: referenceChanged for an edit, referenceCreated
		// for a new reference.
		if (isEdition) {
			notificationHandler.user(to).feedbackAndReference().referenceChanged(entity, from);
		} else {
			notificationHandler.user(to).feedbackAndReference().referenceCreated(entity, from);
		}
	}

	@Override
	protected Object onBeforeSave(final GeneralReference entity, final GeneralReference old) {
		// Set the correct date if it's not set yet or if the level or comments changed
		if (entity.getDate() == null
				|| (old != null && (!Objects.equals(entity.getLevel(), old.getLevel()) || !Objects.equals(
						entity.getComments(),
						old.getComments())))) {
			entity.setDate(DateHelper.now());
		}
		return null;
	}

	@Override
	protected QReference ref() {
		return $._super;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		super.registerNetworkMappings(registry);
		// Besides the base mappings, the sender's network on history rows is registered.
		registry.register(QReferenceHistory.referenceHistory.from().network());
	}

	@Override
	protected Validator resolveValidator(final GeneralReferenceDTO dto) {
		final User from;
		final User to;
		// For a transient DTO the users come from the DTO. If the pair already has a reference,
		// its id and version are copied into the DTO, so a second reference between them is
		// handled as that existing one.
		if (dto.isTransient()) {
			from = userLocatorHandler.toUserOrCurrent(dto.getFrom());
			to = conversionHandler.convert(User.class, dto.getTo());
			final GeneralReference current = currentReference(from, to);
			if (current != null) {
				dto.setId(current.getId());
				dto.setVersion(current.getVersion());
			}
		} else {
			// For a persisted reference the users are taken from the stored row, so the DTO cannot
			// move it to other users.
			final GeneralReference ref = find(dto.getId());
			from = ref.getFrom();
			to = ref.getTo();
		}
		final Validator validator = new Validator();
		// The comments are required and may be at most 2048 characters long. The level is required
		// and must be one of the levels getReferenceLevels returns.
		validator.property(GeneralReferenceDTO.COMMENTS, UsersKeys.References.COMMENTS).required()
				.maxLength(2048);
		validator.property(GeneralReferenceDTO.LEVEL, UsersKeys.References.LEVEL)
				.required()
				.anyOf(getReferenceLevels());
		// A missing receiver makes the receiver field required, and a reference to oneself marks
		// it invalid.
		if (to == null) {
			validator.property(GeneralReferenceDTO.TO, UsersKeys.References.TO).required();
		} else if (to.equals(from)) {
			validator.property(GeneralReferenceDTO.TO, UsersKeys.References.TO).invalid();
		}
		return validator;
	}

	/**
	 * Create a log for this reference
	 */
	private void createLog(final GeneralReference entity) {
		final ReferenceHistory log = new ReferenceHistory();
		log.setFrom(entity.getFrom());
		log.setTo(entity.getTo());
		log.setLevel(entity.getLevel());
		// The history period starts at the reference date and stays open (null end) until it is
		// closed when the level changes or the reference is removed.
		log.setPeriod(new DatePeriod(entity.getDate(), null));
		persist(log);
	}

	/**
	 * Returns the current reference between the given users
	 */
	private GeneralReference currentReference(final User from, final User to) {
		// Returns null instead of querying when either user is missing.
		if (from == null || to == null) {
			return null;
		}
		// Returns the first matching reference, or null when there is none.
		return selectFrom($).where($.from().eq(from), $.to().eq(to)).fetchFirst();
	}

	/**
	 * Returns true if a new reference history log should be created
	 */
	private boolean historyLogUpdateNeeded(final GeneralReference entity, final GeneralReference beforeEntity) {
		// Returns true for a new reference (beforeEntity null) or when the sender, receiver or
		// level differs from the previous state.
		if (beforeEntity == null
				|| (!entity.getFrom().equals(beforeEntity.getFrom()) ||
						!entity.getTo().equals(beforeEntity.getTo())
						|| !entity.getLevel().equals(beforeEntity.getLevel()))) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the previous reference existed and was between the same users
	 */
	private boolean sameUsers(final GeneralReference entity, final GeneralReference beforeEntity) {
		// Returns true only when a previous state exists and both its sender and receiver match.
		if (beforeEntity != null
				&& (entity.getFrom().equals(beforeEntity.getFrom()) && entity.getTo().equals(
						beforeEntity.getTo()))) {
			return true;
		}
		return false;
	}

	/**
	 * Stops the previous reference history
	 */
	private void updatePreviousReferenceHistoryLog(final GeneralReference entity, final Date endDate) {
		final QReferenceHistory historyLog = QReferenceHistory.referenceHistory;
		// Looks up the pair's history row whose period end is still null.
		final ReferenceHistory previousReference = from(historyLog).where(
				historyLog.from().eq(entity.getFrom()), historyLog.to().eq(entity.getTo()),
				historyLog.period().end.isNull()).singleResult(historyLog);
		if (previousReference != null) {
			// An explicit end date, such as the removal time, wins. A null end date means the
			// entity's own date is used.
			final Date change = endDate == null ? entity.getDate() : endDate;
			previousReference.getPeriod().setEnd(change);
		}
	}

}
