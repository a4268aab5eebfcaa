/*
 * Recognises enterprise offline licences and pulls out the domain list they allow. Both methods
 * decode the licence afresh through PubPrivKeyLicensing.DecodeLicense with the caller's public key
 * and check the fixed prefix. The domain list is whatever follows the prefix, split on semicolons.
 */
package com.Dalvarel.Enterprise.offline;

import com.Dalvarel.PubPrivKeyLicensing;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Enterprise offline licences decode (see PubPrivKeyLicensing) to "WORK;Enterprise;domain1;...":
 * they hold for any device and limit server URLs to the listed domains.
 */
public class EnterpriseOfflineLicensing {
    private static final String PREFIX = "WORK;Enterprise;";

    public boolean IsEnterpriseOfflineLicense(String license, BigInteger modulus, BigInteger exponent) {
        String decoded = PubPrivKeyLicensing.DecodeLicense(license, modulus, exponent);
        return decoded != null && decoded.startsWith(PREFIX);
    }

    /** A licence that cannot be decoded allows no domain. */
    public EnterpriseLicense DecodeEnterpriseOfflineLicense(String license, BigInteger modulus, BigInteger exponent) {
        List<String> domains = new ArrayList<>();
        String decoded = PubPrivKeyLicensing.DecodeLicense(license, modulus, exponent);
        if (decoded != null && decoded.startsWith(PREFIX)) {
            // Example: "WORK;Enterprise;a.com; ;b.org;" leaves "a.com; ;b.org;" and splits into
            // "a.com", " ", "b.org", because split drops the trailing empty piece; the blank piece
            // is skipped below, so the result is [a.com, b.org].
            for (String domain : decoded.substring(PREFIX.length()).split(";")) {
                if (!domain.trim().isEmpty()) domains.add(domain.trim());
            }
        }
        return new EnterpriseLicense(domains.toArray(new String[0]));
    }

    /**
     * Holds the domains a licence allows; the list is empty when the licence did not decode,
     * lacked the prefix or listed no domains.
     */
    public static class EnterpriseLicense {
        private final String[] allowedDomains;

        EnterpriseLicense(String[] allowedDomains) {
            this.allowedDomains = allowedDomains;
        }

        public String[] GetAllowedDomains() {
            // Returns a copy, so callers cannot change the array the licence holds.
            return allowedDomains.clone();
        }
    }
}
