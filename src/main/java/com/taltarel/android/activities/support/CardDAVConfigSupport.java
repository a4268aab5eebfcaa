/*
 * Builds a fixed catalogue of CardDAV server and hosted-service presets. Each preset pairs a
 * CardDAVProviderApp kind, a display name and a base URL or URL template, and sometimes an Android
 * string resource id for a setup hint. The constructor fills one list per instance, in a fixed
 * order. GetKnownCalDAVServers then hands that same list to callers. Templates are put together by
 * string concatenation with EAdditionalConfigParts members, so each URL is fully computed when the
 * object is built. Nothing has to be called before the getter.
 */
package com.taltarel.android.activities.support;

import com.valvolia.activities.support.EAdditionalConfigParts;
import com.taltarel.android.library.R;
import com.taltarel.android.network.CardDAVProviderApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its own copy of the preset list; creating a second instance repeats all the
 * construction work and yields an independent list with equal content.
 */
public class CardDAVConfigSupport implements Serializable {
    /**
     * Holds the presets in insertion order, which is the order the getter exposes. The 94 add
     * calls in the constructor produce 94 elements. The list does not reject repeated display
     * names, so two entries with the same name are simply two elements. The field is final, so the
     * reference never changes, but the list contents stay mutable through the getter.
     */
    private final List<KnownServerOrServiceVendor_CardDAV> knownServer = new ArrayList<>();

    /**
     * Runs every add in sequence with no branching, so the resulting list is the same for every
     * instance. Entries use one of two constructor shapes: three arguments (provider kind, display
     * name, URL), or four, where the fourth is an R.string resource id for a hint tied to that
     * entry.
     */
    public CardDAVConfigSupport(){

        // Fixed-host entries like this one store a literal URL with no EAdditionalConfigParts
        // member, so the string is final as written.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "T-Online", "https://spica.t-online.de/spica-contacts/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Bluehost", "https://" + EAdditionalConfigParts.DomainOrIP + ".bluehost.com:2080/addressbooks/"+ EAdditionalConfigParts.UserAccount + "/"));
        // This is the first use of the four-argument form. The trailing R.string value is a
        // compile-time int resource id, not text; the entry only carries the id.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Cloze", "https://www.cloze.com/carddav/", R.string.ClozeConfigurationHint));
        // The scheme part is kept exactly as this literal text, with the member's toString()
        // output and an explicit port appended after it.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "cPanel", "http(s)://"+ EAdditionalConfigParts.DomainOrIP +":2080/rpc/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Mail.com", "https://carddav.mail.com/user-principal-uri/"));
       this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "MyMts", "https://m.mymts.net/dav/"));
        // DomainOrIPAndPort is used where the host and port come as one piece. Entries that build
        // on DomainOrIP instead add any port as a literal, for example ":8443" or ":5001" further
        // down.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "David.fx", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Owncloud 4-8", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/remote.php/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Xandikos", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Owncloud >= 9", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/remote.php/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Nextcloud", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/remote.php/dav/"));
        // Some entries call UserAccount.getUrlPart() while others concatenate UserAccount
        // directly; the first embeds that method's return value, the second embeds toString().
        // Switching an entry from one form to the other changes the stored string, so keep each
        // entry's form as it is unless both return the same text.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Apple Contact Server", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/addressbooks/"+ EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Synology CardDAV Server", "https://"+ EAdditionalConfigParts.DomainOrIP+":8443/addressbooks/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Synology Contacts Addon", "https://"+ EAdditionalConfigParts.DomainOrIP+":5001/carddav/"+ EAdditionalConfigParts.UserAccount + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Daylite", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Daylite Cloud", "https://carddav.marketcircle.net/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "DaviCal", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/davical/caldav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "EGroupware", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/egroupware/groupdav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Radical", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/" + EAdditionalConfigParts.UserAccount + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Group Office", "https://"+ EAdditionalConfigParts.DomainOrIPAndPort+"/carddav/addressbooks/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Baikal < 3.0", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/baikal/card.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Baikal >= 3.0", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/baikal/html/dav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Kerio", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "SOGo", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/SOGo/dav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "ZIMBRA", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "SabreDAV", "https://" + EAdditionalConfigParts.DomainOrIPAndPort + "/sabredav/addressbookserver.php/addressbooks/"));
        // A few fixed URLs already point at a well-known CardDAV path rather than an address-book
        // collection; the string is stored unchanged either way.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Bell", "https://dav.webmail.bell.net/.well-known/carddav/"));
        // One of only three entries whose provider kind is not GenericCardDAV; the others are the
        // Tine and Google constants further down. Any code that branches on the provider kind
        // treats these entries differently from the generic ones.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.Posteo, "Posteo", "https://posteo.de:8843/addressbooks/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "CoSpace", "https://dav.cospace.cloud/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "all-inkl.com", "https://carddav.all-inkl.com", R.string.AllInklServerConfigHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Apple iCloud", "https://contacts.icloud.com", R.string.iCloudGuidedConfigTwoFactorHint));
        // The two entries with this shape differ only in host; both embed UserAccount inside the
        // path and share the same hint resource id.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Zoho", "https://contacts.zoho.com/carddav/"+ EAdditionalConfigParts.UserAccount + "/", R.string.zohoAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Zoho EU", "https://contacts.zoho.eu/carddav/"+ EAdditionalConfigParts.UserAccount + "/", R.string.zohoAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Strato Webmail", "https://dav.webmail.strato.de/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "mail.de", "https://adressbuch.mail.de/addressbooks/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "MyKolab", "https://carddav.mykolab.com/addressbooks/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Yahoo", "https://carddav.address.yahoo.com/dav/", R.string.YahooGuidedConfigHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Kronolith/Horde", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/horde/rpc.php/principals/"+EAdditionalConfigParts.UserAccount+"/"));
        // DomainOrIPAndPort is placed in front of a literal host suffix here, so its text becomes
        // the leading part of the host name.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Bitrix", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+".bitrix24.com/bitrix/groupdav.php/s1/"+EAdditionalConfigParts.UserAccount+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "CommuniGate Pro", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+":9001/CardDAV/"));
        // The literal is kept character for character, including its first character, because the
        // whole value is built by plain concatenation.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Bedework", " http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/ucarddav/user/"+EAdditionalConfigParts.UserAccount+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Memotoo", "https://www.memotoo.com:443/cardDAV/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Open-Xchange", "http://dav."+EAdditionalConfigParts.DomainOrIPAndPort+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Yandex", "https://carddav.yandex.ru/", R.string.YandexGuidedConfigTwoFactorHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "AOL", "https://carddav.aol.com/", R.string.aolAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Fruux", "https://dav.fruux.com/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "licobo", "https://sync.licobo.com/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Mailbox.org", "https://dav.mailbox.org/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "IceWarp Messaging Server", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/webdav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "1CRM", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/carddav.php/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "MailEnable", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/contacts/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Contactoffice", "http://www.contactoffice.com/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Zarafa", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+":8080/carddav/"));
        // The second entry with a dedicated provider kind; its URL is still an ordinary template
        // built from DomainOrIPAndPort.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.Tine, "Tine", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/tine/addressbooks/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Bynari", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Cozy-WebDAV", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Calypso", "http://"+EAdditionalConfigParts.DomainOrIPAndPort+"/"+EAdditionalConfigParts.UserAccount+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Orange.fr", "http://carddav.orange.fr/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "FastMail", "https://carddav.fastmail.com/dav/addressbooks/user/"+EAdditionalConfigParts.UserAccount+"/", R.string.fastmailAppSpecificPasswordConfigHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Web.de", "https://carddav.web.de/CardDavProxy/carddav/.well-known/carddav/", R.string.webdeAppSpecificPasswordConfigHint));
        // The third entry with a dedicated provider kind. The account placeholder is embedded
        // through toString() inside a fixed host path.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.Google, "Google", "https://www.googleapis.com/carddav/v1/principals/" + EAdditionalConfigParts.UserAccount + "/"));
        // This entry and the next share the same hint id and differ only in the host's top-level
        // domain; the entry after them reuses the second host without a hint.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "GMX in AT, DE, CH", "https://carddav.gmx.net/CardDavProxy/carddav/.well-known/carddav/", R.string.gmxAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "GMX in other countries", "https://carddav.gmx.com/CardDavProxy/carddav/.well-known/carddav/", R.string.gmxAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "CaraMail", "https://carddav.gmx.com/CardDavProxy/carddav/.well-known/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Oracle UnifiedCommunicationsSuite", "http://" + EAdditionalConfigParts.DomainOrIPAndPort + "/dav/principals/" + EAdditionalConfigParts.UserAccount + "/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "1&1 Mail Business (Mailexchange)", "https://dav.mailxchange.1and1.com/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Flowfact", "https://syncservice.flowfact.com/dav.php/"));
        // UserAccount forms the leftmost host label here instead of a path segment, so its text
        // ends up in the authority part of the URL.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Blaucloud.de", "https://" + EAdditionalConfigParts.UserAccount + ".blaucloud.de/remote.php/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "A1.net", "https://carddav.a1.net"));
        // This display name already appears earlier with a different path, so the list holds two
        // elements under the same name. A lookup by name would find whichever of the two it
        // reaches first.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Group Office", "https://"+EAdditionalConfigParts.DomainOrIPAndPort+"/carddav"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Hetzner KonsoleH", "https://webmail."+EAdditionalConfigParts.DomainOrIPAndPort+"/rpc.php"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Mailfence", "https://mailfence.com/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "MDaemon", "https://"+EAdditionalConfigParts.DomainOrIP+"/"));
        // This display name also appears earlier, that time built from DomainOrIPAndPort. This
        // second element uses DomainOrIP, so the two stored templates differ in their host part.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Xandikos", "https://"+EAdditionalConfigParts.DomainOrIP+"/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "PrivateEmail", "https://dav.privateemail.com/"));
        // Combines getUrlPart() for the account with a fixed trailing path segment and reuses the
        // same hint id as the two earlier entries that share this display-name prefix.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Zoho CRM", "https://crm.zoho.com/carddav/"+ EAdditionalConfigParts.UserAccount.getUrlPart() + "/default/", R.string.zohoAppSpecificPasswordHint));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "CarrierZone", "https://sync.carrierzone.com/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "HostPoint", "https://carddav.hostpoint.ch/carddav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "luckycloud", "https://office.luckycloud.de/SOGo/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Liberta", "https://cloud.liberta.vip/remote.php/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "EDIS", "https://dav.edis.at"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Dolibarr", "https://"+EAdditionalConfigParts.DomainOrIP+"/dolibarr/htdocs/cdav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Davis", "https://"+EAdditionalConfigParts.DomainOrIP+"/dav"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "cloudamo", "https://"+EAdditionalConfigParts.DomainOrIP+"/remote.php/dav/"));
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Ziggo", "https://sync.ziggo.nl/carddav/") );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "ServerMX SOGo 5", "https://sogo5.servermx.com/SOGo/dav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/") );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "ServerMX SOGo 2", "https://sogo.servermx.com/SOGo/dav/" + EAdditionalConfigParts.UserAccount.getUrlPart() + "/") );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Telstra", "https://contacts.telstra.com/carddav/addressbooks/") );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "1-grid", "https://mail01.1-grid.com:443/WebDAV/ab/") );
        // The only entry that uses the SystemName member, embedded through toString() as the
        // leading host label, with its own hint id.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "MOCO", "https://"+EAdditionalConfigParts.SystemName+".mocoapp.com/carddav/principal/", R.string.MOCOAppSpecificPasswordHint) );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Salud Total", "https://www.saludtotal.mx/dav/index.php/addressbooks/") );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "IONOS mailbusiness", "https://dav.mailbusiness.ionos.de/carddav/") );
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Clay", "https://sync.clay.earth/addressbooks/") );
        // The last element added, so it sits at the end of the list the getter returns. New
        // presets appended after it keep every existing element at its current index.
        this.knownServer.add(new KnownServerOrServiceVendor_CardDAV(CardDAVProviderApp.GenericCardDAV, "Hover", "https://mail.hover.com/carddav/"+EAdditionalConfigParts.UserAccount+"/"));
    }

    /**
     * Returns the field itself, not a copy. Callers see the list in constructor order, and any
     * add, remove or sort a caller does changes the list that every later call on this instance
     * returns. The list is never empty after construction, because the constructor always adds
     * every entry.
     */
    public List<KnownServerOrServiceVendor_CardDAV> GetKnownCalDAVServers(){
        return this.knownServer;
    }
}
