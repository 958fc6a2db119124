/*
 * Runs a depth-first traversal from each unvisited vertex in vertex order, recording pre-order and
 * post-order lists; when the graph is acyclic, reversed post-order is a topological order.
 */
package com.dalmeto.sdk.dag

import java.util.LinkedList

class DagDepthFirstOrder<T>(G: Digraph<T>) {

    private val marked = mutableMapOf<T, Boolean>()

    private val preOrder = LinkedList<T>()

    private val postOrder = LinkedList<T>()

    init {
        val vertex = G.vertices
        vertex.forEach { v ->
            if (marked[v] != true) {
                dfs(G, v)
            }
        }
    }

    private fun dfs(g: Digraph<T>, v: T) {
        marked[v] = true
        preOrder.add(v)
        g.adj(v)?.forEach {
            if (marked[it] != true) {
                dfs(g, it)
            }
        }
        postOrder.add(v)
    }

    fun postOrder(): Iterable<T> {
        return postOrder
    }

    fun revertPostOrder(): Iterable<T> {
        // Pushing onto the front reverses the list, so post-order a, b, c yields c, b, a.
        val stack = LinkedList<T>()
        postOrder.forEach { stack.push(it) }
        return stack
    }

    fun preOrder(): Iterable<T> {
        return preOrder
    }
}
