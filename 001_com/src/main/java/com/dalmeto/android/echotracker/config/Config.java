package com.dalmeto.android.echotracker.config;

import com.dalmeto.android.echotracker.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Tracker settings. The numeric setters clamp values up to a minimum, but the field defaults are
 * assigned directly.
 */
public class Config implements Serializable {

  /**
   * 16 * 1024 * 1024 = 16,777,216 bytes, the floor for setMaxCacheSize.
   */
  private static final long MIN_CACHE_SIZE = 16 * 1024 * 1024;
  private static final int MIN_FLUSH_BATCH_SIZE = 20;
  public static final int DEFAULT_FLUSH_BATCH_SIZE = 50;
  private String serverUrl;
  private boolean disableSDK = false;
  private int flushBatchSize = DEFAULT_FLUSH_BATCH_SIZE;
  /**
   * 15 * 1000 = 15,000 ms between timed uploads, unless changed through setFlushInterval.
   */
  private long flushInterval = 15 * 1000L;
  /**
   * 32 * 1024 * 1024 = 33,554,432 bytes.
   */
  private long maxCacheSize = 32 * 1024 * 1024;
  // network
  private int networkTypePolicy = NetworkType.TYPE_ALL;

  /**
   * disable event list
   *
   * <ul>
   *   <li>case-insensitive
   *   <li>null unlimited
   * </ul>
   */
  private List<String> disableEventList;
  /**
   * disable property
   *
   * <ul>
   *   <li>case-insensitive
   *   <li>null or empty unlimited
   * </ul>
   */
  private List<String> disablePropertyList;

  private List<String> eliminateEventList;

  private boolean enableEncrypt = false;
  private boolean enableLog = false;

  public Config() {}

  public Config(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  /**
   * Get the value of serverUrl.
   *
   * @return The value of serverUrl.
   */
  public String getServerUrl() {
    return serverUrl;
  }

  /**
   * Set the value of serverUrl.
   *
   * @param serverUrl The value of serverUrl.
   * @return this
   */
  public Config setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
    return this;
  }

  /**
   * Whether to disable the SDK.
   *
   * @return The value of disableSDK.
   */
  public boolean isDisableSDK() {
    return disableSDK;
  }

  /**
   * Set the value of disableSDK.
   *
   * @param disableSDK Is it disabled?
   * @return this
   */
  public Config setDisableSDK(boolean disableSDK) {
    this.disableSDK = disableSDK;
    return this;
  }

  /**
   * Get the flushBatchSize.
   *
   * @return The flushBatchSize.
   */
  public int getFlushBatchSize() {
    return flushBatchSize;
  }

  /**
   * Set the batch size of the cached data, 50 by default, minimum value of 20.
   *
   * @param flushBatchSize flushBatchSize
   * @return this
   */
  public Config setFlushBatchSize(int flushBatchSize) {
    // Values below 20 are raised: 10 is stored as 20, while 100 stays 100.
    this.flushBatchSize = Math.max(MIN_FLUSH_BATCH_SIZE, flushBatchSize);
    return this;
  }

  /**
   * Get the timing duration interval of reporting, in milliseconds.
   *
   * @return The value of flushInterval.
   */
  public long getFlushInterval() {
    return flushInterval;
  }

  /**
   * Set the timing duration interval of reporting, which is set at 15 seconds by default, minimum
   * value of 5 seconds and in milliseconds.
   *
   * @param flushInterval Timed duration interval.
   * @return this
   */
  public Config setFlushInterval(long flushInterval) {
    // Raises anything under 5,000 ms: 1,000 becomes 5,000, while 30,000 stays 30,000.
    this.flushInterval = Math.max(5000, flushInterval);
    return this;
  }

  /**
   * Get the maximum cache capacity, in bytes.
   *
   * @return The maximum cache capacity, in bytes.
   */
  public long getMaxCacheSize() {
    return maxCacheSize;
  }

  /**
   * Set the maximum cache capacity, which is 32 MB by default, minimum value of 16 MB and in bytes.
   *
   * @param maxCacheSize maximum cache
   * @return this
   */
  public Config setMaxCacheSize(long maxCacheSize) {
    // 8 MB (8,388,608 bytes) is raised to 16,777,216 bytes. Larger values are kept.
    this.maxCacheSize = Math.max(MIN_CACHE_SIZE, maxCacheSize);
    return this;
  }

  /**
   * Get enabled or disabled network types.
   *
   * @return The value of NetworkTypePolicy.
   */
  public int getNetworkTypePolicy() {
    return networkTypePolicy;
  }

  /**
   * Set the network types that are enabled or disabled.
   *
   * @param networkTypePolicy {@link NetworkType}
   * @return this
   * @see NetworkType
   */
  public Config setNetworkTypePolicy(int networkTypePolicy) {
    this.networkTypePolicy = networkTypePolicy;
    return this;
  }

  /**
   * Get disabled event list.
   *
   * @return List<String> disableEventList.
   */
  public List<String> getDisableEventList() {
    // Returned through CollectionUtils.toLowerCase, so callers must lowercase the name before
    // lookup.
    return CollectionUtils.toLowerCase(disableEventList);
  }

  /**
   * disable event list
   *
   * <ul>
   *   <li>case-insensitive
   *   <li>null unlimited
   * </ul>
   *
   * @param disableEventList List<String> disableEventList.
   * @return this
   */
  public Config setDisableEventList(List<String> disableEventList) {
    this.disableEventList = disableEventList;
    return this;
  }

  /**
   * Get disabled property list.
   *
   * @return List<String> disablePropertyList.
   */
  public List<String> getDisablePropertyList() {
    // Lowercased for the same reason. PresetPropertiesGenerator.addProperty lowercases each key
    // before checking this list.
    return CollectionUtils.toLowerCase(disablePropertyList);
  }

  /**
   * disabled property
   *
   * <ul>
   *   <li>case-insensitive
   *   <li>null or empty unlimited
   * </ul>
   *
   * @param disablePropertyList List<String> disablePropertyList.
   * @return this
   */
  public Config setDisablePropertyList(List<String> disablePropertyList) {
    this.disablePropertyList = disablePropertyList;
    return this;
  }

  /**
   * Returned as stored, without the lowercasing the disable lists get.
   */
  public List<String> getEliminateEventList() {
    return eliminateEventList;
  }

  /**
   * Delete events carrying the following eventName, and no data is reported.
   *
   * @param eliminateEventList Event names to eliminate.
   * @return this
   */
  public Config setEliminateEventList(List<String> eliminateEventList) {
    this.eliminateEventList = eliminateEventList;
    return this;
  }

  public boolean isEnableLog() {
    return enableLog;
  }

  public Config setEnableLog(boolean enableLog) {
    this.enableLog = enableLog;
    return this;
  }

  /**
   * Copies through the setters, so the minimum clamps run again on the incoming values. The lists
   * are shared by reference with the given config. A null argument throws NullPointerException.
   */
  public void updateConfig(Config config) {
    setServerUrl(config.serverUrl)
        .setDisableSDK(config.isDisableSDK())
        .setEnableLog(config.enableLog)
        .setFlushBatchSize(config.flushBatchSize)
        .setFlushInterval(config.flushInterval)
        .setMaxCacheSize(config.getMaxCacheSize())
        .setNetworkTypePolicy(config.networkTypePolicy)
        .setDisableEventList(config.disableEventList)
        .setDisablePropertyList(config.disablePropertyList)
        .setEliminateEventList(config.eliminateEventList);
  }
}
