@file:JvmName("DigraphKt")

package com.dalmeto.sdk.dag

// Connects every vertex without incoming edges (except root) to root.
fun <T> Digraph<T>.setRootVertex(root: T) {
    // Copying lets addEdge change the graph without altering the set being iterated.
    val vs = vertices.toMutableSet()
    vertices.forEach { v ->
        adj(v)?.also { vs.removeAll(it) }
    }
    // Root is left out so it never gets an edge to itself.
    vs.remove(root)
    vs.forEach { w ->
        addEdge(root, w)
    }
}
