/*
 * Resolves values for report fields annotated with FieldProvider. The annotation names a Provider
 * subclass, and inquire builds one instance of it on first use, keeps it in a shared pool and
 * returns its get result. It falls back to the field type's default when there is no annotation or
 * the provider can't be built. The Provider also holds helpers that turn ids into text and reject
 * placeholder ids.
 */
package com.beltador.gamelib.utils.tlog;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.ReflectUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldProvider {

	Class<? extends Provider<?>> value();

	abstract class Provider<T> {

		/**
		 * Holds one instance per provider class. A class whose construction failed is not stored,
		 * so each later inquire tries to build it again.
		 */
		private final static Map<Class<? extends Provider<?>>, Provider<?>> providerPool = new HashMap<>();

		public abstract T get();

		public static final String NULL = "null";

		public static Object inquire(Field field) {
			FieldProvider annotation = field.getAnnotation(FieldProvider.class);
			if (annotation != null) {
				Class<? extends Provider<?>> providerClass = annotation.value();
				Provider<?> provider = providerPool.get(providerClass);
				if (provider == null) {
					try {
						provider = providerClass.newInstance();
						providerPool.put(providerClass, provider);

						PGLog.d("new instance of: " + providerClass);
					} catch (Throwable e) {
						PGLog.w(e);
					}

				}
				if (provider != null) {
					return provider.get();
				}
			}
			// Reached when there is no annotation or no provider. A provider whose get returns
			// null yields null here, not this default.
			return ReflectUtil.defaultValue(field.getType());
		}

		public static String formattedId(Object id) {
			if (id == null) {
				return NULL;
			}
			String text = id.toString();
			return !TextUtils.isEmpty(text) ? text : NULL;
		}

		public static boolean isEffectiveId(@Nullable String id) {
			if (TextUtils.isEmpty(id)) {
				return false;
			}
			id = id.toLowerCase();
			// Rejects ids made only of zeros and hyphens, such as "0000-0000", and "unknown" or
			// "null" in any case.
			return !id.matches("[0-]+") && !id.equals("unknown") && !id.equals(NULL);
		}
	}

}
