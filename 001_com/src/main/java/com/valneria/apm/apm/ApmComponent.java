package com.valneria.apm.apm;

/**
 * A monitor that follows the game activity's foreground and background changes (see
 * ActivityStatusReporter). Each hook does nothing unless the component overrides it.
 */
public interface ApmComponent {
    default void onForeground() {}
    default void onBackground() {}
    default void onDestroy() {}
    default void pause() {}
    default void resume() {}
}
