/*
 * Stand-in for Glide's Transition: the stand-in loader shows resources at once, so it passes none.
 */
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
