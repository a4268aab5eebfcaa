/*
 * Extends the base contact reader with a routine that reads the instant-messaging rows of one raw
 * contact from the Android contacts provider and adds them to a vCard as an IMPP list. For each
 * row it sets the URI and protocol type, then builds TYPE and preference parameters in the form
 * the requested vCard version uses. For 4.0 the preference is a separate PREF parameter, and for
 * 3.0 it is a pref entry inside TYPE.
 */
package com.taltarel.android.readcontact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.base.Optional;
import com.valretor.StringUtilsNew;
import com.calnetro.TypeTovCardHelper;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.helper.UnknownTypeHelper;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vCard;
import com.calnetro.vCardImppProtocolHelper;
import com.calnetro.vcardimpp.IMPPTypeEnumV3;
import com.calnetro.vcardimpp.vCardIMPP;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;

public class ReadContactForPosteo
        extends ReadContact implements IReadContact {

    /**
     * Queries only the IM rows of the given raw contact. A version other than 4.0 or 3.0 gets the
     * URI and protocol for each row but no parameters.
     */
    private void ReadIMPP(vCardVersionEnum version, ContentResolver resolver, vCard card,
                          long rawContactID) {
        String[] projection = new String[]{
                CommonDataKinds.Im.PROTOCOL,
                CommonDataKinds.Im.DATA,
                CommonDataKinds.Im.CUSTOM_PROTOCOL,
                CommonDataKinds.Im.TYPE,
                CommonDataKinds.Im.LABEL,
                ContactsContract.Data.IS_PRIMARY
        };

        Cursor imppCursor = resolver.query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                        + ContactsContract.Contacts.Data.MIMETYPE + " = ?",
                new String[]{Long.toString(rawContactID),
                        CommonDataKinds.Im.CONTENT_ITEM_TYPE}, null);

        vCardContainerArrayListGeneric<vCardIMPP> moreWeb =
                new vCardContainerArrayListGeneric<vCardIMPP>(ElementType.IMPPList, vCardIMPP.class);

        // Each row becomes its own vCardIMPP, and each column is looked up by name from the
        // projection above.
        while (imppCursor.moveToNext()) {
            vCardIMPP element = new vCardIMPP();
            element.setUri(imppCursor.getString(imppCursor.getColumnIndex(CommonDataKinds.Im.DATA)));

            int typ = imppCursor.getInt(imppCursor.getColumnIndex(CommonDataKinds.Im.TYPE));
            // A row counts as primary only when IS_PRIMARY is exactly 1.
            boolean isPrimary =
                    imppCursor.getInt(imppCursor.getColumnIndex(ContactsContract.Data.IS_PRIMARY))
                            == 1 ? true : false;
            int protocol =
                    imppCursor.getInt(imppCursor.getColumnIndex(CommonDataKinds.Im.PROTOCOL));
            String customProtocol =
                    imppCursor.getString(
                            imppCursor.getColumnIndex(CommonDataKinds.Im.CUSTOM_PROTOCOL));

            String label = imppCursor.getString(imppCursor.getColumnIndex(CommonDataKinds.Im.LABEL));


            // set return data based on protocol definitions.
            element.setKnownExperimentalType(Optional
                    .getOrElse(vCardImppProtocolHelper.getKnownExperimentalTypeForProtocol(protocol),
                            null));
            // The URI type is derived from both the numeric protocol and the custom protocol text.
            // The line above sets the experimental type to null when getOrElse finds none for the
            // protocol.
            element.setUriType(
                    vCardImppProtocolHelper
                            .GetImppProtocol(protocol, customProtocol));

            if (version == vCardVersionEnum.FourZero) {
                // go through all params and set them!
                ArrayList<ISupportNoneStandardEnum<TypeParamEnumBaseV4>> paramList =
                        TypeTovCardHelper.GetImppParamsV4(typ);

                // A non-empty custom label is added as an extra unknown TYPE value, and that
                // value's vCard string is overridden with the prepared label.
                if (!StringUtilsNew
                        .IsNullOrEmpty(
                                label))
                {
                    ISupportNoneStandardEnum<TypeParamEnumBaseV4> enm =
                            NoneStaticEnumData.getUnknownType(TypeParamEnumBaseV4.home);
                    enm.getData().OverridevCardString(
                            UnknownTypeHelper.prepareExperimentalLabelsForVCard(label));


                    paramList.add(enm);
                }


                // A TYPE parameter is added only when at least one value exists, so a row with no
                // mapped type and no label gets no TYPE.
                if (paramList.size() > 0) {
                    vCardParamType param =
                            new vCardParamType<TypeParamEnumBaseV4>(TypeParamEnumBaseV4.home);
                    param.getValue().addAll(paramList);
                    element.getParams().AddElement(param);
                }

                // A primary row gets a separate PREF parameter whether or not a TYPE parameter was
                // added.
                if (isPrimary) {
                    vCardParamPref pref = new vCardParamPref();
                    pref.setValue(100); // 100 marks it as the preferred one
                    element.getParams().AddElement(pref);
                }
            } else if (version == vCardVersionEnum.ThreeZero) {
                // vCard 3.0 uses the V3 IMPP type values, and its label handling matches the 4.0
                // branch.
                ArrayList<ISupportNoneStandardEnum<IMPPTypeEnumV3>> paramList =
                        TypeTovCardHelper.GetImppParamsV3(typ);

                if (!StringUtilsNew
                        .IsNullOrEmpty(
                                label))
                {
                    ISupportNoneStandardEnum<IMPPTypeEnumV3> enm =
                            NoneStaticEnumData.getUnknownType(IMPPTypeEnumV3.home);
                    enm.getData().OverridevCardString(
                            UnknownTypeHelper.prepareExperimentalLabelsForVCard(label));


                    paramList.add(enm);
                }


                // Unlike 4.0, primary is expressed as a pref value inside TYPE, so a primary row
                // with no other types still gets a TYPE parameter that holds just pref.
                if (paramList.size() > 0 || isPrimary) {
                    vCardParamType param =
                            new vCardParamType<IMPPTypeEnumV3>(IMPPTypeEnumV3.home);
                    param.getValue().addAll(paramList);

                    if (isPrimary) {
                        param.getValue().add(IMPPTypeEnumV3.pref);
                    }
                    element.getParams().AddElement(param);
                }
            }

            // Every row read is added, whatever parameters it received.
            moreWeb.AddElement(element);
        }

        // An empty container is not attached, so a contact without IM rows gets no IMPP list.
        if (!moreWeb.IsEmpty()) {
            card.AddElement(moreWeb);
        }

        // The cursor is closed after all rows have been read.
        imppCursor.close();
    }
}
