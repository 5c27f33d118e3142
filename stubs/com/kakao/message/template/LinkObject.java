// Stand-in for the Kakao SDK 1.x (com.kakao.sdk:kakaolink, only on the vendor repository; share SDK not rebuilt): message.template.LinkObject and its
// Builder.
package com.kakao.message.template;

public class LinkObject {
  private final String webUrl;
  private final String mobileWebUrl;

  private LinkObject(Builder builder) {
    webUrl = builder.webUrl;
    mobileWebUrl = builder.mobileWebUrl;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getWebUrl() {
    return webUrl;
  }

  public String getMobileWebUrl() {
    return mobileWebUrl;
  }

  public static class Builder {
    private String webUrl;
    private String mobileWebUrl;

    public Builder setWebUrl(String webUrl) {
      this.webUrl = webUrl;
      return this;
    }

    public Builder setMobileWebUrl(String mobileWebUrl) {
      this.mobileWebUrl = mobileWebUrl;
      return this;
    }

    public LinkObject build() {
      return new LinkObject(this);
    }
  }
}
