package com.norbevik.parserinformation;

import com.norbevik.container.ContainerHelper;
import com.norbevik.interfaces.IElementType;

/**
 * ElementTypes used to save the parsed informations in the container.
 *
 */
public enum ElementTypeParserInformation implements IElementType {
	/**
	 * Element type for the parser information list.
	 */
	ParserInformationList,
	/**
	 * Element type for the parser information.
	 */
	ParserInformation(ParserInformationList),
	/**
	 * Element type for the parser information containing parsed data.
	 */
	ContainerParsedData,
	/**
	 * Element type for the parser information containing hash data.
	 */
	ContainerHash;

	/**
	 * List type this element belongs to as a child, or null.
	 */
	private IElementType listForChild;

	/**
	 * Creates a new element type that is not a baby of something.
	 */
	private ElementTypeParserInformation() {
		// No parent means the type is stored as a direct entry rather than inside a list.
		listForChild = null;
	}

	/**
	 * Creates a new element type that has a parrent as a type.
	 *
	 * @param toParrentType
	 *            Type of the enum listForChild.
	 */
	private ElementTypeParserInformation(final IElementType toParrentType) {
		// ParserInformation passes ParserInformationList here. That constant is declared first
		// because an enum constant argument cannot refer to a constant declared after it.
		listForChild = toParrentType;
	}

	/**
	 * Returns the string value to build up the dictionary key for the storage of
	 * the elements.
	 *
	 * @return String representation for the ParserInformation.
	 */
	@Override
	public String getTypeForDictionaryKey() {
		return ContainerHelper.GetDicKey(this);
	}

	/**
	 * Gets the base string value for the key generation in generic lists as
	 * dictionary key.
	 *
	 * @return toString of the enum is returned.
	 */
	@Override
	public String getBaseValueForKeyGeneration() {
		// The enum name is used, so renaming a constant changes every generated dictionary key.
		return toString();
	}

	/**
	 * Returns the list type this element is a child of.
	 *
	 * @return The parent list type, or null for direct entries.
	 */
	@Override
	public IElementType GetListOfChildType() {
		// Only ParserInformation has a parent here; every other constant returns null.
		return listForChild;
	}
}
