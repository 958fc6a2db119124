package com.beltador.compat.lifecycle;

/**
 * An {@link ActivityLifecycleDelegate} that ignores every event until a subclass overrides it.
 */
public class SimpleActivityLifecycleDelegate implements ActivityLifecycleDelegate {
}
