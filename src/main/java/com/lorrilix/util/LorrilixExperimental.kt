/*
 * Marker annotation, kept in compiled classes but not visible to reflection.
 */
package com.lorrilix.util

@Retention(AnnotationRetention.BINARY)
annotation class LorrilixExperimental
