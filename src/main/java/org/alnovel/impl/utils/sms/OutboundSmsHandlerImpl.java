/*
 * Sends outbound SMS to users' phones or to unregistered numbers, enforcing monthly caps per
 * configuration, per user and per unregistered number. Each public send variant picks the
 * recipients and the enabled-phone and limit flags, then hands off to doSend. doSend checks that
 * outbound SMS is enabled and counts this month's successful messages through the query helpers.
 * For a user it locks and personalises the message; then it sends to each phone through a script
 * or gateway sender. It persists a record for every attempt, blocked ones included, and raises
 * alerts or notifications afterwards.
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.messaging.QOutboundSms;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.PhoneServiceLocal;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OutboundSmsHandlerImpl extends BaseNetworkedHandlerImpl implements OutboundSmsHandler {

	@Autowired
	private BeanHandler beanHandler;
	@Autowired
	private PhoneServiceLocal phoneService;
	@Autowired
	private LockHandler lockHandler;
	@Autowired
	private InvokerHandler invokerHandler;
	@Autowired
	private ProfileFieldHandler profileFieldHandler;
	@Autowired
	private AlertServiceLocal alertService;

	@Override
	public int getCurrentSmsCountForUser(final User user) {
		// The period is the one-month period containing now, in the user's time zone.
		final DatePeriod period = DatePeriod.periodIncluding(TimeInterval.ONE_MONTH, configurationHandler.getAccessAccessor(user).getTimeZone(), new Date());
		return getCurrentSmsCountForUser(user, period);
	}

	@Override
	public List<OutboundSms> send(final BasicUser user, final String message, final OutboundSmsType type) {
		// Sends only to enabled phones with limits enforced; the unregistered cap argument is
		// unused because a user is given.
		final List<MobilePhone> recipients = phoneService.listEnabledPhonesForSmsNotification(user, type.isIncludeOperators());
		return doSend(null, user, recipients, message, true, true, 0, type);
	}

	@Override
	public List<OutboundSms> send(final List<MobilePhone> recipients, final String message, final OutboundSmsType type) {
		// Each phone goes through its own doSend call, so each one uses its owner's accessor,
		// lock, counts and limits.
		return recipients.stream()
				.map(recipient -> CollectionHelper.first(doSend(null, recipient.getUser(), Collections.singletonList(recipient), message, true, true, 0, type)))
				.collect(Collectors.toList());
	}

	@Override
	public OutboundSms send(final MobilePhone recipient, final String message, final OutboundSmsType type) {
		return CollectionHelper.first(doSend(null, recipient.getUser(), Collections.singletonList(recipient), message, true, true, 0, type));
	}

	@Override
	public List<OutboundSms> sendEvenIfDisabled(final List<MobilePhone> recipients, final String message, final OutboundSmsType type) {
		// Results that are null are filtered out here, so the returned list can be shorter than
		// the recipients.
		return recipients.stream()
				.map(recipient -> sendEvenIfDisabled(recipient, message, type))
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
	}

	@Override
	public OutboundSms sendEvenIfDisabled(final MobilePhone recipient, final String message, final OutboundSmsType type) {
		// onlyEnabledPhones is false, so the phone's SMS-enabled flag is bypassed, but monthly
		// limits still apply.
		return CollectionHelper.first(doSend(null, recipient.getUser().getUser(), Collections.singletonList(recipient), message, false, true, 0, type));
	}

	@Override
	public OutboundSms sendToUnregistered(final ConfigurationAccessor configAccessor, final String recipientNumber, final String message, final OutboundSmsType type) {
		final Integer maxMessages = configAccessor.getOutboundSmsConfiguration().getMaxMessagesToUnregistered();
		return sendToUnregistered(configAccessor, recipientNumber, message, type, maxMessages);
	}

	@Override
	public OutboundSms sendToUnregistered(final ConfigurationAccessor configAccessor, final String recipientNumber, final String message, final OutboundSmsType type, final Integer maxMessages) {
		// With no user, configAccessor is the only source of configuration, and the plain number
		// string is the sole recipient.
		return CollectionHelper.first(doSend(configAccessor, null, Collections.singletonList(recipientNumber), message, false, true, maxMessages, type));
	}

	@Override
	public List<OutboundSms> sendUnrestricted(final BasicUser user, final String message, final OutboundSmsType type) {
		final List<MobilePhone> recipients = phoneService.listEnabledPhonesForSmsNotification(user, type.isIncludeOperators());
		// enforceLimits is false, so the user cap is skipped; the global cap still applies because
		// its check ignores that flag.
		return doSend(null, user, recipients, message, true, false, 0, type);
	}

	/**
	 * recipients holds MobilePhone instances or plain numbers, and any non-phone entry is sent to
	 * its toString().
	 */
	private List<OutboundSms> doSend(final ConfigurationAccessor configAccessor, @Nullable final BasicUser user, final List<?> recipients, String message, final boolean onlyEnabledPhones, final boolean enforceLimits, final Integer maxMessages, final OutboundSmsType type) {

		// Ignore empty messages or without recipients
		if (CollectionHelper.isEmpty(recipients) || StringHelper.isBlank(message)) {
			// Returns before any configuration lookup, so nothing is persisted or counted.
			return Collections.emptyList();
		}

		// When not sending to a user, only a single recipient is allowed
		if (user == null && CollectionHelper.size(recipients) > 1) {
			// The unregistered count below is taken for the first recipient only, so more than one
			// number could not be capped correctly.
			throw new IllegalStateException("When not sending to a user, this method can only be used to send to a single phone");
		}

		// Prepare some variables
		final User u = user == null ? null : user.getUser();
		// An explicit accessor wins; otherwise it comes from the user, and with neither there is
		// no config, so the next check returns empty.
		final ConfigurationAccessor accessor = configAccessor != null ? configAccessor : user == null ? null : configurationHandler.getAccessor(user);
		final OutboundSmsConfiguration outboundConfig = accessor == null ? null : accessor.getOutboundSmsConfiguration();

		// Only send if globally enabled for outbound SMS
		if (outboundConfig == null || !outboundConfig.isEnabled()) {
			return Collections.emptyList();
		}

		// Calculate common variables
		final DatePeriod period = DatePeriod.periodIncluding(TimeInterval.ONE_MONTH, accessor.getTimeZone(), new Date());
		// A null or zero monthly maximum means no global limit.
		final int globalMax = ObjectHelper.defaultValue(outboundConfig.getMaxMessagesPerMonth(), 0);

		// Preload some values
		final Configuration config = accessor.getConfigurationFor(ConfigurationDTO.OUTBOUND_SMS_CONFIGURATION.getName());
		// The count query runs only when a global limit exists; it counts SUCCESS records under
		// this configuration within the period.
		int globalCount = globalMax > 0 ? getCurrentSmsCountForConfiguration(config.getId(), period) : 0;
		int userCount;
		boolean maxGlobalReached = false;
		boolean maxUserReached = false;
		Integer userMax = null;
		if (u != null) {
			userMax = productsHandler.getAccessor(u).product().getMaxSmsPerMonth();
			// A product maximum of zero is treated the same as no limit.
			if (userMax == 0) {
				userMax = null;
			}

			/*
			 * Lock the current user to avoid concurrent processing of SMS sending
			 */
			lockHandler.lock(LockType.OUTBOUND_SMS.key(u.getId()));
			userCount = getCurrentSmsCountForUser(u, period);

			// This - personalized messages with fields available only to certain users - only makes sense for real users
			final String toReplace = message;
			// Variables are resolved while running as the user, so user-scoped profile fields
			// resolve. This happens once before the loop, so every phone gets, and every record
			// stores, the personalised text.
			message = invokerHandler.runAs(SessionDataFactory.user(u), () -> StringHelper.replaceVariables(toReplace, profileFieldHandler.getUserVariablesFunction(u)));
		} else {
			userMax = maxMessages;
			// For an unregistered number the cap is the caller's maxMessages, with null meaning
			// unlimited; zero is not mapped to null here, so with limits enforced every message is
			// blocked.
			userCount = getCurrentSmsCountForUnregistered((String) CollectionHelper.first(recipients), period);
		}

		// Send to each recipient
		final List<OutboundSms> ret = new ArrayList<OutboundSms>();
		for (final Object recipient : recipients) {
			// Prepare the phone number
			final MobilePhone phone;
			final String number;
			if (recipient instanceof MobilePhone) {
				phone = (MobilePhone) recipient;
				// Ignore blank numbers
				number = phone.getNormalizedNumber();
				if (StringHelper.isBlank(number)) {
					// Skipped recipients leave no persisted record and no alert.
					continue;
				}
				// Ignore disabled phones
				if (onlyEnabledPhones && !phone.isEnabledForSms()) {
					continue;
				}
			} else {
				phone = null;
				number = recipient.toString();
			}
			// Determine the sms status, which may be a max messages reached status
			OutboundSmsStatus smsStatus = null;
			// Example: with globalMax 100 and globalCount 100, every remaining recipient is
			// recorded as MAX_GLOBAL_MESSAGES_REACHED without sending.
			if (globalMax > 0 && globalCount >= globalMax) {
				// Max global messages for this period reached - do not send
				smsStatus = OutboundSmsStatus.MAX_GLOBAL_MESSAGES_REACHED;
			} else if (enforceLimits && userMax != null && userCount >= userMax) {
				// Max user messages reach - do not send
				if (u == null) {
					smsStatus = OutboundSmsStatus.MAX_UNREGISTERED_MESSAGES_REACHED;
				} else {
					smsStatus = OutboundSmsStatus.MAX_USER_MESSAGES_REACHED;
				}
			} else {
				final SmsSender sender = getSmsSender(outboundConfig);
				try {
					// Send the message
					smsStatus = sender.send(accessor, phone, number, message);
					// The flags are set only when this send lands exactly on the cap. For example,
					// userMax 10 and userCount 9 set maxUserReached; the user check ignores
					// enforceLimits.
					if (smsStatus == OutboundSmsStatus.SUCCESS && globalMax > 0 && globalCount + 1 == globalMax) {
						// This is the max global sending allowed
						maxGlobalReached = true;
					}
					if (smsStatus == OutboundSmsStatus.SUCCESS && userMax != null && userCount + 1 == userMax) {
						// This is the max user sending allowed
						maxUserReached = true;
					}
				} catch (Exception e) {
					getLogger().error("Error sending SMS message", e);
					// Recording UNKNOWN_ERROR lets the record persist and the loop continue with
					// the next recipient.
					smsStatus = OutboundSmsStatus.UNKNOWN_ERROR;
				}
			}

			// Persist the outgoing message
			final OutboundSms sms = new OutboundSms();
			sms.setConfigurationId(config.getId());
			sms.setDate(new Date());
			sms.setUser(user);
			sms.setNetwork(getSessionData().getNetwork());
			sms.setPhoneNumber(number);
			sms.setStatus(smsStatus);
			sms.setMessage(message);
			sms.setType(type);
			persist(sms);
			ret.add(sms);

			// Successful sending - count it
			if (smsStatus == OutboundSmsStatus.SUCCESS) {
				userCount++;// User count increments even if not enforced - used for counting unregistered
				globalCount++;
			} else {
				// Create an alert so the issue can be analyzed
				alertService.create(SystemAlertType.SMS_SENDING_FAILED, number, smsStatus);
			}
		}

		// Create any alert for the current situation
		if (maxGlobalReached) {
			// Raised at most once per call, after the loop, even if several phones were sent.
			alertService.create(SystemAlertType.MAX_GLOBAL_SMS_REACHED, globalMax, accessor.getConfiguration().getName());
		}
		if (maxUserReached && u != null) {
			// Only registered users are notified; no notification goes out when an unregistered
			// number reaches its cap.
			notificationHandler.user(u).personal().maxSmsPerMonthReached(u, userMax);
		}

		return ret;
	}

	private int getCurrentSmsCountForConfiguration(final Long configId, final DatePeriod period) {
		final QOutboundSms sms = QOutboundSms.outboundSms;
		// Counts successful messages under the given configuration within the period.
		return from(sms).where(sms.configurationId.eq(configId), sms.status.eq(OutboundSmsStatus.SUCCESS), sms.date.period(period)).count(sms.id);
	}

	private int getCurrentSmsCountForUnregistered(final String phoneNumber, final DatePeriod period) {
		final QOutboundSms sms = QOutboundSms.outboundSms;
		// Counts successful messages to this number that have no user, so a user's messages to the
		// same number are excluded.
		return from(sms).where(sms.user().isNull(), sms.phoneNumber.eq(phoneNumber), sms.status.eq(OutboundSmsStatus.SUCCESS), sms.date.period(period)).count(sms.id);
	}

	private int getCurrentSmsCountForUser(final User user, final DatePeriod period) {
		final QOutboundSms sms = QOutboundSms.outboundSms;
		// Records of type MAX_USER_MESSAGES_REACHED are excluded from the user's monthly total.
		return from(sms).where(sms.user().eq(user), sms.status.eq(OutboundSmsStatus.SUCCESS), sms.date.period(period), sms.type.ne(OutboundSmsType.MAX_USER_MESSAGES_REACHED)).count(sms.id);
	}

	/**
	 * A configured script takes precedence over the gateway.
	 */
	private SmsSender getSmsSender(final OutboundSmsConfiguration outboundConfig) {
		// Send via a script, if defined
		if (outboundConfig.getScript() != null) {
			return beanHandler.getBean(ScriptSmsSender.class);
		}
		// Otherwise, send via the gateway
		return beanHandler.getBean(GatewaySmsSender.class);
	}
}
