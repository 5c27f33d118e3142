// Stand-in for the Kakao SDK 1.x (com.kakao.sdk:kakaolink, only on the vendor repository; share SDK not rebuilt): kakaolink.v2.KakaoLinkResponse.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
  private final String templateId;

  KakaoLinkResponse(String templateId) {
    this.templateId = templateId;
  }

  public String getTemplateId() {
    return templateId;
  }
}
