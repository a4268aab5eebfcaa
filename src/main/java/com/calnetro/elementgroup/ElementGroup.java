/*
 * Holds the elements of one vCard group, such as all lines that share a prefix like "item1.".
 * Parsing strips the group part off a line, looks up a parser by element name and adds the parsed
 * element to this dictionary container. Printing does the reverse: each child's text gets the
 * first group name and a dot in front of it. The group names also serve as the starts-with values
 * that decide which lines belong to this group.
 */
package com.calnetro.elementgroup;

import com.listutils.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerDictionary;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.stringparser.FoundParser;
import com.calnetro.stringparser.ParseGenerator;
import com.calnetro.vcardversion.vCardVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementGroup extends vCardContainerDictionary implements IvCardParseElementCloneable {
    /**
     * The initial empty map is replaced by SetParsers in the constructor, so each group holds the
     * map returned by ParseGenerator.GetParser.
     */
    private Map<String, IvCardParseElementCloneable> availableParsers = new HashMap<>();

    public ElementGroup(String... elementGroupName) {
        super(ElementType.ElementGroup);
        this.elementGroupName = ArrayHelper.UnlimitedArgumentsNullChecker(elementGroupName);
        this.SetParsers();
    }

    private void SetParsers() {
        availableParsers = ParseGenerator.GetParser();
    }

    private String[] elementGroupName;

    public String[] getElementGroupName() {
        return elementGroupName;
    }

    @Override
    public String toStringConcrete(vCardVersion version) {
        // Children whose text is null or empty are skipped, so they leave no bare "item1." line
        // behind.
        IvCardElement[] elements = this.GetAllElements();
        StringBuilder builder = new StringBuilder();
        for (IvCardElement current : elements) {
            String all = current.toString(version);
            if (!StringUtilsNew.IsNullOrEmpty(all)) {
                // Only the first group name is written, even when several are held.
                builder.append(ArrayHelper.ReturnFirstOrNothing(this.elementGroupName));
                builder.append(".");
                builder.append(all);
                // Containers get no CRLF here. Every other element is ended with one.
                if (!(current instanceof vCardContainer))
                    builder.append("\r\n");
            }
        }

        return builder.toString();
    }

    /**
     * Parse a string into the vCardParseElement.
     *
     * @param version
     * @param toParse the string to parse
     * @param debugInformations
     */
    @Override
    public void Parse(vCardVersion version, String toParse, List<Byte> debugInformations) {
        // A line without a group prefix gives null, and nothing is added.
        ContactParseElementGroup parts = ElementGroupParserHelper.TryGetParseForElementGroup(toParse);
        if (parts != null) {
            // The lookup uses the element name after the dot. For "item1.TEL:123" it searches for
            // "TEL".
            FoundParser element = ParseGenerator.TryGetParser(this.availableParsers, parts.getElementType(), toParse, false);
            if (parts.getGroupData() != null && element != null && element.hasParser()) {
                // The parser receives the text after the dot, "TEL:123" in that example, not the
                // whole line. The element is added only after it has been parsed.
                element.getParserToParser().Parse(version, parts.getGroupData(), null);
                this.AddElement(element.getParserToAdd());
            }
        }
    }

    /**
     * Returns the string which indicates the start of the vCardParseElement. String.Empty is valid for Start
     *
     * @return
     */
    @Override
    public String[] GetStartsWith() {
        return this.elementGroupName;
    }

    @Override
    public boolean CompareStartsWith(String toCompare) {
        // toCompare must be non-null, because it is upper-cased before the lookup.
        return StringUtilsNew.ContainsIgnoreNullAndCase(this.GetStartsWith(), toCompare.toUpperCase());
    }

    /**
     * Returns a current element with all current datas excluded
     */
    @Override
    public ElementGroup CloneWithoutData() {
        // The copy keeps the group names but gets no elements and a fresh parser map.
        return new ElementGroup(this.elementGroupName);
    }

    @Override
    public boolean HasDefinedStartsWith() {
        return ArrayHelper.HasValues(this.elementGroupName);
    }
}
