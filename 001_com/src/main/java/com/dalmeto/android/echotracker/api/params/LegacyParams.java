package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

/**
 * Options for trackLegacy. There are no setters, so values are fixed once build runs. The
 * properties String is passed along as given and is not parsed here.
 */
public class LegacyParams {

  private String properties;
  private EventType eventType;
  private boolean encryption;

  /**
   * Copies the builder fields, so changing the builder afterwards does not affect this instance.
   */
  private LegacyParams(Builder builder) {
    this.properties = builder.properties;
    this.eventType = builder.eventType;
    this.encryption = builder.encryption;
  }

  /**
   * Custom event properties.
   *
   * @return properties String.
   */
  public String getProperties() {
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
   * Whether to encrypt
   *
   * @return Encrypted or not
   */
  public boolean isEncryption() {
    return encryption;
  }

  public static class Builder {
    private String properties;
    /**
     * Defaults are a NORMAL event, no encryption, and null properties unless set.
     */
    private EventType eventType = EventType.NORMAL;
    private boolean encryption = false;

    /**
     * Custom event properties.
     *
     * @param properties properties String.
     * @return this
     */
    public Builder setProperties(String properties) {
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
      // Null is not rejected here; it replaces the NORMAL default.
      this.eventType = eventType;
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
    public LegacyParams build() {
      return new LegacyParams(this);
    }
  }
}
