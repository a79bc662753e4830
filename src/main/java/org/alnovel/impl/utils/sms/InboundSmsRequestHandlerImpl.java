/*
 * Turns an inbound SMS request into basic SMS data and builds the plain-text replies sent back to
 * the caller. resolveSmsData expands the configured number and message templates with request
 * parameter values through processParameters. It then normalises the number with the phone number
 * handler and splits the message into space-separated parts. Normal and missing-parameter requests
 * get 200 "OK", and errors get 500 "ERROR".
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alnovel.entities.messaging.InboundSms;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.PhoneNumberDescriptor;
import org.alnovel.impl.utils.PhoneNumberHandler;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class InboundSmsRequestHandlerImpl implements InboundSmsRequestHandler {

	/**
	 * Matches a placeholder such as {from}, a run of word characters in braces; group 1 captures
	 * it with the braces included.
	 */
	protected static final Pattern PARAM_PATTERN = Pattern.compile("(\\{\\w+\\})");

	@Autowired
	private PhoneNumberHandler phoneNumberHandler;

	@Override
	public ResponseInfo generateResponse(final ConfigurationAccessor configAccessor, final SmsChannelConfiguration settings, final RequestInfo request, final InboundSmsData smsData, final InboundSms sms) {
		// All arguments are ignored, so every handled SMS gets the same default reply.
		return generateDefaultResponse();
	}

	@Override
	public ResponseInfo generateResponseForError(final ConfigurationAccessor configAccessor, final SmsChannelConfiguration settings, final RequestInfo request, final Exception exception) {
		// The exception is not inspected or echoed in the body, so the caller only sees a generic
		// 500.
		final ResponseInfo ret = new ResponseInfo();
		ret.setStatus(500);
		ret.setStringBody("ERROR");
		return ret;
	}

	@Override
	public ResponseInfo generateResponseForMissingParameters(final ConfigurationAccessor configAccessor, final SmsChannelConfiguration settings, final RequestInfo request) {
		return generateDefaultResponse();
	}

	@Override
	public InboundSmsBasicData resolveSmsData(final ConfigurationAccessor configAccessor, final SmsChannelConfiguration settings, final RequestInfo request) {
		final String mobileNumber = processParameters(configAccessor, settings, request, settings.getMobileNumberSource());
		// mobileNumber may be null when the source template is absent or expands to blank; if
		// parsing yields no descriptor, the raw expanded text is stored instead of E.164.
		final PhoneNumberDescriptor descriptor = phoneNumberHandler.parse(mobileNumber, configAccessor);
		final String message = processParameters(configAccessor, settings, request, settings.getSmsMessageSource());
		final List<String> messageParts = splitMessageParts(configAccessor, settings, request, message);

		final InboundSmsBasicData data = new InboundSmsBasicData();
		data.setPhoneNumber(descriptor == null ? mobileNumber : descriptor.toE164());
		data.setMessage(message);
		data.setMessageParts(messageParts);
		return data;
	}

	protected ResponseInfo generateDefaultResponse() {
		final ResponseInfo ret = new ResponseInfo();
		ret.setStatus(200);
		ret.setStringBody("OK");
		return ret;
	}

	/**
	 * Replaces each {name} with the trimmed value of request parameter name, and a missing
	 * parameter becomes an empty string. Example: "{from}" with from=" 555 " gives "555", while
	 * "{a} {b}" with neither present gives " ", which trimToNull turns into null.
	 */
	protected String processParameters(final ConfigurationAccessor configAccessor, final SmsChannelConfiguration settings, final RequestInfo request, final String str) {
		if (str == null) {
			return null;
		}
		
		final Matcher matcher = PARAM_PATTERN.matcher(str);
		final StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			final String matched = matcher.group(1);
			final String name = StringHelper.removeStart(matched, "{");
			final String paramName = StringHelper.removeEnd(name, "}");
			String param = request.getParameter(paramName);
			param = StringHelper.trim(param);
			// quoteReplacement keeps any $ or \ in a parameter value literal instead of being read
			// as a group reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(param == null ? "" : param));
		}
		matcher.appendTail(sb);
		return StringHelper.trimToNull(sb.toString());
	}

	/**
	 * Splits only on the space character, and empty pieces from repeated spaces are dropped by
	 * trimToNull, e.g. "BAL  acct 1" gives [BAL, acct, 1]. A null message gives an empty list
	 * rather than null.
	 */
	protected List<String> splitMessageParts(final ConfigurationAccessor configAccessor, final SmsChannelConfiguration settings, final RequestInfo request, final String message) {
		final List<String> parts = new ArrayList<String>();
		if (message != null) {
			final String[] words = message.split("\\ ");
			for (final String word : words) {
				final String operation = StringHelper.trimToNull(word);
				if (operation != null) {
					parts.add(operation);
				}
			}
		}
		return parts;
	}
}
