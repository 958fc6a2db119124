/*
 * Holds report values that Lazy builds on first request: a request id for the first active event,
 * an event id and a short user agent. getSessionId returns the event id value, so the session id
 * and event id are the same.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.gamelib.function.Lazy;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

public class TLogLazy {

	public static final Lazy<String> firstActiveEventRequestId = Lazy.lazy(UuidProvider::newId);
	public static final Lazy<Long> eventId = Lazy.lazy(TLogUtil::createEventId);
	public static final Lazy<String> shortUA = Lazy.lazy(TLogUtil.Device::shortUserAgent);

	public static String getFirstActiveRequestId() {
		return firstActiveEventRequestId.getValue();
	}

	public static Long getEventId() {
		return eventId.getValue();
	}

	public static Long getSessionId() {
		return getEventId();
	}

	public static String shortUserAgent() {
		return shortUA.getValue();
	}

}
