/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valneria.apm.bridge;

class Stub {
}
