/*
 * Sends a video upload as a multipart request to the VOD endpoint, building its form values from
 * the held VodInfo through VodUploadParams. The base class takes care of attached files, sending,
 * and parsing the ModelUploadService result.
 */
package com.allerio.apps.popcorn.command.upload;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.upload.ModelUploadService;

import java.util.Map;

/**
 * 동영상 올리기 (multipart). 파일은 putFiles / put 으로 더하고, 글 정보는 VodInfo 의 값으로 보낸다.
 */
public class VideoUploadMultiPartsCommand extends AbstractMultiPartCommand<ModelUploadService> {

    private final VodInfo vodInfo;

    public VideoUploadMultiPartsCommand(ResultListener<ModelUploadService> listener, Context context,
                                        Class<ModelUploadService> responseType, boolean isUseCache, VodInfo vodInfo) {
        super(listener, context, responseType, isUseCache);
        this.vodInfo = vodInfo;
    }

    /**
     * Returns the same VodInfo object that was passed to the constructor, so its values can be
     * read after the request.
     */
    public VodInfo getVodInfo() {
        return vodInfo;
    }

    @Override
    public String getUrl() {
        return ConstApi.Upload.GET_URL_VOD_UPLOAD;
    }

    @Override
    public Map<String, String> getParameters() {
        return VodUploadParams.from(vodInfo);
    }
}
