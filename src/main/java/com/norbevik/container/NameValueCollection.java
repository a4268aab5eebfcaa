package com.norbevik.container;

import com.norbevik.logger.ParserLogger;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A name value collection to save all the different parser elements localy.
 * Use the Parserelementcontainer if you want to save multiple items with the
 * same name.
 */
public class NameValueCollection {
	private boolean logNotUsedKeys;
	/**
	 * Each value is stored together with its runtime class so that GetValue can compare the exact
	 * class on retrieval.
	 */
	private HashMap<String, Pair<Class<? extends Object>, Object>> _hashMapCollection;

	/**
	 * Creates a new instance of the {@link NameValueCollection}.
	 * 
	 * @param logUnknownKeys
	 *            if true unknown keyvalues will be logged
	 */
	public NameValueCollection(final boolean logUnknownKeys) {
		logNotUsedKeys = logUnknownKeys;
		_hashMapCollection = new HashMap<String, Pair<Class<? extends Object>, Object>>();
	}

	/**
	 * Clears the element container.
	 */
	public void clear() {
		_hashMapCollection.clear();
	}

	/**
	 * Returns true if the container is empty.
	 * 
	 * @return Empty or not
	 */
	public boolean IsEmpty() {
		return _hashMapCollection.size() == 0;
	}

	/**
	 * Adds a new key value pair of a certain parser element.
	 * 
	 * @param <T>
	 *            Gneric type of the value
	 * @param key
	 *            Key of the parsed element.
	 * @param value
	 *            Value of the Key of the parsed element.
	 */
	public <T> void Add(final String key, final T value) {
		// value.getClass() is called, so a null value throws NullPointerException. Adding an
		// existing key replaces the previous pair.
		_hashMapCollection.put(key, new Pair<Class<?>, Object>(value.getClass(), value));
	}

	/**
	 * Gets the data from the container by parameter.
	 * 
	 * @param <T>
	 *            Generic type.
	 * @param key
	 *            Key to get the data.
	 * @param type
	 *            Type to get back.
	 * @return Data or null
	 */
	@SuppressWarnings("unchecked")
	public <T> T GetValue(final String key, final Class<? extends Object> type) {
		// Defaults to checking the type, so the stored class must equal the requested one.
		return GetValue(key, type, true);
	}

	/**
	 * Gets the data from the container by parameter.
	 * 
	 * @param <T>
	 *            Generic type.
	 * @param key
	 *            Key to get the data.
	 * @param type
	 *            Type to get back.
	 * @param checkType
	 *            Do you want to check the class type?
	 * @return Data or null
	 */
	@SuppressWarnings("unchecked")
	public <T> T GetValue(final String key, final Class<? extends Object> type, final boolean checkType) {
		Object reVal = null;

		// A missing key yields null; it is logged only when logUnknownKeys was true at
		// construction.
		if (ContainsKey(key)) {
			Pair<Class<? extends Object>, Object> pairObj = _hashMapCollection.get(key);
			if (checkType) {
				// Exact class equality, not assignability: a stored Integer matches Integer.class
				// but not Number.class. On a mismatch null is returned and an error is logged.
				if (pairObj.first.equals(type)) {
					reVal = pairObj.second;
				} else {
					ParserLogger.Error("NameValueCollection Type missmatch during get value. Key:" + key + " Class:"
							+ type.toString());
				}
			} else {
				try {
					reVal = pairObj.second;
				} catch (final ClassCastException castException) {
					// To ensure that the class can try to cast but it might go wrong.
					ParserLogger.Error("Class cast issue without check class type! Key:" + key + " Class:"
							+ type.toString());
				}
			}
		} else if (logNotUsedKeys) {
			ParserLogger.Error("NameValueCollection Key not in use by name value collection. Key:" + key + " Class:"
					+ type.toString());
		}
		// The cast to T is unchecked, so a wrong T surfaces as a ClassCastException at the
		// caller's assignment, not in this method.
		return (T) reVal;
	}

	/**
	 * Tries to get the value from the name value container.
	 * 
	 * @param <T>
	 *            Generic type.
	 * @param key
	 *            Key to get the data.
	 * @param type
	 *            Type to get back.
	 * @return Data or null
	 */
	public <T> T TryGetValue(final String key, final Class<? extends Object> type) {
		return TryGetValue(key, type, true);
	}

	/**
	 * Tries to get the value from the name value container.
	 * 
	 * @param <T>
	 *            Generic type.
	 * @param key
	 *            Key to get the data.
	 * @param type
	 *            Type to get back.
	 * @param checkType
	 *            Do you want to ensure the type or not?
	 * @return Data or null
	 */
	public <T> T TryGetValue(final String key, final Class<? extends Object> type, final boolean checkType) {
		try {
			// Any runtime exception from GetValue, such as one raised while building a log
			// message, is logged and turned into null.
			return GetValue(key, type, checkType);
		} catch (final Exception ex) {
			ParserLogger.Log(ex, "Error try getting value at name value collection.");
			return null;
		}
	}

	/**
	 * Checks if the key is in use by the name value collection.
	 * 
	 * @param key
	 *            Key to get value for.
	 * @return True if contains key.
	 */
	public boolean ContainsKey(final String key) {
		return _hashMapCollection.containsKey(key);
	}

	/**
	 * Gets the iterator to travers the collection.
	 * 
	 * @return Iterator.
	 */
	public Iterator GetIterator() {
		// The iterator walks the live map; its entries are String keys mapped to Pair of class and
		// value.
		return _hashMapCollection.entrySet().iterator();
	}

	/**
	 * Removes an element by key.
	 * 
	 * @param key
	 *            Key to remove element at.
	 */
	public void RemoveElement(final String key) {
		// Removing a missing key changes nothing and is only logged when logging of unknown keys
		// is on.
		if (ContainsKey(key)) {
			_hashMapCollection.remove(key);
		} else if (logNotUsedKeys) {
			ParserLogger.Error("NameValueCollection Key not in use by name value collection. Key:" + key);
		}
	}

	/**
	 * Gets the size of the collection.
	 * 
	 * @return Size.
	 */
	public int Size() {
		return _hashMapCollection.size();
	}
}
