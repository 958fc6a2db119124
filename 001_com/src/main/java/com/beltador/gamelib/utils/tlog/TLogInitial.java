/*
 * Sets up tlog reporting at startup. init installs a chain of enqueue listeners on the report
 * queue, registers id factories on the active event, then starts the PUID provider and risk
 * reporting; initIds starts the id providers separately. The chain runs for each report offered to
 * the queue. One listener stamps active events with the SDK time, one derives an
 * SDKRouterEventCustom report from register and login router events, and one answers callbacks for
 * reports that won't be cached. Each IdFactory pairs an id source with the report field it fills,
 * a tag and a check for whether that source is present.
 */
package com.beltador.gamelib.utils.tlog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.risk.RiskKt;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventActive;
import com.beltador.gamelib.utils.tlog.log.SdkRouterEvent;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider;

import java.util.ArrayList;
import java.util.Map;

public class TLogInitial {

	public static void init() {
		TLogReportQueue tLogReportQueue = TLogReportQueue.getInstance();
		// Listeners run in the order they are added. All three here always return true, so none of
		// them stops the chain.
		EnqueueListeners factories = new EnqueueListeners();
		factories.add(new FormatActiveEventTimeListener());
		factories.add(new SdkRouterEvent2CustomListener());
		factories.add(new TlogCallbackEnqueueListener());
		tLogReportQueue.setEnqueueListener(factories);

		ActiveEvent instance = ActiveEvent.getInstance();
		// The list is cleared first so a repeated init doesn't register the factories twice. Once
		// the event is activated, the list stays empty.
		instance.clearIdFactories();
		if (!instance.isActivated()) {
			instance.addIdFactory(new DoidFactory());
			instance.addIdFactory(new OaidIdFactory());
			instance.addIdFactory(new BoxidIdFactory());
			instance.addIdFactory(new FirebaseIdFactory());
			instance.addIdFactory(new AppsFlyerIdFactory());
			instance.addIdFactory(new GaidFactory());
		}

		PUIDProvider.init();

		RiskKt.initRiskHandleTlogReport();
	}

	public static void initIds() {
		TlogPersistentProvider.registeridDispatcher();
		OaidProvider.init();
		BoxIdProvider.init();
		FirebaseIdProvider.init();
		AFUidProvider.init();
		GaidProvider.init();
	}


	private static class GaidFactory implements ActiveEvent.IdFactory<String> {
		@Override
		public @Nullable
		String getIdImmediately() {
			return GaidProvider.getGaid();
		}

		@Override
		public boolean isIntegrated() {
			return GaidProvider.hasEnv();
		}

		@Override
		public @NonNull
		String fieldName() {
			return "Gaid";
		}

		@Override
		public @NonNull
		String tag() {
			return "GAID";
		}
	}

	private static class AppsFlyerIdFactory implements ActiveEvent.IdFactory<String> {
		@Override
		public @Nullable
		String getIdImmediately() {
			return AFUidProvider.getUid();
		}

		@Override
		public boolean isIntegrated() {
			return AFUidProvider.hasEnv();
		}

		@Override
		public @NonNull
		String fieldName() {
			return "eventValue4";
		}

		@Override
		public @NonNull
		String tag() {
			return "AFID";
		}
	}

	private static class FirebaseIdFactory implements ActiveEvent.IdFactory<String> {
		@Override
		public @Nullable
		String getIdImmediately() {
			return FirebaseIdProvider.getUid();
		}

		@Override
		public boolean isIntegrated() {
			return FirebaseIdProvider.hasEnv();
		}

		@Override
		public @NonNull
		String fieldName() {
			return "eventValue5";
		}

		@Override
		public @NonNull
		String tag() {
			return "Firebaseid";
		}
	}

	private static class BoxidIdFactory implements ActiveEvent.IdFactory<String> {
		@Override
		public @Nullable
		String getIdImmediately() {
			return BoxIdProvider.getIdImmediately();
		}

		@Override
		public boolean isIntegrated() {
			return BoxIdProvider.hasEnv();
		}


		@Override
		public @NonNull
		String fieldName() {
			return "BoxID";
		}

		@Override
		public @NonNull
		String tag() {
			return "BOXID";
		}
	}

	/**
	 * This is the only factory whose isIntegrated is hard-coded to true.
	 */
	private static class DoidFactory implements ActiveEvent.IdFactory<String> {
		@Override
		public @Nullable
		String getIdImmediately() {
			return DoidProvider.getId();
		}

		@Override
		public @NonNull
		String fieldName() {
			return "doid";
		}

		@Override
		public boolean isIntegrated() {
			return true;
		}

		@Override
		public @NonNull
		String tag() {
			return "DOID";
		}
	}

	private static class OaidIdFactory implements ActiveEvent.IdFactory<String> {
		@Override
		public @Nullable
		String getIdImmediately() {
			return OaidProvider.getOaid();
		}

		@Override
		public @NonNull
		String fieldName() {
			return "Oaid";
		}

		@Override
		public boolean isIntegrated() {
			return OaidProvider.hasEnv();
		}

		@Override
		public @NonNull
		String tag() {
			return "OAID";
		}
	}

	/**
	 * A list that is itself a listener. It calls its members in insertion order and returns false
	 * at the first member that does, which skips the later members for that report.
	 */
	static class EnqueueListeners extends ArrayList<TLogReportQueue.EnqueueListener> implements TLogReportQueue.EnqueueListener {

		@Override
		public boolean onDispatchEnqueue(boolean isEnqueueToCache, TLogReport report) {
			for (TLogReportQueue.EnqueueListener listener : this) {
				if (!listener.onDispatchEnqueue(isEnqueueToCache, report)) {
					return false;
				}
			}
			return true;
		}
	}

	static class FormatActiveEventTimeListener implements TLogReportQueue.EnqueueListener {
		@Override
		public boolean onDispatchEnqueue(boolean isEnqueueToCache, TLogReport report) {
			// Only SDKRouterEventActive reports are changed. One SDK time value feeds all three
			// fields, so the timestamp, time and date agree. DeviceIdProvider.init runs each time
			// such a report is enqueued.
			if (report instanceof SDKRouterEventActive) {
				DeviceIdProvider.init();
				long sdkTime = DALREMEX.getSdkTimeMillis();
				report.builder.setParameter(StringUtils.lower("EventTimeStamp"), sdkTime);
				report.builder.setParameter(StringUtils.lower("EventTime"), TLogUtil.formatTime(sdkTime));
				report.builder.setParameter(StringUtils.lower("part_date"), TLogUtil.formatDate(sdkTime));
			}
			return true;
		}
	}

	static class TlogCallbackEnqueueListener implements TLogReportQueue.EnqueueListener {

		@Override
		public boolean onDispatchEnqueue(boolean isEnqueueToCache, TLogReport report) {
			// When the SDK isn't initialised or the report isn't going to the cache, the callback
			// is removed from the builder and answered with success at once. A report enqueued to
			// the cache after a successful init keeps its callback for later.
			if (!DALREMEX.isInitSuccess() || !isEnqueueToCache) {
				TLogReport.ReportCallback callback = report.builder.reportCallback;
				report.builder.reportCallback = null;
				if (callback != null) {
					callback.onResponse(Results.success(), null);
				}
			} else {
				return true;
			}
			return true;
		}
	}

	/**
	 * Turns a register or login SdkRouterEvent into a separate strict, high-importance
	 * SDKRouterEventCustom report. Other reports pass through unchanged, and this listener never
	 * stops the chain.
	 */
	static class SdkRouterEvent2CustomListener implements TLogReportQueue.EnqueueListener {

		@Override
		public boolean onDispatchEnqueue(boolean isEnqueueToCache, TLogReport report) {
			if (report instanceof SdkRouterEvent) {
				Map<String, Object> parameters = report.builder.parameters;
				// An extra value of "cancel", in any case, means no custom event is made.
				String extraValue = getString(parameters, "extra", "").toLowerCase();
				if ("cancel".equals(extraValue)) {
					return true;
				}
				String registerValue = getString(parameters, "eventValue7", "").toLowerCase();
				String EventStatusValue;
				// also accepts the misspelt "regitser"
				if ("register".equals(registerValue) || "regitser".equals(registerValue)) {
					// The status is "1" for register and "2" for login. It is overwritten with
					// "-1" when the result is not success.
					EventStatusValue = "1";
				} else if ("login".equalsIgnoreCase(registerValue)) {
					EventStatusValue = "2";
				} else {
					return true;
				}
				Object openIDValue = parameters.get("openId");

				String resultValue = getString(parameters, "eventResult", "");

				TLogReport.Builder customBuilder = TLogReport.builder("SDKRouterEventCustom");

				// Example: eventResult "1003" with extra "timeout" gives eventValue6 "1003",
				// eventValue7 "timeout" and status "-1". eventResult "failed" with extra "42"
				// gives eventValue6 "42". If neither value is an integer, eventValue6 is -1.
				if (!"success".equalsIgnoreCase(resultValue)) {
					if (resultValue.matches("-?\\d+")) {
						customBuilder.setParameter("eventValue6", resultValue);
					} else if (extraValue.matches("-?\\d+")) {
						customBuilder.setParameter("eventValue6", extraValue);
					} else {
						customBuilder.setParameter("eventValue6", -1);
					}
					customBuilder.setParameter("eventValue7", extraValue);
					EventStatusValue = "-1";
				}

				// A missing eventValue1 or eventValue2 defaults to "0". A non-integer value
				// produces no custom event.
				String eventValue1Value = getString(parameters, "eventValue1", 0);
				String eventValue2Value = getString(parameters, "eventValue2", 0);
				int eventTypeValue;
				int eventValueValue;
				try {
					eventTypeValue = Integer.parseInt(eventValue1Value);
					eventValueValue = Integer.parseInt(eventValue2Value);
				} catch (NumberFormatException e) {
					PGLog.d("custom event skipped: " + e.getMessage());
					return true;
				}

				// The custom report is built and reported from inside this listener, while the
				// original router report goes on through the queue.
				customBuilder.setFieldCheckPolicy(TLogReport.CheckPolicy.STRICT)
						.setImportance(Importance.HIGH)
						.setParameter("VopenID", openIDValue)
						.setParameter("EventStatus", EventStatusValue)
						.setParameter("EventType", eventTypeValue)
						.setParameter("EventValue", eventValueValue)
						.create().reportTLog();
				PGLog.d("custom parameters: " + customBuilder.parameters);
			}
			return true;
		}

		/**
		 * Returns the value's toString, or def's toString when the key is missing or maps to null.
		 * def must therefore not be null.
		 */
		private static <K, V> String getString(Map<K, V> params, K key, Object def) {
			V value = params.get(key);
			if (value == null) {
				return def.toString();
			}
			return value.toString();
		}
	}
}
