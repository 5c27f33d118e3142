// Stand-in for the Kakao SDK 1.x (com.kakao.sdk:kakaolink, only on the vendor repository; share SDK not rebuilt): message.template.TemplateParams.
package com.kakao.message.template;

public interface TemplateParams {
  String getObjectType();
}
