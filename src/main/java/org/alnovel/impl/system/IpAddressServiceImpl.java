/*
 * Manages per-address access rules: entries with a status such as allowed or blocked, time-limited
 * blocks, access checks, and a log row for each status change. A BLOCKED entry whose blockedUntil
 * has passed is treated as gone: findByAddress throws for it, search hides it, isAllowed lets the
 * address through and purgeExpiredBlocked deletes it. block, onAfterSave and onAfterRemove record
 * changes through log. geolocate resolves an address through a configured custom script and stores
 * each result as an IpGeolocation row, reused until its expiration date; getData attaches that
 * lookup to an entry's details.
 */
package org.alnovel.impl.system;

import java.net.InetAddress;
import java.util.Date;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.IpAddress;
import org.alnovel.entities.system.IpAddressLog;
import org.alnovel.entities.system.IpGeolocation;
import org.alnovel.entities.system.IpGeolocationConfiguration;
import org.alnovel.entities.system.QIpAddress;
import org.alnovel.entities.system.QIpAddressLog;
import org.alnovel.entities.system.QIpGeolocation;
import org.alnovel.entities.utils.LatLong;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.impl.utils.validation.validations.LatLongValidation;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.ipaddresses.IpAddressDTO;
import org.alnovel.model.system.ipaddresses.IpAddressData;
import org.alnovel.model.system.ipaddresses.IpAddressLogQuery;
import org.alnovel.model.system.ipaddresses.IpAddressLogStatus;
import org.alnovel.model.system.ipaddresses.IpAddressLogVO;
import org.alnovel.model.system.ipaddresses.IpAddressQuery;
import org.alnovel.model.system.ipaddresses.IpAddressStatus;
import org.alnovel.model.system.ipaddresses.IpAddressVO;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.utils.IpGeolocationResultDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IpAddressServiceImpl extends CRUDServiceImpl<IpAddress, QIpAddress, IpAddressDTO, IpAddressData, Void> implements IpAddressServiceLocal {

    /**
     * Query alias for stored geolocation rows, used by geolocate.
     */
    private static final QIpGeolocation geo = QIpGeolocation.ipGeolocation;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private LocalizationServiceLocal localizationService;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private LockHandler lockHandler;

    public IpAddressServiceImpl() {
        super(IpAddress.class, QIpAddress.ipAddress, IpAddressDTO.class);
    }

    @Override
    public boolean block(final String address, final TimeInterval time) {
        // A missing, zero or negative interval blocks nothing and reports false.
        if (time == null || time.getAmount() == null || time.getAmount() <= 0) {
            return false;
        }
        // Locks on a key derived from the address before the lookup and possible creation below.
        lockHandler.lock(LockType.IP_ADDRESS.key(address));
        IpAddress ipAddress;
        try {
            ipAddress = rawFindByAddress(address);
            // Entries whose status reports isFixed are left as they are and the block is refused.
            if (ipAddress.getStatus().isFixed()) {
                return false;
            }
        } catch (final EntityNotFoundException e) {
            // With no entry yet, a new one is created for the address; only such transient
            // entities are persisted below.
            ipAddress = new IpAddress();
            ipAddress.setAddress(address);
        }
        ipAddress.setStatus(IpAddressStatus.BLOCKED);
        // blockedUntil is now plus the interval, e.g. a 2-hour block issued at 10:00 ends at
        // 12:00; after that, the rest of the service treats the entry as expired.
        ipAddress.setBlockedUntil(DateHelper.add(new Date(), time));
        if (ipAddress.isTransient()) {
            persist(ipAddress);
        }
        log(ipAddress.getAddress(), ipAddress.getStatus());
        return true;
    }

    @Override
    public IpAddress findByAddress(final String address) throws EntityNotFoundException {
        IpAddress result = rawFindByAddress(address);
        // Expired blocks read as not found, e.g. blockedUntil 10:00 checked at 10:05 throws; a
        // BLOCKED entry with no blockedUntil is still returned.
        if (result.getStatus() == IpAddressStatus.BLOCKED && result.getBlockedUntil() != null && result.getBlockedUntil().before(new Date())) {
            throw new EntityNotFoundException(IpAddress.class);
        }
        return result;

    }

    @Override
    public IpGeolocation geolocate(final String ipAddress) {
        // Without a geolocation configuration no lookup happens and null is returned.
        IpGeolocationConfiguration config = getConfiguration().getIpGeolocationConfiguration();
        if (config == null) {
            return null;
        }

        // Skip invalid, local and multicast addresses
        try {
            // InetAddress.getByName also accepts host names and may do a DNS lookup; any parse or
            // lookup failure returns null, as do wildcard, link-local, loopback and multicast
            // addresses.
            InetAddress inetAddress = InetAddress.getByName(ipAddress);
            if (inetAddress.isAnyLocalAddress() || inetAddress.isLinkLocalAddress() || inetAddress.isLoopbackAddress() || inetAddress.isMulticastAddress()) {
                return null;
            }
        } catch (final Exception e) {
            return null;
        }

        // Check if already geolocated
        IpGeolocation result = rawEntityManagerHandler.selectFrom(geo).where(geo.address.eq(ipAddress), geo.expirationDate.isNull().or(geo.expirationDate.future())).fetchFirst();
        if (result != null) {
            return result;
        }

        // Use the configured custom script to resolve
        CustomScript script = config.getScript();
        try {
            // The script gets the configured parameters plus the address bound as "address" and
            // must return an IpGeolocation; a script failure is logged and yields null rather than
            // an exception.
            result = customScriptService.newAccessor(script, config.getScriptParameters())
                    .bind("address", ipAddress)
                    .run(IpGeolocation.class);
        } catch (final Exception e) {
            getLogger().warn("Error on IP geolocation script " + script, e);
            result = null;
        }
        if (result != null) {
            String country = result.getCountry();
            // These checks sit outside the try, so an unknown country code or an invalid location
            // from the script throws CustomScriptException instead of being stored.
            if (country != null && !localizationService.listCountryCodes().contains(country)) {
                throw new CustomScriptException("IP geolocation script '" + script.getName() + "' returned an invalid country code: '" + country + "'");
            }
            LatLong location = result.getLocation();
            if (location != null && !LatLongValidation.isValid(location)) {
                throw new CustomScriptException("IP geolocation script '" + script.getName() + "' returned an invalid location: '" + location + "'");
            }
            result.setAddress(ipAddress);
            TimeInterval expiration = config.getExpiration();
            // A valid expiration interval dates the row, e.g. one day from now; otherwise
            // expirationDate is null, which the stored-row query above treats as never expiring.
            if (expiration != null && expiration.isValid()) {
                result.setExpirationDate(DateHelper.add(new Date(), expiration));
            } else {
                result.setExpirationDate(null);
            }
            InvocationContext context = InvocationContext.get();
            // Inserts directly when the current transaction may write; otherwise the insert is
            // submitted to a parallel read-write transaction, so lookups made during read-only
            // calls are stored too.
            if (context.getTransactionLevel() == TransactionLevel.READ_WRITE) {
                nativeQueryHandler.insertIpAddressLocalization(result);
            } else {
                // The lambda needs an effectively final variable, and result is reassigned above.
                final IpGeolocation resultToInsert = result;
                invokerHandler.submitAsInParallelTransaction(context.sessionData(), TransactionLevel.READ_WRITE,
                        status -> nativeQueryHandler.insertIpAddressLocalization(resultToInsert));
            }
        }
        return result;
    }

    @Override
    public boolean isAllowed(final String address) {
        IpAddress found;
        try {
            // An address with no entry is allowed.
            found = rawFindByAddress(address);
        } catch (final EntityNotFoundException e) {
            return true;
        }
        switch (found.getStatus()) {
            case ALLOWED:
                return true;
            case BLOCKED:
                // A block allows access again only once blockedUntil is in the past, so a block
                // with no end date keeps denying; every status other than ALLOWED and BLOCKED
                // denies.
                return found.getBlockedUntil() != null && found.getBlockedUntil().before(new Date());
            default:
                return false;
        }
    }

    @Override
    public IpAddress newEntity(final Void dummy) {
        return new IpAddress();
    }

    @Override
    public long purgeExpiredBlocked() {
        // Walks all BLOCKED entries whose blockedUntil is past and removes each through this
        // service's remove.
        return processBatch(
                from($)
                        .where($.status.eq(IpAddressStatus.BLOCKED), $.blockedUntil.past())
                        .iterate($),
                this::remove);
    }

    @Override
    public Page<IpAddressVO> search(final IpAddressQuery params) {
        DBQuery query = rawEntityManagerHandler.from($);
        String address = StringHelper.trimToNull(params.getAddress());
        if (address != null) {
            query.where($.address.eq(address));
        }
        IpAddressStatus status = params.getStatus();
        if (status != null) {
            query.where($.status.eq(status));
        }
        // Always hides expired blocks, matching findByAddress, even when the caller filters on
        // BLOCKED; results are sorted by address.
        query.where($.status.ne(IpAddressStatus.BLOCKED).or($.blockedUntil.future()));
        query.orderBy($.address.asc());
        return query.page(IpAddressVO.class, params, $);
    }

    @Override
    public Page<IpAddressLogVO> searchLogs(final IpAddressLogQuery params) throws FrameworkException {
        QIpAddressLog alias = QIpAddressLog.ipAddressLog;
        DBQuery query = rawEntityManagerHandler.from(alias);
        String address = StringHelper.trimToNull(params.getAddress());
        if (address != null) {
            query.where(alias.address.eq(address));
        }
        IpAddressLogStatus status = params.getStatus();
        if (status != null) {
            query.where(alias.status.eq(status));
        }
        // Log entries are listed newest first.
        query.orderBy(alias.date.desc());
        return query.page(IpAddressLogVO.class, params, alias);
    }

    @Override
    protected IpAddressData getData(final IpAddress entity) {
        IpAddressData data = new IpAddressData();
        data.setDto(toDTO(entity));
        // Geolocation is only looked up for stored entries, so building data for a new entry runs
        // no script; the country name is filled only when the country is not blank.
        if (entity.isPersistent()) {
            IpGeolocation geolocation = geolocate(entity.getAddress());
            if (geolocation != null) {
                data.setGeolocation(conversionHandler.convert(IpGeolocationResultDTO.class, geolocation));
                if (StringHelper.isNotBlank(geolocation.getCountry())) {
                    data.setCountryName(localizationService.getCountryName(geolocation.getCountry()));
                }
            }
        }
        return data;
    }

    @Override
    protected void onAfterRemove(final IpAddress entity) {
        // A null status is logged as RESTORED.
        log(entity.getAddress(), null);
    }

    @Override
    protected void onAfterSave(final IpAddress entity, final IpAddress dto, final Object context) {
        log(entity.getAddress(), entity.getStatus());
    }

    @Override
    protected Object onBeforeSave(final IpAddress entity, final IpAddress previous) {
        // Check if we have to remove a previous entry
        if (entity.isTransient()) {
            try {
                // A new entry for an address that already has a BLOCKED entry replaces it by
                // removing the old one first; no existing entry, or any other exception, is
                // ignored and the save goes on.
                IpAddress old = rawFindByAddress(entity.getAddress());
                if (old.getStatus() == IpAddressStatus.BLOCKED) {
                    remove(old);
                }
            } catch (final Exception e) { // NOSONAR
                // ok
            }
        }
        if (entity.getStatus() == IpAddressStatus.BLOCKED) {
            if (entity.getBlockedUntil() == null && entity.getBlockTime() != null) {
                // A block given as a time interval is turned into an end date once, in the
                // configuration's time zone; an explicit blockedUntil is kept as is.
                entity.setBlockedUntil(DateHelper.add(new Date(), entity.getBlockTime(), getSessionData().getConfiguration().getTimeZone()));
            }
        } else {
            // Any status other than BLOCKED drops both block fields, so expiry checks elsewhere
            // never apply to it.
            entity.setBlockedUntil(null);
            entity.setBlockTime(null);
        }
        // No context is passed on to onAfterSave.
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
    }

    @Override
    protected Validator resolveValidator(final IpAddressDTO dto) {
        Validator v = new Validator();
        v.property(IpAddressDTO.ADDRESS, SystemKeys.IpAddresses.ADDRESS).ipAddress().required();
        v.property(IpAddressDTO.COMMENT, SystemKeys.IpAddresses.COMMENT).maxLength(100);
        v.property(IpAddressDTO.STATUS, SystemKeys.IpAddresses.STATUS).required();

        IpAddressStatus status = dto.getStatus();
        if (status != null) {
            // Statuses that deny access may not target the session's own remote address, compared
            // as exact strings.
            if (!status.allowsAccess()) {
                // Make sure the user is not denying its own address
                if (getSessionData().getRemoteAddress().equals(dto.getAddress())) {
                    v.general(GeneralValidations.invalid(SystemKeys.IpAddresses.ERRORS_CANNOT_DENY_OWN_ADDRESS));
                }
            }
            if (status == IpAddressStatus.BLOCKED) {
                // A block needs either a required block time interval, when no end date is given,
                // or an end date in the future.
                if (dto.getBlockedUntil() == null) {
                    v.property(IpAddressDTO.BLOCK_TIME, SystemKeys.IpAddresses.BLOCK_TIME).required().timeInterval();
                } else {
                    v.property(IpAddressDTO.BLOCKED_UNTIL, SystemKeys.IpAddresses.BLOCKED_UNTIL).futureDate();
                }
            }
        }
        return v;
    }

    private void log(final String address, final IpAddressStatus status) {
        log(address, status, null);
    }

    private void log(final String address, final IpAddressStatus status, final Date date) {
        IpAddressLog log = new IpAddressLog();
        // Defaults the date to now when none is passed; the two-argument overload always passes
        // null.
        log.setDate(ObjectHelper.defaultValue(date, Date::new));
        log.setAddress(address);
        log.setBy(getLoggedBasicUser());
        if (status == null) {
            log.setStatus(IpAddressLogStatus.RESTORED);
        } else {
            // Maps a status by its name, so each IpAddressStatus logged here needs an
            // IpAddressLogStatus constant with the same name, or valueOf throws
            // IllegalArgumentException.
            log.setStatus(IpAddressLogStatus.valueOf(status.name()));
        }
        persist(log);
    }

    private IpAddress rawFindByAddress(final String address) throws EntityNotFoundException {
        // Unlike findByAddress, this applies no expiry check; callers catch its
        // EntityNotFoundException to mean the address has no entry.
        return rawEntityManagerHandler.from($).where($.address.eq(address)).requiredUniqueResult($);
    }
}
