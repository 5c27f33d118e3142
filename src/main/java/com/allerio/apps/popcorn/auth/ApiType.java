/*
 * Maps each API kind to its base URL, read back through getApiUrl. HttpApiProvider.setApiType
 * receives these constants; logIn and logInAfter share one host.
 */
package com.allerio.apps.popcorn.auth;

public enum ApiType {

	openApi("https://api.service.example"),

	logIn("https://oauth2.service.example"),

	logInAfter("https://oauth2.service.example"),

	uploadImage("http://upload.service.example/home/image_upload"),

	//	ShortUrl 사용
	shortUrl("http://tinyurl.com"),

	//test
	openApiTest("https://api.service.example"),

	cymember("https://member.service.example");

	private final String apiUrl;

	private ApiType(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getApiUrl() {
		return apiUrl;
	}
}
