package com.dalmeto.sdk.util.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

internal object InternalActivityLifecycleCallback :
    Application.ActivityLifecycleCallbacks {

    /**
     * Weak references let tracked activities be collected. Entries are added on each resume and
     * removed on stop.
     */
    internal val references = mutableListOf<WeakReference<out Activity?>>()

    private var topReference: WeakReference<Activity?> = WeakReference(null)
    private val stageChangedListeners = mutableListOf<OnStageChangedListener>()

    internal val topActivity get() = topReference.get()

    /**
     * 用来记录界面的状态
     * 当用户打开App，这个值会累计增加1，每关闭App就减少1，
     * 当它的值大于等于1时就认为App在前台显示
     */
    private val activatedCount = AtomicInteger()

    internal val backStage get() = activatedCount.get() == 0

    internal val frontStage get() = activatedCount.get() > 0

    fun registerOnStageChangedListener(listener: OnStageChangedListener) {
        stageChangedListeners += listener
    }

    fun unregisterOnStageChangedListener(listener: OnStageChangedListener) {
        stageChangedListeners -= listener
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Counted on start, as the decrement is on stop, so a pause and resume leave it unchanged.
        activatedCount.getAndIncrement()
    }

    override fun onActivityResumed(activity: Activity) {
        references += WeakReference(activity)
        // The last resumed activity. It is not cleared when that activity stops.
        topReference = WeakReference(activity)
        // The count is always above zero once an activity has started, so listeners get true on
        // every resume, not only the first.
        if (frontStage) stageChangedListeners.forEach { it.onStageChanged(true) }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activatedCount.getAndDecrement()
        references.removeAll { it.get() == activity }
        // Listeners get false only when the count has fallen back to zero.
        if (backStage) stageChangedListeners.forEach { it.onStageChanged(false) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
