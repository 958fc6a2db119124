/*
 * Runs a breadth-first search from a source vertex when constructed, then answers reachability and
 * fewest-edge path queries from the recorded parent links.
 */
package com.dalmeto.sdk.dag

import java.util.Deque
import java.util.LinkedList

class BreadFirstSearchDirected<T>(G: Digraph<T>, s: T) {

    private val marked: MutableMap<T, Boolean> = G.vertices.associateWith { false }.toMutableMap()

    private val edgeTo: MutableMap<T, T> = mutableMapOf()

    private val distTo: MutableMap<T, Int> = mutableMapOf()

    init {
        bfs(G, s)
    }

    private fun bfs(G: Digraph<T>, s: T) {
        val queue: Deque<T> = LinkedList<T>()
        marked[s] = true
        distTo[s] = 0
        queue.addLast(s)
        while (queue.isNotEmpty()) {
            val v = queue.removeFirst()
            G.adj(v)?.forEach { w ->
                if (marked[w] == false) {
                    edgeTo[w] = v
                    // Each newly reached vertex is one edge further than its parent, so s -> a ->
                    // b gives b a distance of 2.
                    distTo[w] = (distTo[v] ?: 0) + 1
                    marked[w] = true
                    queue.addLast(w)
                }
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
        var x: T = v
        val path: Deque<T> = LinkedList()
        // Only the source has distance 0, so walking edgeTo back from v stops there, and the push
        // puts the source first.
        while (distTo[x] != 0) {
            path.push(x)
            x = edgeTo[x]!!
        }
        path.push(x)
        return path
    }
}
