/*
 * Registers a pass-through loader for ApngDecoder models: UnitModelLoader hands the decoder itself
 * on as the data, so nothing is fetched.
 */
package com.weldedex.minihompy9.common.image.apng.load

import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.UnitModelLoader
import com.weldedex.minihompy9.common.image.apng.decoder.ApngDecoder

class ApngModelLoaderFactory : ModelLoaderFactory<ApngDecoder, ApngDecoder> {

    override fun build(multiFactory: MultiModelLoaderFactory): UnitModelLoader<ApngDecoder> {
        return UnitModelLoader.getInstance<ApngDecoder>()!!
    }

    /**
     * The factory holds no state, so there is nothing to release.
     */
    override fun teardown() {
        // Do nothing.
    }

}
