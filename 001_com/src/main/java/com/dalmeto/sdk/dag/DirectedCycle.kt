/*
 * Searches the digraph depth-first from each unvisited vertex and tracks which vertices are on the
 * current recursion path; reaching one still on that path means a cycle, which is rebuilt from
 * parent links, and the search then stops.
 */
package com.dalmeto.sdk.dag

import java.util.LinkedList

class DirectedCycle<T>(G: Digraph<T>) {

    private val marked: MutableMap<T, Boolean> = G.vertices.associateWith { false }.toMutableMap()

    private val onStack: MutableMap<T, Boolean> = mutableMapOf()

    private val edgeTo: MutableMap<T, T> = mutableMapOf()

    private var cycle: Iterable<T>? = null

    var hasCycle: Boolean = false
        private set

    init {
        onStack.putAll(marked)
        G.vertices.forEach { v ->
            if (marked[v] != true) {
                if (cycle == null) {
                    dfs(G, v)
                }
            }
        }
    }

    private fun dfs(G: Digraph<T>, s: T) {
        onStack[s] = true
        marked[s] = true
        G.adj(s)?.forEach { w ->
            if (hasCycle) {
                // Returns from the whole dfs call without clearing onStack, and each caller hits
                // the same check on its next neighbour.
                return
            } else {
                if (marked[w] == false) {
                    edgeTo[w] = s
                    dfs(G, w)
                } else if (onStack[w] == true) {
                    // Builds the cycle with s at both ends: for edges a->b and b->a found at s =
                    // b, w = a, the stack reads b, a, b.
                    var x = s
                    val stack = LinkedList<T>()
                    while (x != w) {
                        stack.push(x)
                        x = requireNotNull(edgeTo[x])
                    }
                    stack.push(w)
                    stack.push(s)
                    cycle = stack
                    hasCycle = true
                }
            }
        }
        onStack[s] = false
    }

    fun getCycle(): Iterable<T>? {
        return cycle
    }
}
