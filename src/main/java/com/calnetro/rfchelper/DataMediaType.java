/*
 * Holds the pieces of a data URI and writes them back as "data:[mediatype][;base64],data" text.
 * The two found flags decide which parts tovCardDataString emits, so a media type set without its
 * flag is left out.
 */
package com.calnetro.rfchelper;

public class DataMediaType {
	private String data;
	private boolean isBase64;

	private String mediatype;

	private boolean foundData;
	private boolean foundDataMediatype;

	public boolean hasFoundData() {
		return foundData;
	}

	public void setFoundData(boolean foundData) {
		this.foundData = foundData;
	}

	public boolean hasFoundDataMediatype() {
		return foundDataMediatype;
	}

	public void setFoundDataMediatype(boolean foundDataMediatype) {
		this.foundDataMediatype = foundDataMediatype;
	}

	public String getMediatype() {
		return mediatype;
	}

	public void setMediatype(String mediatype) {
		this.mediatype = mediatype;
	}

	public boolean hasBase64() {
		return isBase64;
	}

	public void setBase64(boolean isBase64) {
		this.isBase64 = isBase64;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	/**
	 * Returns an empty string when foundData is false. Example: both found flags true, mediatype
	 * "image/png", base64 true and data "AAA" give "data:image/png;base64,AAA"; a null data is
	 * appended as "null".
	 */
	public String tovCardDataString() {
		StringBuilder sb = new StringBuilder();
		if (hasFoundData()) {
			sb.append("data:");
			if (hasFoundDataMediatype()) {
				sb.append(this.getMediatype());
			}
			if (hasBase64()) {
				sb.append(";base64");
			}
			sb.append(",");
			sb.append(this.getData());
		}
		return sb.toString();
	}
}
