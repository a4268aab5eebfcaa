package com.calnetro.vcardparam;

import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.List;

/**
 * https://tools.ietf.org/html/rfc6350#page-12
 * A vCard parameter can also be a non-standard parameter, that is an experimental, 
 * or private parameter. Non-standard parameters can be identified by a vendor- specific 
 * “X-” prefix, an IANA- registered token (which SHOULD NOT begin with “X-” or “x-”), 
 * or a URI (which MUST start with a URI scheme). Behavior for unknown parameters is 
 * not defined.
 * Example: TEL;LOCATION=home,VOICE:123456
 */
public class vCardParamExperimental  extends vCardParseElement
{
    private String key;
    private String value;
    
    public vCardParamExperimental()
    {
        // "X-" is the name prefix; the full key is kept separately in key.
        super(ElementType.ParamExperimental,"X-");
    }
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity)
    {
        // Limit 2 keeps a value that contains '=' whole: "X-FOO=a=b" gives key "X-FOO" and value
        // "a=b".
        String[] parts = line.split("=",2); 
        if(parts.length==2) 
        {
          this.setKey(parts[0]);
          this.setValue(parts[1]);
        }
        else
            this.setKey(parts[0]);
    }
    
    @Override
    public String toStringConcrete(vCardVersion vCardVersion) 
    {
        String xParamKey = this.getKey();
        
        // Every version except 2.1 writes the key in upper case; 2.1 keeps the input case.
        // vCardVersion must not be null.
        if(vCardVersion.getVersion() != vCardVersionEnum.TwoOne && xParamKey != null)
            xParamKey = xParamKey.toUpperCase();
        
        return xParamKey +"="+ this.getValue();
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
        // Allowed for every version.
        return VersionHelper.CheckVersionAllowOnlyAll(vCardVersion);
    }
}
