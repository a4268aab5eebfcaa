/*
 * Builds readable text for each detail of a parsed contact, such as address, dates, mail, name or
 * phone. Each public getter passes getData a list type, an element type, an element class and a
 * converter. getData takes the first list of that type from the card, converts each entry, and
 * joins the non-empty results with MultiEntryDelimiter. The date getters share one rule: an
 * invalid date gives an empty string, a date without a full year, month and day uses the caller's
 * without-year format, and any other date uses the full format. countContent adds the cards to
 * their child list entries.
 */
package com.calnetro.helper;

import com.ixvelor.ByteUtils;
import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.valretor.StringUtilsNew;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ElementGroup;
import com.calnetro.elementgroup.ElementGroupList;
import com.calnetro.enums.ElementType;
import com.calnetro.vCard;
import com.calnetro.vcardXABDate.vCardXABDate;
import com.calnetro.vcardadr.vCardAdr;
import com.calnetro.vcardanniversary.vCardAnniversary;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcarddeathdate.vCardDeathDate;
import com.calnetro.vcardemail.vCardEMail;
import com.calnetro.vcardfn.vCardFN;
import com.calnetro.vcardkind.KindTypeEnum;
import com.calnetro.vcardkind.vCardKind;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnickname.vCardNickName;
import com.calnetro.vcardnote.vCardNote;
import com.calnetro.vcardorg.vCardOrg;
import com.calnetro.vcardphoto.vCardPhoto;
import com.calnetro.vcardrole.vCardRole;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardtitle.vCardTitle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ParserDetailsAccessHelper
{
    /**
     * Maps one element to its display text; the list overload skips null or empty results.
     */
    private interface ConvertToString<T>
    {
        String convert(T element);
    }

    /**
     * Separates both joined entries and address parts, so two mails show as "a, b".
     */
    public static final String MultiEntryDelimiter = ", ";

    /**
     * Counts each non-null card once, plus every entry in its child list. For two cards where one
     * has a child list of 3, the result is 2 + 3 = 5. A null or empty array gives 0, and null
     * cards are skipped.
     */
    public static int countContent(vCard... cards)
    {
        if (!ArrayHelper.HasValues(cards))
        {
            return 0;
        }

        int counted = 0;

        for (vCard vCard : cards)
        {
            if (vCard != null)
            {
                counted += 1;

                if (vCard.HasElement(ElementType.vCardChildList) == true)
                {
                    IIterator it = vCard.GetIterator(ElementType.vCardChildList);
                    // Only the first item under the child-list type is read, and it is expected to
                    // be the list container.
                    vCardContainerArrayListGeneric list = it.next(vCardContainerArrayListGeneric.class);
                    counted += list.Size();
                }
            }
        }
        return counted;
    }

    /**
     * Single-element overload: it converts only the first element under listType. A null card or
     * an empty iterator gives "".
     */
    private static <T> String getData(vCard card, ElementType listType, Class<T> clazz, ConvertToString<T> converter)
    {
        String rv = "";
        if (card != null)
        {
            IIterator it = card.GetIterator(listType);
            if (it.hasNext())
            {
                T element = it.next(clazz);
                rv = converter.convert(element);
            }
        }
        return rv;
    }

    /**
     * List overload: it reads the first entry under listType as contArrayList. When that entry is
     * a vCardContainerArrayListGeneric, it converts every elementType entry inside it; any other
     * entry gives "".
     */
    private static <T> String getData(vCardContainer card,
                                      ElementType listType,
                                      ElementType elementType,
                                      Class<T> elementTypeClass, Class contArrayList,
                                      ConvertToString<T> converter)
    {
        String rv = "";
        if (card != null)
        {
            IIterator it = card.GetIterator(listType);
            if (it.hasNext())
            {
                Object currentObj = it.next(contArrayList);
                if (currentObj instanceof vCardContainerArrayListGeneric)
                {
                    vCardContainerArrayListGeneric cont = (vCardContainerArrayListGeneric) currentObj;

                    if (cont.HasElement(elementType))
                    {
                        IIterator subIter = cont.GetIterator(elementType);

                        while (subIter.hasNext())
                        {
                            String current = converter.convert(subIter.next(elementTypeClass));
                            // Empty conversions add neither text nor a delimiter, so entries "a",
                            // "" and "b" give "a, b".
                            if (StringUtilsNew.IsNotNullOrEmpty(current))
                            {
                                rv += current;
                                // The delimiter is added only when more entries remain, so a
                                // single entry never gets a separator.
                                if (subIter.hasNext())
                                {
                                    rv += MultiEntryDelimiter;
                                }
                            }
                        }
                    }
                }
            }
        }
        return rv;
    }

    /**
     * Convenience overload for the common case where the list container is
     * vCardContainerArrayListGeneric.
     */
    private static <T> String getData(vCardContainer card,
                                      ElementType listType,
                                      ElementType elementType,
                                      Class<T> elementTypeClass,
                                      ConvertToString<T> converter)
    {
        String rv = getData(card, listType, elementType, elementTypeClass, vCardContainerArrayListGeneric.class, converter);
        return rv;
    }

    public static String getvCardAddress(vCard card)
    {
        return getData(card, ElementType.ADRList, ElementType.ADR, vCardAdr.class, new ConvertToString<vCardAdr>()
        {
            @Override
            public String convert(vCardAdr element)
            {
                // Parts are kept in the fixed order PO box, street, locality, region, code,
                // country.
                List<String> dataParts = new ArrayList<String>();
                dataParts.add(element.getPobox());
                dataParts.add(element.getStreet());
                dataParts.add(element.getLocality());
                dataParts.add(element.getRegion());
                dataParts.add(element.getCode());
                dataParts.add(element.getCountry());
                // Dropping null and empty parts before joining means a street S and locality L,
                // with all else empty, give "S, L" with no stray delimiters.
                ListHelper.removeNullAndEmptyValues(dataParts);
                return StringUtilsNew.ConcatRows(dataParts, MultiEntryDelimiter);
            }
        });
    }

    /**
     * Each valid anniversary is formatted by the date rule in the overview, and all of them are
     * joined. The caller owns both formats, which are reused across every entry.
     */
    public static String getvCardAnnivasary(vCard card, final SimpleDateFormat dfDateTime, final SimpleDateFormat withoutYear)
    {
        return getData(card, ElementType.AnniversaryList, ElementType.Anniversary, vCardAnniversary.class, new ConvertToString<vCardAnniversary>()
        {
            @Override
            public String convert(vCardAnniversary t)
            {
                vCardDateParser.vCardDate date = t.tryGetAsVCardDate();
                if (!date.isValid())
                {
                    return "";
                }

                if (!date.isYearMonthDay())
                {
                    return withoutYear.format(date.toDate());
                }

                return dfDateTime.format(date.toDate());
            }
        });
    }

    public static String getvCardBDay(vCard card, final SimpleDateFormat dfDateTime, final SimpleDateFormat withoutYear)
    {
        // Birthday uses the single-element overload with BDAY as the iterator type, so only the
        // first birthday is shown.
        return getData(card, ElementType.BDAY, vCardBDay.class, new ConvertToString<vCardBDay>()
        {
            @Override
            public String convert(vCardBDay t)
            {
                vCardDateParser.vCardDate date = t.tryGetAsVCardDate();
                if (!date.isValid())
                {
                    return "";
                }

                if (!date.isYearMonthDay())
                {
                    return withoutYear.format(date.toDate());
                }

                return dfDateTime.format(date.toDate());
            }
        });
    }

    public static String getvCardDeathDay(vCard card, final SimpleDateFormat dfDateTime, final SimpleDateFormat withoutYear)
    {
        // Death dates follow the same invalid, without-year or full-date rule as anniversaries and
        // are joined.
        return getData(card, ElementType.DeathDateList, ElementType.DeathDate, vCardDeathDate.class, new ConvertToString<vCardDeathDate>()
        {
            @Override
            public String convert(vCardDeathDate t)
            {
                vCardDateParser.vCardDate date = t.tryGetAsVCardDate();
                if (!date.isValid())
                {
                    return "";
                }

                if (!date.isYearMonthDay())
                {
                    return withoutYear.format(date.toDate());
                }

                return dfDateTime.format(date.toDate());
            }
        });
    }

    /**
     * Every e-mail address in the first mail list is joined, and empty addresses are skipped.
     */
    public static String getvCardMail(vCard card)
    {
        return getData(card, ElementType.EMailList, ElementType.EMail, vCardEMail.class, new ConvertToString<vCardEMail>()
        {
            @Override
            public String convert(vCardEMail element)
            {
                return element.getEmail();
            }
        });
    }

    /**
     * Tries the formatted names first and falls back to the structured name only when that text is
     * null or empty.
     */
    public static String getvCardName(vCard card)
    {
        String fullName = getData(card, ElementType.FullNameList, ElementType.FullName, vCardFN.class, new ConvertToString<vCardFN>()
        {
            @Override
            public String convert(vCardFN element)
            {
                return element.getFullname();
            }
        });
        // a 2.1 card may carry N only
        return StringUtilsNew.IsNotNullOrEmpty(fullName) ? fullName : getData(card, ElementType.NameList, ElementType.Name, vCardName.class, new ConvertToString<vCardName>()
        {
            @Override
            public String convert(vCardName element)
            {
                // First and last name are joined by a space and trimmed, so the result has no
                // outer spaces when one part is empty.
                return (StringUtilsNew.ReturnStringOrNothing(element.getFirstName()) + " " + StringUtilsNew.ReturnStringOrNothing(element.getLastName())).trim();
            }
        });
    }

    public static String getvCardNickName(vCard card)
    {
        return getData(card, ElementType.NickNameList, ElementType.NickName, vCardNickName.class, new ConvertToString<vCardNickName>()
        {
            @Override
            public String convert(vCardNickName element)
            {
                // The nicknames inside one element are joined with the same delimiter as separate
                // elements, so both look alike in the result.
                return StringUtilsNew.ConcatRows(element.getNicknames(), MultiEntryDelimiter);
            }
        });
    }

    public static String getvCardNote(vCard card)
    {
        return getData(card, ElementType.NoteList, ElementType.Note, vCardNote.class, new ConvertToString<vCardNote>()
        {
            @Override
            public String convert(vCardNote element)
            {
                return element.getNote();
            }
        });
    }

    public static String getvCardOrg(vCard card)
    {
        return getData(card, ElementType.OrgList, ElementType.Org, vCardOrg.class, new ConvertToString<vCardOrg>()
        {
            @Override
            public String convert(vCardOrg element)
            {
                // The organization name parts of each entry are joined with the shared delimiter.
                return StringUtilsNew.ConcatRows(element.getUnmodifiableOrgNames(), MultiEntryDelimiter);
            }
        });
    }

    public static String getvCardPhone(vCard card)
    {
        return getData(card, ElementType.TelList, ElementType.Tel, vCardTel.class, new ConvertToString<vCardTel>()
        {
            @Override
            public String convert(vCardTel element)
            {
                return element.getTelNumber();
            }
        });
    }

    /**
     * Shows a size rather than the photo: the character length of each stored value, formatted by
     * ByteUtils.formatFileSize. Photos with no value are skipped.
     */
    public static String getvCardPhoto(vCard card)
    {
        return getData(card, ElementType.PHOTOList, ElementType.PHOTO, vCardPhoto.class, new ConvertToString<vCardPhoto>()
        {
            @Override
            public String convert(vCardPhoto element)
            {
                if (StringUtilsNew.IsNullOrEmpty(element.getValue()))
                {
                    return "";
                }
                return ByteUtils.formatFileSize(element.getValue().length());
            }
        });
    }

    public static String getvCardRole(vCard card)
    {
        return getData(card, ElementType.RoleList, ElementType.Role, vCardRole.class, new ConvertToString<vCardRole>()
        {
            @Override
            public String convert(vCardRole element)
            {
                return element.getRole();
            }
        });
    }

    public static String getvCardTitle(vCard card)
    {
        return getData(card, ElementType.TitleList, ElementType.Title, vCardTitle.class, new ConvertToString<vCardTitle>()
        {
            @Override
            public String convert(vCardTitle element)
            {
                return element.getTitle();
            }
        });
    }

    /**
     * Defaults to individual and is replaced only when the card has a Kind element. In that case
     * only the first Kind is read, with Kind used directly as the iterator type.
     */
    public static KindTypeEnum getvCardType(vCard card)
    {
        KindTypeEnum type = KindTypeEnum.individual;
        if (card != null
                && card.HasElement(ElementType.Kind) == true)
        {
            IIterator it = card.GetIterator(ElementType.Kind);
            vCardKind kind = it.next(vCardKind.class);
            type = kind.getKindType();
        }

        return type;
    }

    /**
     * Gathers X-AB dates both from element groups and from the card itself. The group list is
     * fetched as ElementGroupList, and each group is passed back into this same method as a
     * container.
     */
    public static String getvCardXABDate(vCardContainer currentContact,
                                         final SimpleDateFormat dfDateTime,
                                         final SimpleDateFormat withoutYear)
    {
        String rv = getData(currentContact,
                ElementType.ElementGroupList,
                ElementType.ElementGroup,
                ElementGroup.class, ElementGroupList.class, new ConvertToString<ElementGroup>()
                {
                    @Override
                    public String convert(ElementGroup element)
                    {
                        return getvCardXABDate(element, dfDateTime, withoutYear);
                    }
                });


        // Ungrouped dates use the same invalid, without-year or full-date rule as the other date
        // getters.
        String groupLess = getData(currentContact,
                ElementType.XPerimentalABDateList,
                ElementType.XPerimentalABDate,
                vCardXABDate.class,
                new ConvertToString<vCardXABDate>()
                {
                    @Override
                    public String convert(vCardXABDate element)
                    {
                        vCardDateParser.vCardDate date = element.tryGetAsVCardDate();
                        if (!date.isValid())
                        {
                            return "";
                        }

                        if (!date.isYearMonthDay())
                        {
                            return withoutYear.format(date.toDate());
                        }

                        return dfDateTime.format(date.toDate());
                    }
                });

        // Ungrouped dates come first. Empty halves are dropped before joining, so an empty
        // ungrouped part and a grouped "G" give just "G".
        List<String> concatRows = new ArrayList<String>();
        concatRows.add(groupLess);
        concatRows.add(rv);
        ListHelper.removeNullAndEmptyValues(concatRows);
        rv = StringUtilsNew.ConcatRows(concatRows, MultiEntryDelimiter);
        return rv;
    }

}
