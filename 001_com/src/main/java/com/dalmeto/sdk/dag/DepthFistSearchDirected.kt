/*
 * Runs a recursive depth-first search from s at construction, then rebuilds a path from s to any
 * reached vertex through the edgeTo parent links.
 */
package com.dalmeto.sdk.dag

import java.util.Deque
import java.util.LinkedList

class DepthFistSearchDirected<T>(G: Digraph<T>, private val s: T) {

    private val marked: MutableMap<T, Boolean> = G.vertices.associateWith { false }.toMutableMap()

    private val edgeTo: MutableMap<T, T> = mutableMapOf()

    init {
        dfs(G, s)
    }

    private fun dfs(G: Digraph<T>, s: T) {
        marked[s] = true
        G.adj(s)?.forEach { v ->
            if (marked[v] == false) {
                edgeTo[v] = s
                dfs(G, v)
            }
        }
    }

    fun hasPathTo(v: T): Boolean {
        return marked[v] == true
    }

    fun pathTo(v: T): Iterable<T> {
        if (!hasPathTo(v)) {
            return emptyList()
        }
        var x = v
        val path: Deque<T> = LinkedList()
        // Walks parent links back to s, pushing to the front so the result reads from s to v; the
        // path is not necessarily the shortest.
        while (x != s) {
            path.push(x)
            x = edgeTo[x]!!
        }
        path.push(s)
        return path
    }
}
