/*
 * Collects InitTasks by name and records each dependency as an edge from the dependency to the
 * dependent task. Task names are then returned in dependency-first order, and a cycle makes the
 * call throw instead.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.dag.DagDepthFirstOrder
import com.dalmeto.sdk.dag.Digraph
import com.dalmeto.sdk.dag.DirectedCycle

object InitTaskManager {

    val graph = Digraph<String>()

    private val taskMap = mutableMapOf<String, InitTask>()

    operator fun get(name: String): InitTask? = taskMap[name]


    fun addTask(task: InitTask) {
        graph.addVertex(task.name)

        Ilog.d("add task: $task")
        task.depends.forEach {
            graph.addEdge(it, task.name)
        }
        // Re-adding a name keeps the first task object but overwrites its listeners with any
        // non-null ones from the new task; the new task's depends are still added as edges.
        val targetTask: InitTask = taskMap.getOrPut(task.name) { task }

        targetTask.listener = task.listener ?: targetTask.listener
        targetTask.asyncListener = task.asyncListener ?: targetTask.asyncListener
    }

    fun getRevertPostOrder(): Iterable<String> {

        val cycle = DirectedCycle(graph)
        if (cycle.hasCycle) {
            throw SdkException("cycle depends occur on path: ${cycle.getCycle()}")
        }

        return DagDepthFirstOrder(graph).revertPostOrder()
    }

}
