/*
 * Empty listener interface; it declares no callbacks for implementers.
 */
package com.weldedex.minihompy.write.upload;

public interface WriteRecommandDateAdapter$OnWriteEventListener {

    }
