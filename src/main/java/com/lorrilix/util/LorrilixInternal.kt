/*
 * Marker for classes, fields, properties and functions, kept in binaries but invisible to
 * reflection.
 */
package com.lorrilix.util

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.BINARY)
annotation class LorrilixInternal
