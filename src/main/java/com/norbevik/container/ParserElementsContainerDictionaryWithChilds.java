package com.norbevik.container;

import com.listutils.ArrayHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserElement;

/**
 * This class can hold childs or allows to create three structures. During a
 * clear or other operations it will take all childs and calls a clear on them
 * as well. The removal of entries is only handed to the childs if the
 * removedeep method is used.<br>
 * <b>!Note!</b> This class is highly experimental will only allow childrens of
 * the same type.
 *
 * @param <ChildContainerType>
 *            Type of the childs.
 */
public abstract class ParserElementsContainerDictionaryWithChilds<ChildContainerType extends ParserElementsContainer>
		extends ParserElementsContainerDictionary {

	/**
	 * Creates a new instance of the class childs which allows to build up a three
	 * structure.
	 *
	 * @param container
	 *            Type which should be added to the dictionary.
	 */
	public ParserElementsContainerDictionaryWithChilds(final IElementType container) {
		super(container);
	}

	/**
	 * Checks if there are any entries in the child container.
	 *
	 * @return False if the container is null or empty otherwise true.
	 */
	public boolean hasChildEntries() {
		// ReturnOrInitChildContainer may create the child container, so even this query can
		// initialise it.
		final ChildContainerType childContainer = ReturnOrInitChildContainer();
		return childContainer != null && !childContainer.IsEmpty();
	}

	/**
	 * Adds the given element to the child container.
	 *
	 * @param toAdd
	 *            Element to add.
	 */
	public void AddToChildContainer(final IParserElement toAdd) {
		final ChildContainerType childContainer = ReturnOrInitChildContainer();
		// If the subclass returns no child container, the element is dropped without notice.
		if (childContainer != null) {
			childContainer.AddElement(toAdd);
		}
	}

	/**
	 * Removes the element with the given type from the child container.
	 *
	 * @param container
	 *            Type of the element to remove.
	 */
	public void RemoveFromChildContainer(final IElementType container) {
		final ChildContainerType childContainer = ReturnOrInitChildContainer();
		if (childContainer != null) {
			childContainer.RemoveElement(container);
		}
	}

	/**
	 * Removes all elements that have the given type including the childs of direct
	 * and recursive childs of this element.
	 *
	 * @param toRemove
	 *            Type to remove.
	 */
	public void RemoveDeep(final IElementType toRemove) {
		// Removes at this level and in the child container first, then recurses. The child container is part of
		// GetAllElements only when non-empty, so it is recursed into only if it is itself a
		// ParserElementsContainerDictionaryWithChilds.
		RemoveElement(toRemove);
		RemoveFromChildContainer(toRemove);
		final IParserElement[] parserElements = GetAllElements();
		if (ArrayHelper.HasValues(parserElements)) {
			for (final IParserElement element : parserElements) {
				if (element instanceof ParserElementsContainerDictionaryWithChilds<?>) {
					((ParserElementsContainerDictionaryWithChilds<?>) element).RemoveDeep(toRemove);
				}
			}
		}
	}

	/**
	 * Gets a list of all available elements.
	 *
	 * @return List of all parser elements.
	 */
	@Override
	public IParserElement[] GetAllElements() {
		// Fills in the parser elements backing this container.
		final IParserElement[] containerParserElementsList = super.GetAllElements();

		if (hasChildEntries()) {
			// The child container goes in one extra slot after the dictionary's own elements.
			// Three entries plus a non-empty child give an array of length 4, with the child
			// container last.
			final IParserElement[] parserElementsWithChild = new IParserElement[containerParserElementsList.length + 1];
			System.arraycopy(containerParserElementsList, 0, parserElementsWithChild, 0,
					containerParserElementsList.length);
			// Expects ReturnOrInitChildContainer to hand back the same instance that
			// hasChildEntries just checked.
			parserElementsWithChild[containerParserElementsList.length] = ReturnOrInitChildContainer();
			return parserElementsWithChild;
		}

		return containerParserElementsList;
	}

	/**
	 * Clears the element container.
	 */
	@Override
	public void clear() {
		super.clear();
		// An empty or absent child container has nothing to clear, so it is skipped.
		if (hasChildEntries()) {
			ReturnOrInitChildContainer().clear();
		}
	}

	/**
	 * Returns the given container or a new one if the instance is null and must be
	 * initialized in the method. If you handle several container in one container
	 * id's might be the same. In the case you want to return several container you
	 * need to have a three structure and the getallelements just must be
	 * overwritten.
	 *
	 * @return Container this element should have.
	 */
	public abstract ChildContainerType ReturnOrInitChildContainer();
}
