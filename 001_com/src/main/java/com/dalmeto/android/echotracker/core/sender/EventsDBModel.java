/*
 * One row of the events table, as the sender and updaters read it; each caller fills only the
 * columns its query selects and leaves the rest at defaults.
 */
package com.dalmeto.android.echotracker.core.sender;

public class EventsDBModel {
	public String id;
	public String content;
	public String partEvent;
	public long createAt;
	public String format;
	public String channel;
    public boolean isEncrypt;

	@Override
	public String toString() {
		return "EventsDBModel{" +
				"id='" + id + '\'' +
				", content='" + content + '\'' +
				", partEvent='" + partEvent + '\'' +
				", createAt=" + createAt +
				", format='" + format + '\'' +
				", channel='" + channel + '\'' +
				", isEncrypt=" + isEncrypt +
				'}';
	}
}
