/*
 * Splits a "data:" URI string into a DataMediaType. The prefix is matched in any case, the text
 * before the first comma becomes the media type, a trailing ";base64" segment sets the base64
 * flag, and the text after the comma becomes the data. Each TryParseDataMediatype call replaces
 * the held result, so getMediaDataType reflects only the last call.
 */
package com.calnetro.rfchelper;

public class ParseDataMediatype {
	private DataMediaType mediaDataType;

	public ParseDataMediatype() {
		super();
		this.setMediaDataType(new DataMediaType());
	}

	/**
	 * value must not be null. Without a comma only foundData is set and data stays null. Example:
	 * "data:text/plain;base64,SGk=" gives mediatype "text/plain", base64 true and data "SGk=".
	 */
	public void TryParseDataMediatype(String value) {
		this.setMediaDataType(new DataMediaType());
		if (value.toUpperCase().startsWith("DATA:")) {
			this.getMediaDataType().setFoundData(true);
			String dataPart = value.substring("DATA:".length());
			String dataPartToUpper = dataPart.toUpperCase();
			int typeSpliterPos = dataPart.indexOf(",");
			if (typeSpliterPos != -1) {
				if (typeSpliterPos != 0) {
					String dataType = dataPart.substring(0, typeSpliterPos);
					// Only the last ';' segment is compared with ";BASE64", so earlier parameters
					// stay inside the media type, e.g. "a;charset=x;base64" gives "a;charset=x".
					int startPosBase64Check = dataType.lastIndexOf(";");
					if (startPosBase64Check != -1) {
						String parsHelper = dataType
								.substring(startPosBase64Check);
						if (parsHelper.toUpperCase().equals(";BASE64")) {
							this.getMediaDataType().setBase64(true);
							if (startPosBase64Check != 0) {
								this.getMediaDataType()
										.setFoundDataMediatype(true);
								this.getMediaDataType().setMediatype(
										dataType.substring(0,
												startPosBase64Check));
							}

						} else {
							this.getMediaDataType().setFoundDataMediatype(true);
							this.getMediaDataType().setMediatype(dataType);
						}
					} else {
						this.getMediaDataType().setFoundDataMediatype(true);
						this.getMediaDataType().setMediatype(dataType);
					}
				}
				// Runs for an empty type part too, e.g. "data:,abc" leaves the media-type flag
				// false and sets data "abc".
				String encodedValue = dataPart.substring(typeSpliterPos + 1);
				this.getMediaDataType().setData(encodedValue);
			}
		}
	}

	public DataMediaType getMediaDataType() {
		return mediaDataType;
	}

	private void setMediaDataType(DataMediaType mediaDataType) {
		this.mediaDataType = mediaDataType;
	}
	
}
