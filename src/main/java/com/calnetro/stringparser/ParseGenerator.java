/*
 * Builds the table that maps the property name at the start of a vCard line to the parser element
 * that handles it, and looks names up in it. GetParser creates fresh parser instances on every
 * call and stores each one under every string it reports from GetStartsWith, in a case-insensitive
 * TreeMap. Two placeholder keys hold the unrecognized-line parser and the element-group parser.
 * TryGetParser falls back from the exact name to the "X-" entry or the group parser, then to the
 * unrecognized parser. Custom parsers registered through SetCustomParser are added to each new
 * table.
 */
package com.calnetro.stringparser;

import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ContactParseElementGroup;
import com.calnetro.elementgroup.ElementGroupList;
import com.calnetro.elementgroup.ElementGroupListDummyName;
import com.calnetro.elementgroup.ElementGroupParserHelper;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.phoneticname.vCardPhoneticNameFirst;
import com.calnetro.phoneticname.vCardPhoneticNameLast;
import com.calnetro.phoneticname.vCardPhoneticNameMiddle;
import com.calnetro.vcardXABDate.vCardXABDate;
import com.calnetro.vcardXABLabel.vCardXABLabel;
import com.calnetro.vcardadr.vCardAdr;
import com.calnetro.vcardanniversary.vCardAnniversary;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcardcategories.vCardCategories;
import com.calnetro.vcarddeathdate.vCardDeathDate;
import com.calnetro.vcardemail.vCardEMail;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardgeo.vCardGEO;
import com.calnetro.vcardimpp.vCardIMPP;
import com.calnetro.vcardkind.vCardKind;
import com.calnetro.vcardmember.vCardMember;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnickname.vCardNickName;
import com.calnetro.vcardnote.vCardNote;
import com.calnetro.vcardorg.vCardOrg;
import com.calnetro.vcardphoto.vCardPhoto;
import com.calnetro.vcardprodid.vCardProdID;
import com.calnetro.vcardrelated.vCardRelated;
import com.calnetro.vcardrole.vCardRole;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardtitle.vCardTitle;
import com.calnetro.vcardtz.vCardTZ;
import com.calnetro.vcarduid.vCardUID;
import com.calnetro.vcardunrecognized.IgnoreUnrecognized;
import com.calnetro.vcardunrecognized.UnrecognizedListDummyName;
import com.calnetro.vcardunrecognized.vCardUnrecognized;
import com.calnetro.vcardurl.vCardURL;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardxperimental.vCardXperimental;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ParseGenerator {

	/**
	 * This is shared static state: SetCustomParser writes it and every later GetParser call reads
	 * it. Registration must therefore happen before a table is built, or that table lacks the
	 * custom parsers.
	 */
	private static List<IvCardParseElementCloneable> customParser;

	/**
	 * A parser reporting no start strings is not registered at all. A parser with several start
	 * strings is stored as the same instance under each key.
	 */
	private static void AddParser(IvCardParseElementCloneable parser,
			Map<String, IvCardParseElementCloneable> listParser) {
		if (ArrayHelper.HasValues(parser.GetStartsWith())) {
			String[] startsWithValues = parser.GetStartsWith();
			for (String startsWithValue : startsWithValues) {
				listParser.put(startsWithValue, parser);
			}
		}
	}

	/**
	 * Registers under an explicit key. It is used for the placeholder entries, which take their
	 * keys from the dummy-name classes rather than from GetStartsWith.
	 */
	private static void AddParser(IvCardParseElementCloneable parser,
			Map<String, IvCardParseElementCloneable> listParser, String key) {
		listParser.put(key, parser);
	}

	public static Map<String, IvCardParseElementCloneable> GetParser() {
		// CASE_INSENSITIVE_ORDER makes lookups ignore case, so "tel" and "TEL" find the same
		// parser. A later put with an equal key replaces the earlier value, so the order of the
		// calls below decides which parser owns a shared key.
		Map<String, IvCardParseElementCloneable> listParser = new TreeMap<String, IvCardParseElementCloneable>(
				String.CASE_INSENSITIVE_ORDER);

		AddParser(
				new vCardContainerArrayListGeneric<vCardEMail>(
						ElementType.EMailList, vCardEMail.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardOrg>(
						ElementType.OrgList, vCardOrg.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardTel>(
						ElementType.TelList, vCardTel.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardName>(
						ElementType.NameList, vCardName.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardRole>(
						ElementType.RoleList, vCardRole.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardIMPP>(
						ElementType.IMPPList, vCardIMPP.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardTZ>(ElementType.TZList,
						vCardTZ.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardGEO>(
						ElementType.GEOList, vCardGEO.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardAdr>(
						ElementType.ADRList, vCardAdr.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardDeathDate>(
						ElementType.DeathDateList, vCardDeathDate.class),
				listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardFN>(
						ElementType.FullNameList, vCardFN.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardNickName>(
						ElementType.NickNameList, vCardNickName.class),
				listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardNote>(
						ElementType.NoteList, vCardNote.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardTitle>(
						ElementType.TitleList, vCardTitle.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardURL>(
						ElementType.URLList, vCardURL.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardXperimental>(
						ElementType.XPerimentalList, vCardXperimental.class),
				listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardMember>(
						ElementType.MemberList, vCardMember.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardCategories>(
						ElementType.CategoriesList, vCardCategories.class),
				listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardAnniversary>(
						ElementType.AnniversaryList, vCardAnniversary.class),
				listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardPhoto>(
						ElementType.PHOTOList, vCardPhoto.class), listParser);
		AddParser(
				new vCardContainerArrayListGeneric<vCardRelated>(
						ElementType.RelatedList, vCardRelated.class),
				listParser);
		AddParser(new vCardContainerArrayListGeneric<vCardXABDate>(
				ElementType.XPerimentalABDateList, vCardXABDate.class),
				listParser);
		AddParser(new vCardContainerArrayListGeneric<vCardXABLabel>(
				ElementType.XPerimentalABLabelList, vCardXABLabel.class),
				listParser);
		// Add Dummy Parser
		AddParser(
				new vCardContainerArrayListGeneric<vCardUnrecognized>(
						ElementType.UnrecognizedList, vCardUnrecognized.class),
				listParser,
				UnrecognizedListDummyName.UnrecongizedDummyStartsWith);
		AddParser(new ElementGroupList(), listParser,
				ElementGroupListDummyName.ElementGroupListDummyStartsWith);

		// Single-value parsers are registered directly instead of being wrapped in a list
		// container like the ones above.
		AddParser(new vCardPhoneticNameFirst(), listParser);
		AddParser(new vCardPhoneticNameMiddle(), listParser);
		AddParser(new vCardPhoneticNameLast(), listParser);
		AddParser(new vCardProdID(), listParser);
		AddParser(new vCardVersion(), listParser);
		AddParser(new vCardUID(), listParser);
		AddParser(new vCardKind(), listParser);
		AddParser(new vCardBDay(), listParser);

		// Custom parsers are added last, so one whose start string equals a built-in key replaces
		// the built-in entry.
		if (customParser != null) {
			for (IvCardParseElementCloneable parser : customParser) {
				// Stores the result of CloneWithoutData rather than the registered instance
				// itself.
				AddParser(parser.CloneWithoutData(), listParser);
			}
		}
		return listParser;
	}

	/**
	 * If ListHelper.HasValues is false for the list, any earlier registration stays in place.
	 * Otherwise the registration is replaced by a new list holding the same elements, so later
	 * changes to the caller's list do not affect it.
	 */
	protected static void SetCustomParser(List<IvCardParseElementCloneable> list) {
		if (ListHelper.HasValues(list)) {
			customParser = new ArrayList<IvCardParseElementCloneable>();
			customParser.addAll(list);
		}
	}

	/**
	 * Returns null only when elementName is null. A name starting with "X-" that has no entry of
	 * its own gets the "X-" entry. Otherwise, when searchForXGroup is set and
	 * ElementGroupParserHelper finds a group name in fullElementName, the group parser is used.
	 * Anything still unmatched gets the unrecognized parser unless IgnoreUnrecognized says to skip
	 * it.
	 */
	public static FoundParser TryGetParser(
			Map<String, IvCardParseElementCloneable> listParser,
			String elementName, String fullElementName, boolean searchForXGroup) {
		FoundParser foundParser = null;
		if (elementName != null) {
			foundParser = new FoundParser(listParser.get(elementName));
			// The two fallbacks exclude each other: a name starting with "X-" never reaches the
			// group search, even when the "X-" entry is missing.
			if (!foundParser.hasParser() && elementName.startsWith("X-")) {
				foundParser = new FoundParser(listParser.get("X-"));
			} else if (!foundParser.hasParser() && searchForXGroup) {
				ContactParseElementGroup groupInfo = ElementGroupParserHelper
						.TryGetParseForElementGroup(fullElementName);
				if (groupInfo != null && groupInfo.getGroupName() != null) {
					foundParser = new FoundParser(
							listParser
									.get(ElementGroupListDummyName.ElementGroupListDummyStartsWith));
				}
			}
			// Callers must check hasParser, because an ignored unrecognized name leaves a
			// FoundParser that holds nulls.
			if (!foundParser.hasParser()
					&& !IgnoreUnrecognized.ShouldBeIgnored(fullElementName)) {
				// Gets Unrecognized Parser
				foundParser = new FoundParser(
						listParser
								.get(UnrecognizedListDummyName.UnrecongizedDummyStartsWith));
			}
		}
		return foundParser;
	}
}
