/*
 * Stores a directed graph as a TreeMap from each vertex to its set of successors, ordered by the
 * given comparator or else by natural ordering, and counts vertices and edge additions.
 */
package com.dalmeto.sdk.dag

import java.util.TreeMap

class Digraph<T>(comparator: Comparator<T>? = null) {

    var V = 0
        private set

    var E = 0
        private set

    private var adj = TreeMap<T, MutableSet<T>>(comparator)

    /**
     * This is a live view of the map's keys, so vertices added after construction also appear
     * here.
     */
    val vertices: Iterable<T> = adj.keys

    operator fun contains(v: T): Boolean {
        return adj.containsKey(v)
    }

    fun addVertex(v: T) {
        addVertexIfNeed(v)
    }

    fun addEdge(v: T, w: T) {
        addVertexIfNeed(v)
        addVertexIfNeed(w)
        adj[v]!!.add(w)
        E += 1
    }

    private fun addVertexIfNeed(v: T) {
        if (contains(v)) {
            return
        }
        adj[v] = mutableSetOf()
        V += 1
    }

    operator fun set(v: T, w: T) {
        addEdge(v, w)
    }

    operator fun set(v: T, w: Iterable<T>) {
        w.forEach { addEdge(v, it) }
    }

    fun adj(v: T): Iterable<T>? {
        return adj[v]
    }

    override fun toString(): String {
        return adj.map { "${it.key}: " + it.value.joinToString(" ") }.joinToString("\n")
    }
}
