/*
 * Base for server request commands whose result arrives as type T. execute() picks a Handler on
 * the main looper or on its own HandlerThread, runs startRequest for network and token checks,
 * then hands off to a subclass hook (download, multipart or async) or fetches the body itself and
 * parses it into resultType. Listener callbacks are posted through mHandler in queue order:
 * onStart, then onResult or onFail, then onFinish. Parameters from add/put are merged once with
 * getParameters(), locale and token in buildParams, while getAllHeader refreshes headers on each
 * call. A result code of 2 resets the token once and re-runs execute.
 */
package com.allerio.apps.popcorn.command.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.TotalLoginOutManager;
import com.allerio.apps.popcorn.command.login.TokenHelper;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.common.BaseVoNoSerializable;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.HttpRequest;
import com.allerio.apps.popcorn.utils.JsonHelper;
import com.allerio.apps.popcorn.utils.LocaleUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import cz.msebera.android.httpclient.NoHttpResponseException;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * T drives the path: exactly File switches on download mode, String returns the raw body, and any
 * other type is parsed from JSON.
 */
public abstract class BaseChocoRequestCommand<T> {
    public static final String HEADER_USER_AGENT = "User-Agent";

    protected final String TAG = getClass().getSimpleName();
    public abstract void cancel(final Context context);
    protected abstract  Map<String, String> getParameters();
    protected abstract String getUrl();
    ResultListener<T> listener;
    protected Class<T> resultType;
    boolean downloadMode = false;
    /**
     * Taken from the constructor's last argument; when true the request is POST and upload
     * progress is reported.
     */
    boolean multipart;
    protected Context context;

    /**
     * True posts callbacks on the main looper and takes the multipart/async branches in execute;
     * false starts handlerThread and fetches on the calling thread.
     */
    boolean useMainLooper = true;
    /**
     * Allows exactly one token-reset retry after result code 2; a second code 2 triggers logout.
     */
    private boolean loginRetryPending = true;

    private Map<String, String> headers;
    private List<ChocoPair<?>> params;
    protected Handler mHandler = null;
    private HandlerThread handlerThread = new HandlerThread("RequestHandlerThread");
    boolean checkToken = true;
    private boolean asyncMode = true;
    /**
     * paramsBuilt and tokenParam let a retry reuse the built list and update only the token value
     * in place.
     */
    private boolean paramsBuilt = false;
    private ChocoPairString tokenParam;
    /**
     * Start time of the last progress update that was posted, used for the 300 ms throttle.
     */
    private long lastProgressTime = 0;
    
    public BaseChocoRequestCommand(ResultListener<T> listener, Context context
    		, Class<T> resultType, boolean useMainLooper, boolean asyncMode, boolean use_https){
		this.listener = listener;
		this.context = context;
		this.resultType = resultType;
		this.headers = new HashMap<>();
		this.params = new ArrayList<>();
		// Class names are compared, so only File itself enables download mode, not a subclass.
		if(File.class.getName().equals(resultType.getName())){
			// 파일 다운로드 모드 함
			this.downloadMode = true;
		}
		this.multipart = use_https;
		this.checkToken = true;
		this.asyncMode = asyncMode;
    }

    public BaseChocoRequestCommand(ResultListener<T> listener, Context context
            , Class<T> resultType, boolean useMainLooper) {
        this(listener, context, resultType, useMainLooper, true, false);
    }

    public BaseChocoRequestCommand(final Context os
			, Class<T> resultType) {
    	this(null, os, resultType, false, false, false);
    }
    
    // 컨텍스트 클래스명과 커맨드 클래스명으로 만든 키
	private String getCommandKey() {
		return context.getClass().getName()+":"+this.getClass().getName();
	}
	
	public void checkToken(boolean val){
		this.checkToken = val;
	}
	
	public void isAsync(boolean async){
		this.asyncMode = async;
	}
	
    private void onErrorIgnored(Throwable t){
    }

     /**
      * Skipped unless multipart and a listener exist, and mHandler must already be set by execute.
      * An update is dropped if it arrives within 300 ms of the last posted one, unless it is
      * final: if one is posted at t, 40/100 at t+200 is dropped, 60/100 at t+301 is posted, and
      * 100/100 always goes out.
      */
     void sendProgress(long writed, long totalSize){
		 if(!multipart) return;
		 if(listener == null) return;
		long now = System.currentTimeMillis();
    	if(writed<totalSize && ((now - lastProgressTime)<=300)){
    		return;
    	}
    	Timber.d(">> onProgress writed: "+writed+", totalSize: "+totalSize);
    	this.mHandler.post(() -> notifyProgress(writed, totalSize));
    	lastProgressTime = now;
    }

    private void notifyProgress(long writed, long totalSize) {
        if (!isContextAlive()) return;
        // Clamps overshoot, so 120 of 100 is reported as 100 of 100.
        if (writed >= totalSize) writed = totalSize;
        listener.onProgress(writed, totalSize);
    }

    public void cancel() {
		if (!isContextAlive()) {
			return;
		}
		Timber.d(">> Request Cancel : " + this.getCommandKey());
		cancelWithContext(context);
	}
    
    /**
     * Posts only a no-op, then onFinish; the finally makes onFinish go out even if logging throws.
     */
    void cancelWithContext(Context context){
		try{
			Timber.d(">> Request Cancel : " + context.toString());
            if(listener != null) {
                mHandler.post(BaseChocoRequestCommand::doNothing);
            }
		}finally{
		    postFinish();
		}
	}
    
    /**
     * Context가 Activity일때 해당 Activity가 살아있는지 여부를 알려준다 
     */
 	boolean isContextAlive(){
 		Boolean isAliveContext = false;
 		if(context instanceof Activity ){
     		Activity otherActivity = (Activity)context;
     		ComponentName topActivity = DeviceUtils.getTopActivity(this.context);

     		if(otherActivity.isFinishing() && (topActivity == null || !stripTrailingUnderscore(topActivity.getClassName()).equals(stripTrailingUnderscore(otherActivity.getClass().getName())))){
     			isAliveContext = false;
     		}else{
     			isAliveContext = true;
     		}
     		Timber.d(">> " + isAliveContext + " / " + (topActivity == null ? null : topActivity.getClassName()) + " / " + otherActivity.getClass().getName());
     	}else{
     		isAliveContext = true;
     	}
 		return isAliveContext;
 	}
    
 	/**
 	 * A dead context drops the result but onFinish is still posted; both go to the same handler,
 	 * so onResult always runs before onFinish.
 	 */
 	void sendToSuccess(final T result) {
		onErrorIgnored(null);
		if(this.listener != null) {
			boolean isAliveContext = isContextAlive();
			Timber.d(">> sendToSucc, isAliveContext:" + isAliveContext);
			if(!isAliveContext) {
				postFinish();
				return;
			}
			mHandler.post(() -> handleResult(result));
			postFinish();
		}else {
			postFinish();
		}
	}

	/**
	 * Codes of 9900 or higher are swallowed with no onResult. For code 2 the onFinish queued by
	 * sendToSuccess still reaches the listener before the retry's onStart, since both are posted
	 * to the same queue.
	 */
	private void handleResult(Object result) {
    	if (result instanceof BaseVo || result instanceof BaseVoNoSerializable) {
			int resultCode = ((BaseVoNoSerializable) result).getResultCodeInt();
			if (resultCode >= 9900) {
				return;
			}

			if (resultCode == 2) {
				if (!loginRetryPending) {
					TotalLoginOutManager.totalLogOut(context, true, true, BaseChocoRequestCommand::onLogoutResult);
					return;
				}

				loginRetryPending = false;
				User user = ChocoApplication.getInstance().getLoginUser();
				if (user != null) {
					// With the stored token cleared, a reissue in doCheckTokenInternal cannot
					// reuse it and must ask the server.
					user.setCreateDt(0L);
					user.setToken(null);
					ChocoApplication.getInstance().getChocoSettings().putUser(user);
				}

				execute();
				return;
			}
		}

		listener.onResult((T) result);
	}

	/**
	 * isRetryable uses isInstance, so subclasses such as ConnectException also count, and a null
	 * error is never retryable.
	 */
	static final HashSet<Class<?>> retryableExceptions = new HashSet<>();
	static {
		// add all retriable exception types
		retryableExceptions.add(NoHttpResponseException.class);
		retryableExceptions.add(SocketException.class);
	}
	boolean isRetryable(HashSet<Class<?>> whitelist, Throwable error) {
		for (Class<?> clazz : whitelist) {
			if (clazz.isInstance(error)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Unlike success, the failure is posted whether or not the context is alive; liveness is only
	 * logged.
	 */
	void sendToFail(final Throwable t) {
		onErrorIgnored(t);
		if(listener != null) {
			Timber.d(">> sendToFail, isAliveContext:" + isContextAlive());
			mHandler.post(() -> notifyFail(t));
			postFinish();
		}else {
			postFinish();
		}
	}

	private void notifyFail(Throwable t) {
		// Both overloads are called, the no-argument one first.
		listener.onFail();
		listener.onFail(isRetryable(retryableExceptions, t));
	}

	private static void onLogoutResult(int resultCode) {
	}

	private static void doNothing() {
	}



	/**
	 * Without a listener nothing is posted; otherwise onFinish queues after any result or failure
	 * posted earlier.
	 */
	private void postFinish() {
    	if(listener != null) {
			mHandler.post(this::notifyFinish);
		}
	}

	private void notifyFinish() {
    	listener.onFinish();
	}

	@SuppressLint("InflateParams")
	private boolean startRequest() {
    	Timber.d(">> Start " + getCommandName());
    	if (!ChocoApplication.hasNetworkConnection()) {
			if(context != null) {
				String errStr = context.getString(R.string.str_common_network_error);
				Timber.w("No internet connection: " + errStr);
				ToastManager.showCardToast(context, context.getString(R.string.str_common_network_error));
			}
			return false;
		}
		if(!isTokenValid()) {
			return false;
		}
		if(listener != null) {
			mHandler.post(this::notifyStart);
		}
		return true;
	}

	private void notifyStart() {
    	listener.onStart();
	}

	private boolean isTokenValid() {
		if(!checkToken) {
			return true;
		}

		String currentToken = TokenHelper.getCurrentToken();
		return doCheckTokenInternal(currentToken);
	}
	/**
	 * An empty current token needs reissue when there is no login user (then false) or the user
	 * has an id; a user with an empty id passes as is. A non-empty token older than 172800000 ms
	 * (48 hours) is expired, e.g. 50 hours gives 180000000 > 172800000. A stored user token is
	 * reused only when not expired; otherwise the server is asked, and an empty reply or a failed
	 * setCurrentToken returns false.
	 */
	public static boolean doCheckTokenInternal(String currentToken) {
		boolean needReissue = false;
		boolean needExpire = false;
		long now = System.currentTimeMillis();
		User loginUser = ChocoApplication.getInstance().getLoginUser();

		if (StringUtils.isEmpty(currentToken)) {
			if (loginUser == null || StringUtils.isNotEmpty(loginUser.getUserId()))
				needReissue = true;
		} else {
			final long tokenTTL = 172800000;
			final long lastSucceedTokenTime = TokenHelper.getLastSucceedIssueTokenDt();
			if (now - lastSucceedTokenTime > tokenTTL) {
				needReissue = true;
				needExpire = true;
			}
		}

		if (needReissue) {
			if (loginUser == null || StringUtils.isEmpty(loginUser.getUserId())) return false;

			if (StringUtils.isNotEmpty(loginUser.getToken()) && !needExpire) {
				TokenHelper.setCurrentToken(loginUser.getToken(), false);
			} else {
				TokenHelper holder = new TokenHelper();
				String tokenFromServer = holder.getTokenFromServer(loginUser);
				if (!StringUtils.isNotEmpty(tokenFromServer)) return false;
				if (!TokenHelper.setCurrentToken(tokenFromServer, true)) return false;
				ChocoApplication.getInstance().getChocoSettings().putUser(loginUser);
			}
		}
		return true;
	}

	abstract void doDownloadFile();

	/**
	 * Download returns null; the blocking and worker paths return the parsed result; the multipart
	 * and async paths return whatever the subclass hook returns.
	 */
	public final T execute(){
		Timber.i("execute(): %s", getCommandName());
		if(useMainLooper) {
			mHandler = new Handler(Looper.getMainLooper());
		}else {
			handlerThread.start();
			mHandler = new Handler(handlerThread.getLooper());
		}
		if(!startRequest()) {
			sendToFail(null);
			return null;
		}
		if(downloadMode) {
			doDownloadFile();
			return null;
		}
		if(!useMainLooper) {
			return executeBlocking();
		}else {
			if(multipart) {
				sendProgress(0, 100);
				return doExecAsyncMultipart();
			}else {
				if(this.asyncMode) {
					return doExecAsyncNormal();
				}else {
					return executeOnWorker();
				}
			}
		}
	}

	/**
	 * Runs executeBlocking on a single-thread executor but waits on get(), so the caller still
	 * blocks. Interruption or execution errors are logged and give null.
	 */
	private T executeOnWorker() {
		ExecutorService es = Executors.newSingleThreadExecutor();
		T result = null;
		FutureTask<T> task = new FutureTask<>(new ResponseTask());
		try{
			es.execute(task);
			result = task.get();
		} catch(InterruptedException e) {
			Timber.e(e);
		} catch(ExecutionException e) {
			Timber.e(e);
		}
		es.shutdown();
		return result;
	}

	abstract T doExecAsyncMultipart();

	abstract T doExecAsyncNormal();

	/**
	 * The result is returned, not posted to the listener. A non-200 status, an empty body, a parse
	 * failure or any exception all give null.
	 */
	private T executeBlocking() {
		T result = null;
		try {
			String bodyStr = fetchResponseBody();
			Timber.d(">> Command Response :" + bodyStr);
			onErrorIgnored(null);
			if(StringUtils.isNotEmpty(bodyStr)) {
				result = parseResponse(bodyStr);
			}
		}catch(Exception e) {
			Timber.w(e.getMessage());
			onErrorIgnored(e);
		}
		return result;
	}

	private String getHttpMethod(){
    	// POST for AbstractPostCommand subclasses, downloads and multipart; GET otherwise.
    	if(this instanceof AbstractPostCommand || downloadMode || multipart){
    		return "POST";
    	}else{
    		return "GET";
    	}
    }

	private class ResponseTask implements Callable<T> {
		@Override
		public T call() throws Exception {
			return executeBlocking();
		}
	}


	private String fetchResponseBody() throws Exception {
		String method = getHttpMethod();
		Map<String, String> params = new HashMap<>();
		// Only string pairs with non-empty values are sent here, so file and stream pairs are
		// ignored on this path.
		for(ChocoPair<?> param : this.buildParams()) {
			if(param instanceof ChocoPairString) {
				String val = (String)param.getValue();
				if(!TextUtils.isEmpty(val)) {
					params.put(param.getName(), val);
				}
			}
		}
		String url = getUrl();
		if("GET".equals(method)) {
			// GET puts the parameters in the query string; POST sends them form-encoded as UTF-8
			// below.
			url = HttpRequest.append(url, params);
		}
		HttpRequest request = HttpClientHelper.getHttpRequest(url, method);

		try {
			request.progress(new ChocoUploadProgress());
			request.headers(getAllHeader());
			if("POST".equals(method)) {
				request.form(params, "UTF-8");
			}
			// uncompress(true) decodes gzip bodies, matching the Accept-Encoding header from
			// getAllHeader.
			int statusCode = request.uncompress(true).code();
			if(HttpURLConnection.HTTP_OK!=statusCode) {
				return null;
			}
			String body = request.body();
			return body;
		} catch (Exception e) {
			Timber.e(e);
			// Errors are rethrown only while the context is alive; otherwise null is returned.
			// disconnect runs on every path.
			if (isContextAlive()) {
				throw e;
			}
			return null;
		} finally {
			try {
				request.disconnect();
			} catch (Exception e) {
				Timber.e(e);
			}
		}
	}

	/**
     * 응답 문자열을 resultType 객체로 변환해서 리턴해준다
     */
    private T parseResponse(String body) {
    	if(TextUtils.isEmpty(body)) return null;

    	// String results are returned unparsed; other types go through JsonHelper, and a parse
    	// failure is logged and gives null.
    	if(String.class.getName().equals(this.resultType.getName())){
    		return (T)body;
    	}else{
    		try{
    			return JsonHelper.getInstance().fromJson(body, this.resultType);
    		}catch(Exception e){
    			Timber.w(e, e.getMessage());
    		}
    	}

    	return null;
    }

    /**
     * Empty or null values are dropped, so they never reach buildParams or the request.
     */
    @SuppressWarnings("unchecked")
	public void add(String name, String value) {
		if(StringUtils.isNotEmpty(value)){
			this.params.add(new ChocoPairString(name, value));
		}
	}

    public void put(String name, String value) {
    	add(name, value);    	
    }

	public void put(String name, File file){
		if(file!=null){
			put(name, file, file.getName());
		}
    }

	@SuppressWarnings("unchecked")
	public void put(String name, File file, String dispName){
		if(file!=null){
			this.params.add(new ChocoPairFile(name, file, dispName));
		}
	}

	/**
	 * 맵의 파일들을 각 키 이름으로 put(File) 한다
	 * @param files
	 */
	public void putFiles(final Map<String, File> files) {
		if (files == null) return;

		// A null map or a null file entry is skipped; the file's own name is used as the display
		// name.
		for (String key : files.keySet()) {
			if(files.get(key) != null)
				put(key, files.get(key), files.get(key).getName());
		}
	}

	public void put(String field, InputStream inputStream, String name, String contentType, long length) {
		if(inputStream!=null){
			this.params.add(new ChocoPairStream(field, inputStream, name, contentType, length));
		}
    }

	private String getCommandName() {
		return this.getClass().getSimpleName();
	}
	/**
	 * Guesses from the file name's extension only, and returns null for names URLConnection does
	 * not recognise.
	 */
	String guessContentType(File file) {
		return URLConnection.guessContentTypeFromName(file.getName());
	}
	
	/**
	 * Routes HttpRequest upload callbacks into the throttled sendProgress.
	 */
	public class ChocoUploadProgress implements HttpRequest.UploadProgress {
		protected ChocoUploadProgress() {}

		@Override
		public void onUpload(long uploaded, long total) {
		    sendProgress(uploaded, total);
		}
	}
	
	List<ChocoPair<?>> buildParams() {
		// Params are built once per command; a retry only brings the token param up to the current
		// token, which the retry after code 2 has issued anew.
		if(paramsBuilt) {
			if(tokenParam != null) tokenParam.setValue(TokenHelper.getCurrentToken());
			return params;
		}
		// First build order: pairs from add/put already in the list, then getParameters() entries
		// skipping empty values and the literal "null", then locale, then token.
		paramsBuilt = true;

		boolean isTokenParamInserted = false;
		Map<String,String> paramMap = getParameters();
		if(paramMap!=null){
			Iterator<String> iter = paramMap.keySet().iterator();
			while(iter.hasNext()){
				String key = iter.next();
				String val = paramMap.get(key);
				if(StringUtils.isEmpty(val) || "null".equals(val)){
					// 공백인 경우는 걍 제외하고 부른다.
					continue;
				}
				if(key.equals("token")){
					isTokenParamInserted = true;
				}
				params.add(new ChocoPairString(key, val));
			}
		}
		params.add(new ChocoPairString("locale", LocaleUtil.getSystemLocale_Lang()));

		if(checkToken) {
			// 강제로 토큰 넣어 주었는데 토큰 넣는 상황이 중복되었을 경우
			if(isTokenParamInserted){
				// When getParameters() already supplies "token", a marker pair is added instead of
				// a second token.
				params.add(new ChocoPairString("tokenERROR", "Duplicated Token Parameter in List<ChocoPair<?>> getAllParams()"));
			}
			// 로그인 상태윈 경우
			else {
				// If the current token is empty on the first build, tokenParam stays null and
				// later retries add no token parameter.
				if (StringUtils.isNotEmpty(TokenHelper.getCurrentToken())) {
					tokenParam = new ChocoPairString("token", TokenHelper.getCurrentToken());
					params.add(tokenParam);
				}
			}
		}

		return params;
	}
	
	/**
	 * The same map is updated in place and never cleared, so entries set by an earlier call, such
	 * as token, remain when this call skips them.
	 */
	public Map<String, String> getAllHeader() {
		// 기본 헤더
		this.headers.put(HEADER_USER_AGENT, DeviceUtils.getUserAgent());
		if(this.context==null){
			headers.put("locale", LocaleUtil.getSystemLocale_Lang());
		}else{
			// Uses the context's configuration locale in its toString form, e.g. "ko_KR".
			headers.put("locale", this.context.getResources().getConfiguration().locale.toString());
		}

		this.headers.put("clientType", "3");
		
		if(checkToken) {
			String token = TokenHelper.getCurrentToken();
			if (StringUtils.isNotEmpty(token)) {
				this.headers.put("token", token);
			}
		}
		// 외부 인증 토큰이 있는 경우에도 처리함
		String weldedexToken = ChocoApplication.getInstance().getWeldedexToken();
		if(StringUtils.isNotEmpty(weldedexToken)) {
			this.headers.put("Authorization", "Bearer " + weldedexToken);
		}

		this.headers.put("DEVICE_MODEL", DeviceUtils.getDeviceName());
		this.headers.put("Accept-Encoding", "gzip, deflate");

		this.headers.put("apiVersion", "4");
		this.headers.put("bN", String.valueOf(DeviceUtils.getVersionCode(ChocoApplication.getInstance())));

		
		return this.headers;
	}

	

	/**
	 * Removes one underscore only when it is the last character: "Main_" gives "Main", "Main__"
	 * gives "Main_", and "A_b" is unchanged.
	 */
	private String stripTrailingUnderscore(String str) {
		int idx = str.lastIndexOf("_");
		if (idx == str.length()-1) {
			return str.substring(0, str.length()-1);
		}
		return str;
	}

}
