/*
 * Runs once for each request as Retrofit builds it; the fixed headers always go on, while the
 * token, Authorization and bN headers depend on the state at that moment.
 */
package unnamed;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.login.TokenHelper;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.weldedex.lib.network.HttpApiProvider;

import org.apache.commons.lang3.StringUtils;

import retrofit.RequestInterceptor;

/**
 * Adds the app's common headers to every request of an HttpApiProvider adapter: client type, the
 * session token, the bearer token of the external login, device model, API version and build
 * number. Tokens are read when each request is built, so a later sign-in is picked up.
 */
public class HeaderRequestInterceptor implements RequestInterceptor {
    private final HttpApiProvider provider;

    public HeaderRequestInterceptor(HttpApiProvider provider) {
        this.provider = provider;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("clientType", "3");
        // A null or empty token sends no token header at all, rather than an empty one.
        String token = TokenHelper.getCurrentToken();
        if (StringUtils.isNotEmpty(token)) {
            request.addHeader("token", token);
        }
        ChocoApplication app = ChocoApplication.getInstance();
        // Without an application instance there is no external token, so Authorization is left
        // out.
        String weldedexToken = app != null ? app.getWeldedexToken() : null;
        if (StringUtils.isNotEmpty(weldedexToken)) {
            // The value is the provider's bearer prefix followed directly by the token, with no
            // separator added here.
            request.addHeader("Authorization", HttpApiProvider.getBearerPrefix() + weldedexToken);
        }
        request.addHeader("DEVICE_MODEL", DeviceUtils.getDeviceName());
        request.addHeader("apiVersion", "4");
        // bN needs a Context to get the version code, so it is sent only when the application
        // instance exists.
        if (app != null) {
            request.addHeader("bN", String.valueOf(DeviceUtils.getVersionCode(app)));
        }
    }
}
