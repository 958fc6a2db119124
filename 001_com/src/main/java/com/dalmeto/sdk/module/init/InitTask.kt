/*
 * Wraps one init listener with a name, the names it depends on, and a class label for logging, all
 * read from a Task annotation when one can be found. Every constructor takes name and depends from
 * the annotation, or falls back to the listener's toString and an empty array. Each constructor
 * sets exactly one of listener (sync) or asyncListener (async, including callback-style ones).
 * isCompleted starts false and is left for the code that runs the task to set.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService.AsyncInit4CallbackListener
import com.dalmeto.sdk.core.service.InitService.AsyncInitListener
import com.dalmeto.sdk.core.service.InitService.OnInitListener

class InitTask {

    val name: String
    val depends: Array<String>
    var listener: OnInitListener? = null
    var asyncListener: AsyncInitListener? = null
    var isCompleted = false
    val msg: String

    constructor(listener: OnInitListener) {
        val task: Task? = parseTaskAnnotation(listener)
        name = task?.name ?: listener.toString()
        depends = task?.depends ?: arrayOf<String>()
        this.listener = listener
        msg = listener::class.java.toString()
    }

    constructor(onInit: (config: Map<String, Any>) -> Unit) {

        // A lambda's class has no annotation of its own, so the first Task found on any declared
        // method is used; getDeclaredMethods returns methods in no particular order.
        val task = onInit.javaClass.declaredMethods.map {
            return@map it.getAnnotation(Task::class.java)
        }.find { it != null }

        name = task?.name ?: onInit.toString()
        depends = task?.depends ?: arrayOf<String>()
        listener = LambdaListener(onInit)
        msg = onInit::class.java.toString()
    }

    constructor(listener: AsyncInitListener) {
        val task = parseTaskAnnotation(listener)
        name = task?.name ?: listener.toString()
        depends = task?.depends ?: arrayOf<String>()
        asyncListener = listener
        msg = listener::class.java.toString()
    }

    constructor(onInit: suspend (config: Map<String, Any>) -> Unit) {
        val task = onInit.javaClass.declaredMethods.map {
            return@map it.getAnnotation(Task::class.java)
        }.find { it != null }

        name = task?.name ?: onInit.toString()
        depends = task?.depends ?: arrayOf<String>()
        asyncListener = LambdaAsyncListener(onInit)
        msg = onInit::class.java.toString()
    }


    constructor(listener: AsyncInit4CallbackListener) {
        val task = parseTaskAnnotation(listener)
        name = task?.name ?: listener.toString()
        depends = task?.depends ?: arrayOf<String>()
        // The callback listener is adapted to AsyncInitListener, so asyncListener holds a single
        // type.
        asyncListener = AsyncInit4CallbackListenerImpl(listener)
        msg = listener::class.java.toString()
    }


    override fun toString(): String {
        return "InitTask(name='$name', depends=${depends.contentToString()}, sync=$listener, async=$asyncListener, msg='$msg')"
    }


    companion object {

        /**
         * Checks three places in turn: annotations on the target's class, then the first annotated
         * declared method, then, only for anonymous classes, the enclosing method followed by the
         * chain of enclosing classes. Returns null when none of these carries Task.
         */
        private fun parseTaskAnnotation(target: Any): Task? {

            var task: Task? = target.javaClass.declaredAnnotations.filterIsInstance<Task>().firstOrNull()
            if (task != null) return task

            task = target.javaClass.declaredMethods.map {
                return@map it.getAnnotation(Task::class.java)
            }.find { it != null }

            if (task != null) return task

            if (target::class.java.isAnonymousClass) {
                task = target::class.java.enclosingMethod?.getAnnotation(Task::class.java)
                var clazz: Class<*>? = target::class.java
                // Walks outward while the class is anonymous, so the first non-anonymous enclosing
                // class is still checked; for example, an anonymous object inside an anonymous
                // object inside a named class checks two classes.
                while (task == null && clazz != null && clazz.isAnonymousClass) {
                    clazz = clazz.enclosingClass
                    task = clazz?.getAnnotation(Task::class.java)
                }
            }

            return task
        }
    }
}
