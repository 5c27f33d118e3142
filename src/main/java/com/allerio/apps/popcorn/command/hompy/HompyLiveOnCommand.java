/*
 * Command for the hompy live-on endpoint whose reply is parsed into HompyLiveOnModel, a type taken
 * from the ui.hompy package rather than the model packages.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.ui.hompy.HompyLiveOnModel;

import java.util.Map;

/**
 * Hompy Header Live On Command
 * 홈피 Live on
 *
 */
public class HompyLiveOnCommand extends AbstractPostCommand<HompyLiveOnModel> {

    /**
     * All four arguments go to the superclass as given.
     */
    public HompyLiveOnCommand(ResultListener<HompyLiveOnModel> listener, Context context, Class<HompyLiveOnModel> clazz,
            boolean callback) {
        super(listener, context, clazz, callback);
    }

    @Override
    public String getUrl() {
        return ConstApi.Hompy.API_HOMPY_LIVE_ON;
    }

    @Override
    public Map<String, String> getParameters() {
        // Returns null, so this class supplies no parameter map.
        return null;
    }
}
