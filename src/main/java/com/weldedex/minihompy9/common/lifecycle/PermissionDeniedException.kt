/*
 * Subclass of SecurityException that takes only a message.
 */
package com.weldedex.minihompy9.common.lifecycle

class PermissionDeniedException(message: String) : SecurityException(message)
