/*
 * Declares an empty holder class with an empty nested permission class.
 */
package com.norsavik.tagg;

public final class Manifest {
    public static final class permission {
    }
}
