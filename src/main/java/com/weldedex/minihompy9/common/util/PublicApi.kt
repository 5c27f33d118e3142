package com.weldedex.minihompy9.common.util

/**
 * Marks a member that is part of the public surface even when nothing in the project calls it.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FIELD)
annotation class PublicApi
