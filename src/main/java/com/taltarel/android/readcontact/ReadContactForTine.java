/*
 * Reader variant that, after a contact is read, rewrites the telephone TYPE parameters of vCard
 * 3.0 cards. A cell number without work gets an added experimental IPHONE label, and a cell number
 * that also has work gets voice added. Cards of other versions, and null cards, pass through
 * unchanged.
 */
package com.taltarel.android.readcontact;

import com.messageLog.MyLogger;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.helper.UnknownTypeHelper;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vCard;
import com.calnetro.vCardVersionHelper;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardtel.TypeParamEnumTelV3V2;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.List;

public class ReadContactForTine
        extends ReadContact implements IReadContact {

    @Override
    protected void contactPostProcessing(vCard card) {

        // Any exception in the rewrite is logged and swallowed, so a failure leaves the card with
        // whatever changes were already made and does not stop the read.
        try {
            // Tine workaround: adjusts the TYPE params of the telephone entries of vCard 3.0 cards
            if (card != null &&
                    vCardVersionHelper.GetVersion(card).getVersion() == vCardVersionEnum.ThreeZero) {
                // Only the card's first telephone list is inspected, and for each number only its
                // first TYPE parameter, because next is called once for each.
                if (card.HasElement(ElementType.TelList)) {
                    vCardContainerArrayListGeneric<vCardTel> more =
                            (vCardContainerArrayListGeneric<vCardTel>) card.GetIterator(ElementType.TelList)
                                    .next(vCardContainerArrayListGeneric.class);
                    IIterator telIterator = more.GetIterator(ElementType.Tel);

                    while (telIterator.hasNext()) {
                        vCardTel value = (vCardTel) telIterator.next(vCardTel.class);

                        if (value.getParams().HasElement(ElementType.ParamTYPE)) {
                            List<ISupportNoneStandardEnum<TypeParamEnumTelV3V2>> allowedParams =
                                    ((vCardParamType) value.getParams()
                                            .GetIterator(ElementType.ParamTYPE)
                                            .next(vCardParamType.class)).getValue();

                            // The two checks exclude each other. For example, TYPE=cell gets
                            // IPHONE, TYPE=cell,work gets voice, and TYPE=work or home stays
                            // unchanged.
                            if (EnumHelper
                                    .containsEnum(allowedParams, TypeParamEnumTelV3V2.cell)
                                    && !EnumHelper.containsEnum(allowedParams, TypeParamEnumTelV3V2.work)) {
                                // cell without work gets the experimental IPHONE label
                                ISupportNoneStandardEnum<TypeParamEnumTelV3V2> expType =
                                        NoneStaticEnumData
                                                .getUnknownType(TypeParamEnumTelV3V2.home);
                                expType.getData()
                                        .OverridevCardString(UnknownTypeHelper
                                                .prepareExperimentalLabelsForVCard("IPHONE"));
                                // The new value is added to the list returned by the TYPE
                                // parameter's getValue.
                                allowedParams.add(expType);
                            }

                            if (EnumHelper
                                    .containsEnum(allowedParams, TypeParamEnumTelV3V2.cell)
                                    && EnumHelper.containsEnum(allowedParams, TypeParamEnumTelV3V2.work)) {
                                // cell together with work also gets voice
                                allowedParams.add(TypeParamEnumTelV3V2.voice);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error occured when applying tine workaround.");
        }


    }
}
