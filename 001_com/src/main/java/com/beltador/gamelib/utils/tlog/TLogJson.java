/*
 * Turns TLogReport objects into JSON and supplies the parts that send them. There is a generator
 * that returns plain JSON, one that passes the JSON through TlogEncrypt's converter, a policy that
 * posts content to the tlog URL, cache types that carry app and format queries, and a callback
 * that forwards the first response to Unity. Both generators read a report's FieldOrder fields
 * through getAnnotatedFields, fill any gaps from FieldProvider, then lay the builder's parameters
 * over the result.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class TLogJson {

	private static final String TABLE_NAME = "part_event";

	/**
	 * Forwards only the first onResponse; the compare-and-set drops any later call, from any
	 * thread. A successful or non-null result is sent as its JSON, and a null result sends a
	 * default error built from the throwable.
	 */
	public static class TlogReportOnce implements TLogReport.ReportCallback {
		private final AtomicBoolean used = new AtomicBoolean(false);
		private final String router;

		public TlogReportOnce(String router) {
			this.router = router;
		}

		@Override
		public void onResponse(Result result, Throwable e) {
			if (!used.compareAndSet(false, true)) {
				return;
			}

			if (Results.isSuccess(result)) {
				DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
			} else {
				if (result != null) {
					DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
				} else {
					DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(e));
				}
			}
		}
	}

	/**
	 * Walks from the report's class up through its superclasses and stops before TLogReport, so
	 * fields declared on TLogReport itself are never included. The TreeSet orders fields by
	 * FieldComparator and keeps only one of any two fields it ranks equal.
	 */
	public static Collection<Field> getAnnotatedFields(TLogReport report) {
		Class<? extends TLogReport> clz = report.getClass();
		Set<Field> result = new TreeSet<>(new FieldComparator());
		while (clz != null && clz != TLogReport.class) {
			Field[] fields = clz.getDeclaredFields();
			for (Field f : fields) {
				FieldOrder fieldAnnotation = f.getAnnotation(FieldOrder.class);
				if (fieldAnnotation == null) {
					continue;
				}
				result.add(f);
			}
			clz = (Class<? extends TLogReport>) clz.getSuperclass();
		}
		return result;
	}

	public static class TlogGenerator implements ITLogGenerator {

		@Override
		public String create(TLogReport report) {
			report.init();
			Collection<Field> fields = getAnnotatedFields(report);
			// An ordered JSON object, so part_event stays first and the fields follow
			// FieldComparator order.
			JSONObject result = new JSONObject(true);
			result.put("part_event", report.name);
			for (Field f : fields) {
				Object o = null;
				try {
					f.setAccessible(true);
					o = f.get(report);
				} catch (IllegalAccessException ignore) {
				}
				// Each value falls back in turn: the field's own value, the FieldProvider result,
				// the type's default, then an empty string, so no key holds null.
				if (o == null) {
					o = FieldProvider.Provider.inquire(f);
				}

				if (o == null) {
					o = ReflectUtil.defaultValue(f.getType());
				}

				if (o == null) {
					o = "";
				}
				result.put(f.getName(), o);
			}
			// Builder parameters overwrite fields of the same name. part_event is then set again,
			// so a parameter can't replace the report name, and it keeps its first position.
			result.putAll(report.builder.parameters);
			result.put("part_event", report.name);
			String jsonResult = result.toJSONString();
			PGLog.d(jsonResult);
			return jsonResult;
		}
	}

	public static class TlogAESGenerator implements ITLogGenerator {

		@Override
		public String create(TLogReport report) {
			report.init();
			Collection<Field> fields = getAnnotatedFields(report);
			JSONObject result = new JSONObject(true);
			result.put("part_event", report.name);
			for (Field f : fields) {
				Object o = null;
				try {
					f.setAccessible(true);
					o = f.get(report);
				} catch (IllegalAccessException ignore) {
				}
				// Uses the same fallback chain as TlogGenerator. Only the final string differs,
				// because it is converted by TlogEncrypt before it is returned.
				if (o == null) {
					o = FieldProvider.Provider.inquire(f);
				}

				if (o == null) {
					o = ReflectUtil.defaultValue(f.getType());
				}

				if (o == null) {
					o = "";
				}
				result.put(f.getName(), o);
			}
			result.putAll(report.builder.parameters);
			result.put("part_event", report.name);
			String jsonResult = result.toJSONString();
			PGLog.d("active json = " + jsonResult);
			String encodeValue = TlogEncrypt.getLogConverter().apply(jsonResult);
			PGLog.d(encodeValue);
			return encodeValue;
		}
	}

	public static class TlogReportPolicy implements TLogReport.ReportPolicy {
		private final QosJoinParams params;

		public TlogReportPolicy(QosJoinParams params) {
			this.params = params;
		}

		@Override
		public Result doReport(Map<String, String> header, String content) {
			String url = String.format("%s?app=%s&format=%s", DALREMEX.getInstance().getTlogUrl(), params.getApp(),
					params.getFormat());
			// blockingFirst waits on the calling thread for the first response and returns it as
			// the report result.
			return RetrofitClient.create(TlogApi.class).post(header, url, content).blockingFirst();
		}
	}

	public static class ActiveJsonCacheType extends TLogGroup.TlogJsonTypeImportant {

		private final QosJoinParams params;

		public ActiveJsonCacheType(QosJoinParams params) {
			this.params = params;
		}

		@Override
		public String urlQueries() {
			// Query string this cache type attaches, with app and format URL-encoded.
			return "app=" + URLEncoder.encode(params.getApp()) + "&format=" + URLEncoder.encode(params.getFormat());
		}
	}

	public static class TlogQosImmCacheType extends TLogGroup.QosJson {

		private QosJoinParams params;
		private String url;

		public TlogQosImmCacheType(QosJoinParams params, String url) {
			super("QOSLogin");
			this.params = params;
			this.url = url;
		}

		@Override
		public String urlQueries() {
			return "app=" + URLEncoder.encode(params.getApp()) + "&format=" + URLEncoder.encode(params.getFormat());
		}

		@Override
		public String router() {
			return url;
		}
	}

	public static class TlogQosCacheType extends TLogType.QosType {

		private final QosJoinParams params;
		private final String url;

		public TlogQosCacheType(QosJoinParams params, String url) {
			super("QOSLogin");
			this.params = params;
			this.url = url;
		}

		@Override
		public String urlQueries() {
			return "app=" + URLEncoder.encode(params.getApp()) + "&format=" + URLEncoder.encode(params.getFormat());
		}

		@Override
		public String router() {
			return url;
		}
	}

}
