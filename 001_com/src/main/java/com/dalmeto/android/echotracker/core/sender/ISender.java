/*
 * Sends stored events; the flag picks instant or ordinary events.
 */
package com.dalmeto.android.echotracker.core.sender;

public interface ISender {

	void doSend(boolean instant);
}
