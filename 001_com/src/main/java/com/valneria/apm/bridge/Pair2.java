/*
 * Immutable pair of two values with value-based equality and a hash that XORs the hashes of both
 * parts.
 */
package com.valneria.apm.bridge;

public class Pair2<L, R> {
    private final L first;
    private final R second;

    public Pair2(L first, R second) {
        this.first = first;
        this.second = second;
    }

    public L getFirst() { return first; }
    public R getSecond() { return second; }

    @Override
    public boolean equals(Object other){
        if(! (other instanceof Pair2)){
            return false;
        }
        Pair2 otherPair = (Pair2)other;
        // Both parts must be non-null, since equals and hashCode call methods on them directly.
        return this.first.equals(otherPair.getFirst()) && this.second.equals(otherPair.getSecond());
    }

    @Override
    public int hashCode() {
        // XOR makes swapped pairs hash alike; for example, (a, b) and (b, a) share a bucket.
        return first.hashCode() ^ second.hashCode();
    }
}
