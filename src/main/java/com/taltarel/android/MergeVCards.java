/*
 * Fills gaps in one vCard from another. For each element type handled, if the base card lacks that
 * type and the other card has it, the first element from the other card's iterator for that type
 * is added to the base card. Types already present on the base card are never replaced or combined
 * with the other card's values.
 */
package com.taltarel.android;

import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardElement;
import com.calnetro.vCard;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcardkind.vCardKind;

public class MergeVCards {

   /**
    * withCard may be null, in which case nothing changes; when it is not null, baseCard must be
    * non-null because HasElement is called on it.
    */
   public void Merge(vCard baseCard,vCard withCard) {
      if (withCard == null) {
         return;
      }

      // The base check comes first, so a type the base card already has is never touched. Only the
      // first element from the iterator is taken, and it is cast to IvCardElement for AddElement.
      if (!baseCard.HasElement(ElementType.ADRList) && withCard.HasElement(ElementType.ADRList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.ADRList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.EMailList) && withCard.HasElement(ElementType.EMailList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.EMailList).next(
                  vCardContainerArrayListGeneric.class));
      }

      // FullNameList and NameList are checked separately, so a base card with a full name but no
      // NameList still receives the other card's NameList.
      if (!baseCard.HasElement(ElementType.FullNameList) && withCard.HasElement(ElementType.FullNameList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.FullNameList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.GEOList) && withCard.HasElement(ElementType.GEOList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.GEOList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.IMPPList) && withCard.HasElement(ElementType.IMPPList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.IMPPList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.NameList) && withCard.HasElement(ElementType.NameList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.NameList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.NickNameList) && withCard.HasElement(ElementType.NickNameList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.NickNameList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.NoteList) && withCard.HasElement(ElementType.NoteList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.NoteList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.OrgList) && withCard.HasElement(ElementType.OrgList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.OrgList).next(
                  vCardContainerArrayListGeneric.class));
      }

      // A base card with any telephone entry keeps only its own numbers, even when withCard holds
      // different ones.
      if (!baseCard.HasElement(ElementType.TelList) && withCard.HasElement(ElementType.TelList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.TelList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.TitleList) && withCard.HasElement(ElementType.TitleList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.TitleList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.TZList) && withCard.HasElement(ElementType.TZList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.TZList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.URLList) && withCard.HasElement(ElementType.URLList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.URLList).next(
                  vCardContainerArrayListGeneric.class));
      }

      // Here next is given vCardKind.class, and vCardBDay.class is used for BDAY below, instead of
      // the list container class that the other types use.
      if (!baseCard.HasElement(ElementType.Kind) && withCard.HasElement(ElementType.Kind)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.Kind).next(vCardKind.class));
      }

      if (!baseCard.HasElement(ElementType.CategoriesList) && withCard.HasElement(ElementType.CategoriesList)) {
		  baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.CategoriesList).next(
                  vCardContainerArrayListGeneric.class));
      }

      // Photos from withCard are used only when the base card has none at all.
      if (!baseCard.HasElement(ElementType.PHOTOList) && withCard.HasElement(ElementType.PHOTOList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.PHOTOList).next(
                  vCardContainerArrayListGeneric.class));
      }

      if (!baseCard.HasElement(ElementType.BDAY) && withCard.HasElement(ElementType.BDAY)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.BDAY).next(vCardBDay.class));
      }

      if (!baseCard.HasElement(ElementType.AnniversaryList) && withCard.HasElement(ElementType.AnniversaryList)) {
         baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.AnniversaryList).next(
                  vCardContainerArrayListGeneric.class));
      }

      // To merge another element type, add a block of the same shape that passes the class that
      // type's iterator expects.
      if (!baseCard.HasElement(ElementType.RelatedList) && withCard.HasElement(ElementType.RelatedList)) {
		  baseCard.AddElement((IvCardElement) withCard.GetIterator(ElementType.RelatedList).next(
                  vCardContainerArrayListGeneric.class));
      }
   }
}
