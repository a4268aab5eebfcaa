/*
 * Parses a line that may start with one of several prefixes, receiving the matched prefix with the
 * remaining text and bytes.
 */
package com.calnetro.interfaces;

import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public interface IMultiStartsWithParsePreservation
{
	void Parse(vCardVersion version, String identifiedStartsWith, String startsWithRemoved, List<Byte> bytes);
}
