/*
 * Lists every kind of vCard element, list and parameter that the parser knows. Containers use it
 * to build dictionary keys.
 */
package com.calnetro.enums;

import com.calnetro.helper.ContainerDictionaryHelper;
import com.calnetro.interfaces.IElementType;

public enum ElementType implements IElementType {
    None,
    PhoneticNameFirst,
    PhoneticNameMiddle,
    PhoneticNameLast,
    NameList,
    Name,
    Categories,
    BDAY,
    XPerimentalABDate,
    XPerimentalABDateList,
    XPerimentalABLabel,
    XPerimentalABLabelList,
    AnniversaryList,
    Anniversary,
    DeathDateList,
    DeathDate,
    CategoriesList,
    FullNameList,
    FullName,
    NickNameList,
    NickName,
    RoleList,
    Role,
    Related,
    RelatedList,
    OrgList,
    Org,
    NoteList,
    Note,
    EMailList,
    EMail,
    Container,
    vCard,
    vCardChildList,
    TelList,
    Tel,
    TZList,
    TZ,
    IMPPList,
    IMPP,
    ADRList,
    ADR,
    PHOTO,
    PHOTOList,
    GEOList,
    GEO,
    Version,
    XPerimental,
    XPerimentalList,
    Unrecognized,
    UnrecognizedList,
    ProdID,
    UID,
    URL,
    URLList,
    Kind,
    Member,
    MemberList,
    TitleList,
    Title,
    ParserInformationList,
    ParserInformation,
    ElementGroupList,
    ElementGroup,
    ParamList,
    ParamALTID,
    ParamLanguage,
    ParamValue,
    ParamCharset,
    ParamEncoding,
    ParamCalscale,
    ParamSortAs,
    ParamMediatype,
    ParamPID,
    ParamTYPE,
    ParamPREF,
    ParamLabel,
    ParamGEO,
    ParamTZ,
    ParamExperimentalList,
    ParamExperimental,
    ParamXPhotoClip,
    ;

    @Override
    public String getBaseValueForKeyGeneration() {
        // Returns the constant's name, such as "TelList".
        return this.toString();
    }


    /**
     * Enum constants are single shared instances, so each constant computes its key once and then
     * reuses it for every caller.
     */
    private String dicKeyCache = null;
    @Override
    public String getTypeForDictionaryKey(){
        // The key is computed lazily on the first call by ContainerDictionaryHelper.GetDicKey.
        if(dicKeyCache == null) {
            dicKeyCache = ContainerDictionaryHelper.GetDicKey(this);
        }
        return dicKeyCache;
    }
}
