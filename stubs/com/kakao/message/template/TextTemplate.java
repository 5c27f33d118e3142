// Stand-in for the Kakao SDK 1.x (com.kakao.sdk:kakaolink, only on the vendor repository; share SDK not rebuilt): message.template.TextTemplate and its
// Builder.
package com.kakao.message.template;

public class TextTemplate implements TemplateParams {
  private final String text;
  private final LinkObject link;

  private TextTemplate(Builder builder) {
    text = builder.text;
    link = builder.link;
  }

  public static Builder newBuilder(String text, LinkObject link) {
    return new Builder(text, link);
  }

  @Override public String getObjectType() {
    return "text";
  }

  public String getText() {
    return text;
  }

  public LinkObject getLink() {
    return link;
  }

  public static class Builder {
    private final String text;
    private final LinkObject link;

    Builder(String text, LinkObject link) {
      this.text = text;
      this.link = link;
    }

    public TextTemplate build() {
      return new TextTemplate(this);
    }
  }
}
