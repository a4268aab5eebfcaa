/*
 * Translates between integer protocol codes and the forms an IMPP entry takes in a vCard: the
 * x-contactsync-* URI type strings, ExperimentalIMPPTypes constants and CustomParamParsingResult
 * values. Codes 0 to 8 name fixed protocols, and -1 marks a custom one that carries its own name.
 * The int overloads go from a code to vCard text or to an experimental type, while
 * GetImppProtocol(vCardIMPP) goes back, preferring the experimental type over the URI type. The
 * same code-to-protocol table appears in every switch and in the string checks, so a new protocol
 * must be added to each.
 */
package com.calnetro;

import com.base.Optional;
import com.valretor.StringUtilsNew;
import com.calnetro.experimental.ExperimentalCustomHelper;
import com.calnetro.typesupport.CustomParamParsingResult;
import com.calnetro.vcardimpp.ExperimentalIMPPTypes;
import com.calnetro.vcardimpp.vCardIMPP;

public class vCardImppProtocolHelper
{
    public static String GetImppProtocol(int protocol, String uritype)
    {
        String currentProtocol;

        switch (protocol)
        {
            // Only code -1 uses uritype and the known codes ignore it. For example, (7, anything)
            // gives x-contactsync-jabber, and an unknown code such as 9 gives an empty string.
            case -1: currentProtocol = StringUtilsNew.ReturnStringOrNothing(uritype); break;
            case 0: currentProtocol = "x-contactsync-aim"; break; //AOL Instant Messenger Protocol
            case 1: currentProtocol = "x-contactsync-msn"; break; //Windows Live Messenger protocol
            case 2: currentProtocol = "x-contactsync-yahoo"; break;
            case 3: currentProtocol = "x-contactsync-skype"; break;
            case 4: currentProtocol = "x-contactsync-qq"; break;
            case 5: currentProtocol = "x-contactsync-gtalk"; break;
            case 6: currentProtocol = "x-contactsync-icq"; break;
            case 7: currentProtocol = "x-contactsync-jabber"; break;
            case 8: currentProtocol = "x-contactsync-netmeeting"; break;
            default: currentProtocol = ""; break;
        }

        return currentProtocol;
    }

    //we make this a separate method, which is not to confound with the custom type helper functions
    public static CustomParamParsingResult GetImppProtocol(vCardIMPP impp)
    {
        // uriType is normalised before the branch, even though only the fallback path uses it.
        String uriType = StringUtilsNew.ReturnStringOrNothing(impp.getUriType());

        //we first handle the known experimental vCard type and only if there is none we use the uritype
        Optional<ExperimentalIMPPTypes> optionalExperimentalTypeDefinition = impp.getKnownExperimentalType();

        // An experimental type wins over the URI type, so an entry with X_SKYPE and uri type
        // x-contactsync-icq resolves to 3, not 6.
        if(Optional.isPresent(optionalExperimentalTypeDefinition))
        {
            return GetImppProtocolFromKnownExperimentalVCardElements(optionalExperimentalTypeDefinition.get());
        }
        else
        {
              //we return the URI Type
              return GetImppProtocolFromUriType(uriType);
        }
    }

    private static CustomParamParsingResult GetImppProtocolFromKnownExperimentalVCardElements(ExperimentalIMPPTypes experimentalTypeDefinition)
    {
        // A null type returns null rather than a CustomParamParsingResult.
        if(experimentalTypeDefinition == null)
        {
            return null;
        }

        // The switch has no default, so any constant not listed falls through to a custom result
        // with code -1 and the type's human-readable name.
        switch (experimentalTypeDefinition)
        {
            case X_AIM: return new CustomParamParsingResult(0); //AOL Instant Messenger Protocol
            case X_MSN: return new CustomParamParsingResult(1); //Windows Live Messenger protocol
            case X_YAHOO:return new CustomParamParsingResult(2);
            case X_SKYPE:return new CustomParamParsingResult(3);
            case X_QQ:return new CustomParamParsingResult(4);
            case X_GOOGLETALK:return new CustomParamParsingResult(5);
            case X_ICQ:return new CustomParamParsingResult(6);
            case X_JABBER:return new CustomParamParsingResult(7);
            case X_NETMEETING:return new CustomParamParsingResult(8);
        }

        //just return a custom type
        return new CustomParamParsingResult(-1, experimentalTypeDefinition.getHumanReadablevCardElementType());
    }

    private static CustomParamParsingResult GetImppProtocolFromUriType(String uriType)
    {
        // Each known string is tried in turn and the first match returns its code. The codes
        // mirror GetImppProtocol(int, String), so 5 becomes x-contactsync-gtalk and that string
        // parses back to 5.
        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-aim"))
        {
            return new CustomParamParsingResult(0); //AOL Instant Messenger Protocol				
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-icq"))
        {
            return new CustomParamParsingResult(6);
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-jabber"))
        {
            return new CustomParamParsingResult(7); 
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-msn"))
        {                
            return new CustomParamParsingResult(1); //Windows Live Messenger protocol				
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-netmeeting"))
        {
            return new CustomParamParsingResult(8);
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-qq"))
        {
            return new CustomParamParsingResult(4);
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-skype"))
        {
            return new CustomParamParsingResult(3);
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-gtalk"))
        {
            return new CustomParamParsingResult(5);
        }

        if (StringUtilsNew.EqualsIgnoreCaseAndNull(uriType,"x-contactsync-yahoo"))
        {                
            return new CustomParamParsingResult(2);
        }

        // Strings that ExperimentalCustomHelper recognises as its own custom form are returned as
        // code -1 with the name parseCustomType extracts. Any other string is kept verbatim as a
        // -1 custom value.
        if(ExperimentalCustomHelper.isMyOwnCustomType(uriType))
        {
            //lets give a name back to reconstruct the uritype
            return new CustomParamParsingResult(-1, ExperimentalCustomHelper.parseCustomType(uriType));
        }

        //as a last resort, we return uritype as custom
        return  new CustomParamParsingResult(-1,uriType);
    }


    /**
     * Inverse of the experimental switch above for codes 0 to 8. For -1 or any other code the
     * local stays null, and that null is what goes to Optional.of.
     */
    public static Optional<ExperimentalIMPPTypes>  getKnownExperimentalTypeForProtocol(int protocol)
    {
        ExperimentalIMPPTypes knownExperimentalType = null;

        switch(protocol)
        {
            case 0: knownExperimentalType = ExperimentalIMPPTypes.X_AIM;break;
            case 1: knownExperimentalType = ExperimentalIMPPTypes.X_MSN; break;
            case 2: knownExperimentalType = ExperimentalIMPPTypes.X_YAHOO; break;
            case 3: knownExperimentalType = ExperimentalIMPPTypes.X_SKYPE; break;
            case 4: knownExperimentalType = ExperimentalIMPPTypes.X_QQ; break;
            case 5: knownExperimentalType = ExperimentalIMPPTypes.X_GOOGLETALK; break;
            case 6: knownExperimentalType = ExperimentalIMPPTypes.X_ICQ; break;
            case 7: knownExperimentalType = ExperimentalIMPPTypes.X_JABBER; break;
            case 8: knownExperimentalType = ExperimentalIMPPTypes.X_NETMEETING; break;
        }

        return  Optional.of(knownExperimentalType);
    }

}
