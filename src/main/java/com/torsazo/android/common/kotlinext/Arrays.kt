/*
 * Adds isNullOrEmpty to each of the eight primitive array types, since Kotlin gives those types no
 * common array supertype to extend once; every version returns true when the receiver is null or
 * has size 0, and false otherwise.
 */
package com.torsazo.android.common.kotlinext

/**
 *
 * (null or empty).
 *
 */
public fun ByteArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun ShortArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun IntArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun LongArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun FloatArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun DoubleArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun BooleanArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}

public fun CharArray?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}
