/*
 * Holds Open Graph metadata read for a URL (image, type, site name, title, URL and description),
 * plus the URL that was requested. It provides plain getters and setters and a toString for
 * logging.
 */
package com.weldedex.minihompy.write.data;

public class UrlMetaData {
    /**
     * A title equal to this text can be compared against og_title to detect a not-found page.
     */
    public static final String TITLE_404_NOT_FOUND = "404 Not Found";

	public String og_image;
	public String og_type;
	public String og_site_name;
	public String og_title;
	public String og_url;
	public String og_description;

	/**
	 * The URL that was asked for, stored apart from og_url. The page's own og:url can differ from
	 * it.
	 */
	public String requestUrl;

	public String getOg_image() {
		return og_image;
	}
	public void setOg_image(String og_image) {
		this.og_image = og_image;
	}
	public String getOg_type() {
		return og_type;
	}
	public void setOg_type(String og_type) {
		this.og_type = og_type;
	}
	public String getOg_site_name() {
		return og_site_name;
	}
	public void setOg_site_name(String og_site_name) {
		this.og_site_name = og_site_name;
	}
	public String getOg_title() {
		return og_title;
	}
	public void setOg_title(String og_title) {
		this.og_title = og_title;
	}
	public String getOg_url() {
		return og_url;
	}
	public void setOg_url(String og_url) {
		this.og_url = og_url;
	}
	public String getOg_description() {
		return og_description;
	}
	public void setOg_description(String og_description) {
		this.og_description = og_description;
	}

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		String logStr = sb.append("[Response]\n")
				.append("og_image").append(og_image).append("\n")
				.append("og_type").append(og_type).append("\n")
				.append("og_site_name").append(og_site_name).append("\n")
				.append("og_title").append(og_title).append("\n")
				.append("og_url").append(og_url).append("\n")
				.append("og_description").append(og_description).append("\n")
				.toString();

		return logStr;
	}
}
