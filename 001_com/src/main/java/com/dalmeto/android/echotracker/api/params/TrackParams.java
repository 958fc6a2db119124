package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

import org.json.JSONObject;

/**
 * Options for track and trackIncomplete. There are no setters, so values are fixed once build
 * runs.
 */
public class TrackParams {

  private JSONObject properties;
  private EventType eventType;
  private String channel;
  private boolean encryption;

  private TrackParams(Builder builder) {
    // The JSONObject is stored by reference, not copied. Changes made to it after build are seen
    // by these params.
    this.properties = builder.properties;
    this.eventType = builder.eventType;
    this.channel = builder.channel;
    this.encryption = builder.encryption;
  }

  /**
   * Custom event properties.
   *
   * @return Properties Json.
   */
  public JSONObject getProperties() {
    return properties;
  }

  /**
   * Event type: NORMAL: Create a new event by default. UPDATE: Update the incomplete event. The
   * eventName must be the same as the eventName corresponding to the incomplete event ALWAYS_UPDATE
   * A complete event. Update an existing event with the same condition, or create a new event if
   * the condition does not exist.
   *
   * <p>The UPDATE and ALWAYS_UPDATE parameters must have values set based on some property
   * constraints. These properties can be preset properties or custom properties
   *
   * @return Event type
   */
  public EventType getEventType() {
    return eventType;
  }

  /**
   * Event channel
   *
   * @return Event channel
   */
  public String getChannel() {
    return channel;
  }

  /**
   * Whether to encrypt
   *
   * @return Encrypted or not
   */
  public boolean isEncryption() {
    return encryption;
  }

  public static class Builder {
    private JSONObject properties;
    /**
     * Defaults are a NORMAL event, the "qos" channel and no encryption. Properties stay null
     * unless set.
     */
    private EventType eventType = EventType.NORMAL;
    private String channel = "qos";
    private boolean encryption = false;

    /**
     * Custom event properties.
     *
     * @param properties {@link TrackParams#getProperties()}
     * @return this
     */
    public Builder setProperties(JSONObject properties) {
      this.properties = properties;
      return this;
    }

    /**
     * Event type: NORMAL: Create a new event by default. UPDATE: Update the incomplete event. The
     * eventName must be the same as the eventName corresponding to the incomplete event
     * ALWAYS_UPDATE A complete event. Update an existing event with the same condition, or create a
     * new event if the condition does not exist.
     *
     * <p>The UPDATE and ALWAYS_UPDATE parameters must have values set based on some property
     * constraints. These properties can be preset properties or custom properties
     *
     * @param eventType Event type
     * @return this
     */
    public Builder setEventType(EventType eventType) {
      this.eventType = eventType;
      return this;
    }

    /**
     * Event channel, "qos" by default.
     *
     * @param channel Event channel
     * @return this
     */
    public Builder setChannel(String channel) {
      // Null is accepted and replaces the "qos" default.
      this.channel = channel;
      return this;
    }

    /**
     * Whether to encrypt
     *
     * @param encryption Encrypted or not
     * @return this
     */
    public Builder setEncryption(boolean encryption) {
      this.encryption = encryption;
      return this;
    }

    /**
     * Each call returns a new instance, so one Builder can produce several params objects.
     */
    public TrackParams build() {
      return new TrackParams(this);
    }
  }
}
