/*
 * Parses the text and bytes after a property prefix into a supplied element of type T.
 */
package com.calnetro.interfaces;

import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public interface IvCardStrategie<T>
{
	void Parse(vCardVersion version, T element, String dataAfterStartsWith, List<Byte> doubleEncodedBytes);
}
