/*
 * Lazily created singleton that caches battery and memory readings pushed in through its setters.
 * getMetric turns an int code into a MetricType by ordinal and returns either a cached value or a
 * fresh probe. Because codes are enum positions, reordering MetricType changes what every caller's
 * code means.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.os.BatteryManager;

import com.valneria.apm.battery.BatteryUtil;
import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.jni.TApmNativeHelper;

public class PerfMetrics {
	private int voltage = 0;
	private int currentNow = 0;
	private boolean charging = false;
	private int batteryTemperature = 0;
	private int swap = 0;
	private int pss = 0;

	/**
	 * Codes are ordinals: Pss is 1, CurrentNow 2, Voltage 3 and so on. Unknown, CpuTemperature,
	 * IOSThermalState and MonoReserved reach the default branch and return -2.
	 */
	enum MetricType {
		Unknown,
		Pss,
		CurrentNow,
		Voltage,
		Status,
		BatteryTemperature,
		CpuTemperature,
		IOSThermalState,
		WifiFreqEnable5G,
		Swap,
		MonoReserved,
	}

	/**
	 * volatile makes the double-checked locking in getInstance see a fully built object.
	 */
	private volatile static PerfMetrics instance;
	
	private PerfMetrics() {
	}

	public final static PerfMetrics getInstance() {
		if (instance == null) {
			synchronized (PerfMetrics.class) {
				if (instance == null)
					instance = new PerfMetrics();
			}
		}
		return instance;
	}

	/**
	 * Any int outside 0 to 10 maps to Unknown.
	 */
	private MetricType toMetricType(int metric) {
		for (MetricType type : MetricType.values()) {
			if (type.ordinal() == metric) {
				return type;
			}
		}
		return MetricType.Unknown;
	}

	public int getMetric(Context context, int metric, boolean cacheOnly) {
		int m = 0;
		MetricType type = toMetricType(metric);
		switch (type) {
			case Pss:
				// A fresh probe does not update the cached pss or swap; only setMemoryInfo does.
				m = cacheOnly ? pss : MemoryProbe.collectMemory(context, false).pss;
				break;
			case Swap:
				m = cacheOnly ? swap : MemoryProbe.collectMemory(context, false).swap;
				break;
			case CurrentNow:
				if (cacheOnly) {
					// The cached current is returned without the shift by 10 below, while cached
					// pss and swap are shifted.
					return currentNow;
				}
				m = BatteryUtil.getCurrentNow(context);
				break;
			case Voltage:
				return voltage; // 电压为缓存
			case Status:
				m = 0;
				if (charging) {
					m = 1;
				}
				return m;
			case BatteryTemperature:
				m = TApmNativeHelper.getNativeBatteryTemp();
				// A native reading of 0 leaves the last stored temperature in place.
				if (m != 0) { // 为0时不更新
					setBatteryTemperature(m);
				}
				return batteryTemperature;
			case WifiFreqEnable5G:
				m = 0;
				if (DeviceInfo2.isWifiFreqEnable5G(context)) {
					m = 1;
				}
				return m;
			default:
				return -2;
		}
		// Shifting right by 10 divides by 1024, so 204800 becomes 200.
		return m >> 10;
	}
	
	/**
	 * Takes the absolute value, then divides by 10 until the value is at most 100. For example,
	 * -355 becomes 355 and then 35.
	 */
	public void setBatteryTemperature(int batteryTemperature) {
		if (batteryTemperature < 0) {
			batteryTemperature *= -1;
		}
		while (batteryTemperature > 100) {
			batteryTemperature /= 10;
		}
		this.batteryTemperature = batteryTemperature;
	}

	public void setMemoryInfo(MemoryProbe.MemorySnapshot snapshot) {
		swap = snapshot.swap;
		pss = snapshot.pss;
	}

	public int getPss() {
		return pss;
	}
	
	public void setCurrentNow(int currentNow) {
		if (currentNow < 0) {
			currentNow *= -1;
		}
		this.currentNow = currentNow;
	}
	
	/**
	 * Every status other than discharging or not charging counts as charging, including an unknown
	 * status.
	 */
	public void setStatus(int status) {
		charging = true;
		if (status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
			charging = false;
		}
	}
	
	/**
	 * Divides by 10 until the value is at most 10, so 3850 becomes 385, then 38, then 3. Values of
	 * 10 or less, including negatives, are stored unchanged.
	 */
	public void setVoltage(int voltage) {
		while (voltage > 10) {
			voltage /= 10;
		}
		this.voltage = voltage; 
	}
}
