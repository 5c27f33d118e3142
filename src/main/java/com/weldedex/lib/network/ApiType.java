/*
 * Maps each remote service the library calls to the base URL that HttpApiProvider uses as its REST
 * endpoint. Several constants share the same host, so choosing between them changes only the
 * constant, not the address.
 */
package com.weldedex.lib.network;

public enum  ApiType {
    openApi("https://api.socialapp.example"),
    logIn("https://oauth2.socialapp.example"),
    logInAfter("https://oauth2.socialapp.example"),
    uploadImage("https://upload.socialapp.example/home/image_upload"),
    uploadImageExif("https://upload.socialapp.example/common/E2/Mobile/upload_photo_tool_OK2.asp"),
    shortUrl("https://tinyurl.com"),
    openApiTest("https://api.socialapp.example");

    private final String apiUrl;

    ApiType(String str) {
        apiUrl = str;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }
}
