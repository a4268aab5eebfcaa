/*
 * Holds one WebDAV collection's URL, display name, color and read-only flag, and uses the URL as
 * its identity for equality and hashing. The getters derive display values: the name falls back to
 * the URL, and the URL falls back to fixed placeholder text, while the stored fields stay
 * unchanged. The URL and read-only flag are set only at construction.
 */
package com.talbenia.webdavbase;

import com.valretor.StringUtilsNew;

public class WebDavServerCollection {
	private String		collectionUrl;
	private boolean		isReadOnly;
	private String		collectionName;
	private String		collectionColor;

	public WebDavServerCollection(String collectionUrl, String collectionName, String collectionColor, boolean isReadOnly) {
		setCollectionUrl(collectionUrl);
		setCollectionName(collectionName);
		setCollectionColor(collectionColor);
		this.isReadOnly = isReadOnly;
	}

	public WebDavServerCollection(WebDavServerCollection webDavServerCollection) {
		// Copies through the getters, so the copy stores the derived name and the placeholder URL
		// instead of the raw fields.
		this(webDavServerCollection.getCollectionUrl(), webDavServerCollection.getCollectionName(), webDavServerCollection.getCollectionColor(), webDavServerCollection.isReadOnly());
	}

	@Override
	public boolean equals(Object anotherServerCollection) {
		// check for null value and type
		if(anotherServerCollection == null || anotherServerCollection instanceof WebDavServerCollection == false)
			return false;

		// check for equality with itself
		if(anotherServerCollection == this)
			return true;

		// return eq
		return StringUtilsNew.EqualsIgnoreNull(this.getCollectionUrl(), ((WebDavServerCollection)anotherServerCollection).getCollectionUrl());
	}

	public String getCollectionColor() {
		return collectionColor;
	}

	public String getCollectionName() {
		// A null or empty stored name makes this return the URL, or the placeholder text when the
		// URL is empty too.
		return !StringUtilsNew.IsNullOrEmpty(collectionName) ? StringUtilsNew.ReplaceHTMLQuotes(collectionName) : getCollectionUrl();
	}

	public String getCollectionUrl() {
		return !StringUtilsNew.IsNullOrEmpty(collectionUrl) ? collectionUrl : "No url reported by the server";
	}

	@Override
	public int hashCode() {
		// Hashes the same getter value that equals compares, so collections without a URL share
		// the placeholder's hash.
		return getCollectionUrl() != null ? getCollectionUrl().hashCode() : 0;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public boolean IsValid() {
		// Reads the raw field because the getter never yields an empty URL.
		return !StringUtilsNew.IsNullOrEmpty(collectionUrl);
	}

	/**
	 * Override the collection name, unless the given name is null or empty.
	 * 
	 * @param collectionName
	 *            name for the collection
	 */
	public void overrideCollectionName(String collectionName) {
		if(!StringUtilsNew.IsNullOrEmpty(collectionName))
			this.collectionName = collectionName;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so nulls appear here in place of the getters' fallbacks.
		return "{" +
				"collectionUrl='" + collectionUrl + '\'' +
				", collectionName='" + collectionName + '\'' +
				", collectionColor='" + collectionColor + '\'' +
				", isReadOnly=" + isReadOnly +
				'}';
	}

	public void setCollectionColor(String collectionColor) {
		this.collectionColor = collectionColor;
	}

	private void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	private void setCollectionUrl(String collectionUrl) {
		this.collectionUrl = collectionUrl;
	}
}
