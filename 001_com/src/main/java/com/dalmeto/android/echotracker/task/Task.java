/*
 * Base type for units of work queued in TaskManager and run by TaskDispatcher.
 */
package com.dalmeto.android.echotracker.task;

public abstract class Task implements Runnable {

}
