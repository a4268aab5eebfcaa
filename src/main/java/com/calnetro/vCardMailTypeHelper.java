/*
 * Turns the TYPE parameter of an imported e-mail property into integer codes: 1 for home, 2 for
 * work, 3 for other. GetAllTypeAttributes reads the TYPE only when one is present, using the v4
 * mapping for version 4.0 and the v3/v2 mapping for every other version. An e-mail without a TYPE
 * parameter yields an empty list. If an exception occurs, it is logged and whatever list has been
 * assigned so far is returned.
 */
package com.calnetro;

import com.messageLog.MyLogger;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardemail.MailTypeEnumV3V2;
import com.calnetro.vcardemail.vCardEMail;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.ArrayList;
import java.util.List;

public class vCardMailTypeHelper {
	public static ArrayList<Integer> GetAllTypeAttributes(vCardVersion Version,
			vCardEMail Email) {
		ArrayList<Integer> result = new ArrayList<Integer>();

		try {

			if (Email.getParams().HasElement(ElementType.ParamTYPE)) {

				if (Version.getVersion() == vCardVersionEnum.FourZero) {
					// v4
					result = GetAllTypeAttributesV4(Email);
				} else {
					// <=v3
					result = GetAllTypeAttributesV3V2(Email);
				}

				// When TYPE is present but none of its values map, the list would stay empty, so
				// it falls back to other (3) and always holds at least one code.
				if (result.size() < 1) {
					// no valid attribute found, set to other (3)
					result.add(Integer.valueOf(3));
				}

			}

		} catch (Exception e) {
			MyLogger.Log(e, "Error getting email types for import.");
		}
		return result;
	}

	private static ArrayList<Integer> GetAllTypeAttributesV4(vCardEMail Email) {

		ArrayList<Integer> result = new ArrayList<Integer>();

		if (Email.getParams().HasElement(ElementType.ParamTYPE)) {
			vCardParamType iter = Email.getParams()
					.GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			// Only the first TYPE parameter is read, and its value is cast unchecked to v4 enums;
			// v4 has no other mapping here, so any value besides home and work is skipped.
			List<TypeParamEnumBaseV4> allTypes = (List<TypeParamEnumBaseV4>) iter.getValue();
			for (TypeParamEnumBaseV4 e : allTypes) {

				if (e == TypeParamEnumBaseV4.home) {
					result.add(Integer.valueOf(1));
				} else if (e == TypeParamEnumBaseV4.work) {
					result.add(Integer.valueOf(2));
				}

			}
		}
		return result;
	}

	private static ArrayList<Integer> GetAllTypeAttributesV3V2(vCardEMail Email) {

		ArrayList<Integer> result = new ArrayList<Integer>();

		if (Email.getParams().HasElement(ElementType.ParamTYPE)) {
			vCardParamType iter = Email.getParams()
					.GetIterator(ElementType.ParamTYPE).next(vCardParamType.class);
			// Same as the v4 path, but the value is cast to v3/v2 enums and other also maps to 3.
			List<MailTypeEnumV3V2> allTypes = (List<MailTypeEnumV3V2>) iter.getValue();
			for (MailTypeEnumV3V2 e : allTypes) {

				if (e == MailTypeEnumV3V2.home) {
					result.add(Integer.valueOf(1));
				} else if (e == MailTypeEnumV3V2.work) {
					result.add(Integer.valueOf(2));
				} else if (e == MailTypeEnumV3V2.other) {
					result.add(Integer.valueOf(3));
				}

			}
		}
		return result;
	}

}
