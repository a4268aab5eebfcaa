/*
 * Moves group members into their group card after parsing. Cards whose first Kind element is group
 * are collected, and each MEMBER entry is matched against the first UID of every card. Matching
 * cards are added to a new child list on the group and then removed from the top-level list.
 */
package com.calnetro.stringparser;

import com.baseclass.EqualsHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;
import com.calnetro.vcardkind.KindTypeEnum;
import com.calnetro.vcardkind.vCardKind;
import com.calnetro.vcardmember.vCardMember;
import com.calnetro.vcarduid.vCardUID;

import java.util.ArrayList;
import java.util.Iterator;

public class AfterParseHelper {
	/**
	 * A UID matches either the member's raw value or, when a URN was parsed, its
	 * namespace-specific string. Removal waits until all groups are handled, so the nested
	 * iteration over vcards never sees the list change. A card matched by two groups lands in both
	 * child lists.
	 */
	public static void FillVCardGroups(ArrayList<vCard> vcards) {
		Iterator<vCard> itVcards = vcards.iterator();
		ArrayList<vCard> vCardGroups = new ArrayList<vCard>();
		while (itVcards.hasNext()) {
			vCard vcard = itVcards.next();
			if (vcard.HasElement(ElementType.Kind)) {
				IIterator itKind = vcard.GetIterator(ElementType.Kind);
				vCardKind kind = itKind.next(vCardKind.class);
				if (EqualsHelper.equals(kind.getKindType(), KindTypeEnum.group)) {
					vCardGroups.add(vcard);
				}
			}
		}
		ArrayList<vCard> vCardsToDelete = new ArrayList<vCard>();
		for (vCard vCardsGroup : vCardGroups) {
			vCardContainerArrayListGeneric<vCardMember> member = vCardsGroup
					.GetIterator(ElementType.MemberList).next(
							vCardContainerArrayListGeneric.class);
			// A null member list is only logged, and that group gets no child list.
			if (member != null) {
				vCardContainerArrayListGeneric<vCard> vcardGroup = new vCardContainerArrayListGeneric<vCard>(
						ElementType.vCardChildList, vCard.class);
				// The child list is attached before matching, so a group whose members match
				// nothing still carries an empty list.
				vCardsGroup.AddElement(vcardGroup);
				IIterator itMember = member.GetIterator(ElementType.Member);
				while (itMember.hasNext()) {
					vCardMember vCardMember = itMember
							.next(vCardMember.class);
					String uidName = vCardMember.getValue();
					String uidNameFromUrn = null;
					if (vCardMember.getParsedURN() != null) {
						uidNameFromUrn = vCardMember.getParsedURN()
								.getNamespaceSpecificString();
					}
					// Scans the whole list again, group cards included, so a group whose UID is
					// listed as a member is nested inside the other group.
					Iterator<vCard> itvcard = vcards.iterator();
					while (itvcard.hasNext()) {
						vCard vcard = itvcard.next();
						if (vcard.HasElement(ElementType.UID)) {
							IIterator itUid = vcard.GetIterator(ElementType.UID);
							vCardUID vcardUid = itUid.next(vCardUID.class);
							String uid = vcardUid.getValue();
							if (uid != null && (uid.equals(uidName)
									|| (uidNameFromUrn != null && uid
											.equals(uidNameFromUrn)))) {
								vcardGroup.AddElement(vcard);
								vCardsToDelete.add(vcard);
							}
						}
					}
				}
			} else {
				MyLogger.Log(MessageType.Info,
						"Found group without members.");
			}
		}
		vcards.removeAll(vCardsToDelete);
	}
}
