package com.lorroza.android.coverpages.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Postal code regular expression rules, keyed by ISO country code.
 */
public class PostalCodeRules {

    /**
     * Built once at class load and never modified afterwards. Keys are case-sensitive, so "us"
     * finds nothing. This initialiser runs before DEFAULT_PATTERN's, so the builder would see that
     * field as null if it ever read it.
     */
    private static final Map<String, Pattern> COUNTRY_POSTAL_PATTERNS = getPostalPatterns();

    private static final Pattern DEFAULT_PATTERN = Pattern.compile("^.*$");

    /**
     * Returns null for a code with no entry, and also for a null code.
     */
    static Pattern getPattern(String countryCode) {
        return COUNTRY_POSTAL_PATTERNS.get(countryCode);
    }

    private static Map<String, Pattern> getPostalPatterns() {
        HashMap<String, Pattern> map = new HashMap<>();

        map.put("AD", Pattern.compile("^(AD)?[0-9]{3}$"));

        map.put("AF", Pattern.compile("^[0-9]{4}$")); // Afghanistan

        // Single-code territories accept exactly one literal string, with its space and capitals.
        map.put("AI", Pattern.compile("^AI-2640$")); // Anguilla

        map.put("AL", Pattern.compile("^[0-9]{4}$")); // Albania

        map.put("AM", Pattern.compile("^[0-9]{4}$")); // Armenia

        // Accepts either a bare four-digit code like "1234" or the eight-character
        // letter-digits-letters form like "C1234ABC".
        map.put("AR", Pattern.compile("^(?:([0-9]{4})|([A-Z][0-9]{4}[A-Z]{3}))$")); // Argentina

        // The extension needs a hyphen: "12345-6789" passes, "123456789" does not.
        map.put("AS", Pattern.compile("^(?:[0-9]{5}(\\-[0-9]{4}|\\-[0-9]{6})?)$")); // American Samoa

        map.put("AT", Pattern.compile("^(A-|AT-)?[0-9]{4}$")); // Austria

        // Only listed ranges pass: 0200-0299, 0800-0999, 1000-1999, 2000-2914, 3000-6999,
        // 7000-7499, 7800-9999. For example, "2915" and "7500" are rejected.
        map.put("AU", Pattern.compile("^(?:(0[289][0-9]{2})|([1345689][0-9]{3})|(2[0-8][0-9]{2})|(290[0-9])|(291[0-4])|(7[0-4][0-9]{2})|(7[8-9][0-9]{2}))$")); // Australia

        map.put("AX", Pattern.compile("^[0-9]{5}$")); // Aland Islands

        map.put("AZ", Pattern.compile("^(AZ)?[0-9]{4}$")); // Azerbaijan

        map.put("BA", Pattern.compile("^[0-9]{5}$")); // Bosnia and Herzegovina

        map.put("BB", Pattern.compile("^(BB)?[0-9]{5}$")); // Barbados

        map.put("BD", Pattern.compile("^[0-9]{4}$")); // Bangladesh

        // A leading zero is rejected: "0999" fails, "1000" passes.
        map.put("BE", Pattern.compile("^[1-9]{1}[0-9]{3}$")); // Belgium

        map.put("BG", Pattern.compile("^[0-9]{4}$")); // Bulgaria

        map.put("BH", Pattern.compile("^[0-9]{3,4}$")); // Bahrain

        map.put("BL", Pattern.compile("^[0-9]{5}$")); // Saint Barthelemy

        // Two letters, an optional space, then either two digits or two letters: "AB 12" or
        // "ABCD".
        map.put("BM", Pattern.compile("^[A-Z]{2} {0,1}(?:([0-9]{2})|([A-Z]{2}))$")); // Bermuda

        map.put("BN", Pattern.compile("^[A-Z]{2}[0-9]{4}$")); // Brunei

        map.put("BO", Pattern.compile("^[0-9]{4}$")); // Bolivia

        map.put("BR", Pattern.compile("^[0-9]{5}-?[0-9]{3}$")); // Brazil

        map.put("BT", Pattern.compile("^[0-9]{3}$")); // Bhutan

        map.put("BY", Pattern.compile("^[0-9]{6}$")); // Belarus

        // The first letter also excludes W and Z. At most one space is allowed between the halves,
        // so both "K1A 0B1" and "K1A0B1" match.
        map.put("CA", Pattern.compile("^([ABCEGHJKLMNPRSTVXY]\\d[ABCEGHJKLMNPRSTVWXYZ]) {0,1}(\\d[ABCEGHJKLMNPRSTVWXYZ]\\d)$")); // Canada

        map.put("CC", Pattern.compile("^[0-9]{4}$")); // Cocos [Keeling] Islands (Australia)

        map.put("CH", Pattern.compile("^[0-9]{4}$")); // Switzerland

        map.put("CL", Pattern.compile("^[0-9]{3}-?[0-9]{4}$")); // Chile

        map.put("CN", Pattern.compile("^[0-9]{6}$")); // China

        map.put("CO", Pattern.compile("^[0-9]{6}$")); // Colombia

        map.put("CR", Pattern.compile("^[0-9]{4,5}$")); // Costa Rica

        map.put("CU", Pattern.compile("^[0-9]{5}$")); // Cuba

        map.put("CV", Pattern.compile("^[0-9]{4}$")); // Cape Verde (Cabo Verde)

        map.put("CX", Pattern.compile("^[0-9]{4}$")); // Christmas Island (Australia)

        map.put("CY", Pattern.compile("^[0-9]{4}$")); // Cyprus

        map.put("CZ", Pattern.compile("^[0-9]{3} ?[0-9]{2}$")); // Czech Republic

        // Besides the word boundaries, the alternation rejects codes starting 00, 05, 43 or 62.
        // With Matcher.find a code inside longer text still matches, for example "D-10115".
        map.put("DE", Pattern.compile("\\b((?:0[1-46-9]\\d{3})|(?:[1-357-9]\\d{4})|(?:[4][0-24-9]\\d{3})|(?:[6][013-9]\\d{3}))\\b"));  // Germany
        // Word boundaries instead of anchors.

        map.put("DK", Pattern.compile("^([Dd][Kk])?( |-)?[1-9]{1}[0-9]{3}$")); // Denmark

        map.put("DO", Pattern.compile("^[0-9]{5}$")); // Dominican Republic

        map.put("DZ", Pattern.compile("^[0-9]{5}$")); // Algeria
        map.put("EC", Pattern.compile("^(EC)?[0-9]{6}$")); // Ecuador

        map.put("EE", Pattern.compile("^[0-9]{5}$")); // Estonia

        map.put("EG", Pattern.compile("^[0-9]{5}$")); // Egypt

        // Only a leading "00" is rejected: "01001" passes, "00123" fails.
        map.put("ES", Pattern.compile("^(?:([1-9]{2}|[0-9][1-9]|[1-9][0-9])[0-9]{3})$")); // Spain

        map.put("ET", Pattern.compile("^[0-9]{4}$")); // Ethiopia

        map.put("FI", Pattern.compile("^[0-9]{5}$")); // Finland

        map.put("FK", Pattern.compile("^FIQQ 1ZZ$")); // Falkland Islands (Malvinas) (UK overseas territory)

        map.put("FM", Pattern.compile("^[0-9]{5}$")); // Micronesia

        map.put("FO", Pattern.compile("^[0-9]{3}$")); // Faroe Islands

        // The 2A and 2B prefixes let Corsican codes such as "2A004" through, alongside "F-75001".
        map.put("FR", Pattern.compile("^(F-)?((2[AB])|[0-9]{2})[0-9]{3}$")); // France

        // Any run of capitals, digits, spaces, hyphens or dots may sit between the two-digit ends,
        // so the minimum is four characters.
        map.put("GA", Pattern.compile("^[0-9]{2}([A-Z0-9\\ \\-\\.])*[0-9]{2}$")); // Gabon
        // Reluctant ?? quantifiers do not change what matches() accepts. Group 1 is the outward
        // part ("SW1A") and group 2 the inward part ("1AA"). Letters must be uppercase.
        map.put("GB", Pattern.compile("^(?:(GIR|[A-Z]\\d[A-Z\\d]??|[A-Z]{2}\\d[A-Z\\d]??)[ ]??(\\d[A-Z]{2}))$")); // United Kingdom
        // Same pattern stored under "UK" as well as the ISO key "GB", so either lookup succeeds.
        map.put("UK", Pattern.compile("^(?:(GIR|[A-Z]\\d[A-Z\\d]??|[A-Z]{2}\\d[A-Z\\d]??)[ ]??(\\d[A-Z]{2}))$")); // United Kingdom

        map.put("GE", Pattern.compile("^[0-9]{4}$")); // Georgia

        map.put("GF", Pattern.compile("^[0-9]{5}$")); // French Guiana

        map.put("GG", Pattern.compile("^[A-Z]{2}[0-9]{1,2} ?[0-9][A-Z]{2}$")); // Guernsey

        map.put("GI", Pattern.compile("^GX11 1AA$")); // Gibraltar (UK overseas territory)

        map.put("GL", Pattern.compile("^[0-9]{4}$")); // Greenland

        map.put("GP", Pattern.compile("^[0-9]{5}$")); // Guadeloupe

        map.put("GR", Pattern.compile("^[0-9]{3} ?[0-9]{2}$")); // Greece

        map.put("GS", Pattern.compile("^SIQQ 1ZZ$")); // South Georgia and South Sandwich Islands (UK overseas territory)

        map.put("GT", Pattern.compile("^[0-9]{5}$")); // Guatemala

        map.put("GU", Pattern.compile("^[0-9]{5}$")); // Guam

        map.put("GW", Pattern.compile("^[0-9]{4}$")); // Guinea-Bissau

        map.put("HM", Pattern.compile("^[0-9]{4}$")); // Heard Island and McDonald Islands (Australia)

        map.put("HN", Pattern.compile("^[0-9]{5}$")); // Honduras

        map.put("HR", Pattern.compile("^[0-9]{5}$")); // Croatia

        map.put("HT", Pattern.compile("^[0-9]{4}$")); // Haiti

        map.put("HU", Pattern.compile("^[0-9]{4}$")); // Hungary

        map.put("ID", Pattern.compile("^[0-9]{5}$")); // Indonesia

        // Five or seven digits; six digits fail.
        map.put("IL", Pattern.compile("^[0-9]{5}([0-9]{2})?$")); // Israel

        map.put("IM", Pattern.compile("^(IM)?[0-9]{1,2} ?[0-9][A-Z]{2}$")); // Isle of Man

        map.put("IN", Pattern.compile("^[0-9]{3} ?[0-9]{3}$")); // India

        map.put("IO", Pattern.compile("^BBND 1ZZ$")); // British Indian Ocean Territory (UK overseas territory)

        map.put("IQ", Pattern.compile("^[0-9]{5}$")); // Iraq

        // Ten digits, optionally split five and five by a space or hyphen.
        map.put("IR", Pattern.compile("^[0-9]{5}( |-)?[0-9]{5}$")); // Iran

        map.put("IS", Pattern.compile("^[0-9]{3}$")); // Iceland

        map.put("IT", Pattern.compile("^(V-|I-)?[0-9]{5}$")); // Italy

        map.put("JE", Pattern.compile("^(JE)?[0-9] ?[0-9][A-Z]{2}$")); // Jersey
        // Either three letters plus two digits with an optional JM prefix, or just two digits.
        map.put("JM", Pattern.compile("^((JM)?[A-Z]{3}[0-9]{2}|[0-9]{2})$")); // Jamaica

        map.put("JO", Pattern.compile("^[0-9]{5}$")); // Jordan

        map.put("JP", Pattern.compile("^[0-9]{3}-?[0-9]{4}$")); // Japan

        map.put("KE", Pattern.compile("^[0-9]{5}$")); // Kenya

        map.put("KG", Pattern.compile("^[0-9]{6}$")); // Kyrgyzstan

        map.put("KH", Pattern.compile("^[0-9]{5}$")); // Cambodia

        map.put("KR", Pattern.compile("^[0-9]{3}-?[0-9]{3}$")); // South Korea

        map.put("KW", Pattern.compile("^[0-9]{5}$")); // Kuwait

        // The digit after KY must be 1, 2 or 3. The hyphen is optional: "KY1-1234" or "KY11234".
        map.put("KY", Pattern.compile("^KY[123]{1}-{0,1}([0-9]{4})$")); // Cayman Islands (UK overseas territory)

        map.put("KZ", Pattern.compile("^[0-9]{6}$")); // Kazakhstan

        map.put("LA", Pattern.compile("^[0-9]{5}$")); // Laos

        map.put("LB", Pattern.compile("^[0-9]{4}( |-)?[0-9]{4}$")); // Lebanon

        map.put("LI", Pattern.compile("^[0-9]{4}$")); // Liechtenstein

        map.put("LK", Pattern.compile("^[0-9]{5}$")); // Sri Lanka

        map.put("LR", Pattern.compile("^[0-9]{4}$")); // Liberia

        map.put("LS", Pattern.compile("^[0-9]{3}$")); // Lesotho

        map.put("LT", Pattern.compile("^(LT-)?[0-9]{5}$")); // Lithuania

        map.put("LU", Pattern.compile("^[0-9]{4}$")); // Luxembourg

        map.put("LV", Pattern.compile("^(LV-)?[0-9]{4}$")); // Latvia

        map.put("LY", Pattern.compile("^[0-9]{5}$")); // Libya

        map.put("MA", Pattern.compile("^[0-9]{5}$")); // Morocco

        map.put("MC", Pattern.compile("^980[0-9]{2}$")); // Monaco

        map.put("MD", Pattern.compile("^(MD-?)?[0-9]{4}$")); // Moldova

        map.put("ME", Pattern.compile("^[0-9]{5}$")); // Montenegro

        map.put("MG", Pattern.compile("^[0-9]{3}$")); // Madagascar

        map.put("MH", Pattern.compile("^[0-9]{5}$")); // Marshall Islands

        map.put("MK", Pattern.compile("^[0-9]{4}$")); // Macedonia

        map.put("MM", Pattern.compile("^[0-9]{5}$")); // Myanmar (Burma)

        map.put("MN", Pattern.compile("^[0-9]{5}$")); // Mongolia

        map.put("MP", Pattern.compile("^[0-9]{5}$")); // Northern Mariana Islands

        map.put("MQ", Pattern.compile("^[0-9]{5}$")); // Martinique

        map.put("MT", Pattern.compile("^[A-Z]{3} ?[0-9]{4}$")); // Malta

        map.put("MV", Pattern.compile("^[0-9]{4,5}$")); // Maldives

        map.put("MX", Pattern.compile("^[0-9]{5}$")); // Mexico

        map.put("MY", Pattern.compile("^[0-9]{5}$")); // Malaysia

        map.put("MZ", Pattern.compile("^[0-9]{4}$")); // Mozambique

        map.put("NA", Pattern.compile("^[0-9]{5}$")); // Namibia

        map.put("NC", Pattern.compile("^[0-9]{5}$")); // New Caledonia

        map.put("NE", Pattern.compile("^[0-9]{4}$")); // Niger

        map.put("NF", Pattern.compile("^[0-9]{4}$")); // Norfolk Island (Australia)

        map.put("NG", Pattern.compile("^[0-9]{6}$")); // Nigeria

        map.put("NI", Pattern.compile("^[0-9]{5}$")); // Nicaragua

        // Unlike most entries, the letters are case-insensitive and optional. \s also admits a
        // tab, so "1234 AB", "1234ab" and "1234" all pass.
        map.put("NL", Pattern.compile("^[1-9][0-9]{3}\\s?([a-zA-Z]{2})?$")); // Netherlands

        map.put("NO", Pattern.compile("^[0-9]{4}$")); // Norway

        map.put("NP", Pattern.compile("^[0-9]{5}$")); // Nepal

        map.put("NZ", Pattern.compile("^[0-9]{4}$")); // New Zealand

        map.put("OM", Pattern.compile("^[0-9]{3}$")); // Oman

        map.put("PA", Pattern.compile("^[0-9]{6}$")); // Panama

        // The first digit is limited to 0-2.
        map.put("PE", Pattern.compile("^[0-2][0-9]{4}$")); // Peru

        map.put("PF", Pattern.compile("^[0-9]{5}$")); // French Polynesia

        map.put("PG", Pattern.compile("^[0-9]{3}$")); // Papua New Guinea

        map.put("PH", Pattern.compile("^[0-9]{4}$")); // Philippines

        map.put("PK", Pattern.compile("^[0-9]{5}$")); // Pakistan

        map.put("PL", Pattern.compile("^[0-9]{2}-?[0-9]{3}$")); // Poland

        map.put("PM", Pattern.compile("^[0-9]{5}$")); // Saint Pierre and Miquelon

        map.put("PN", Pattern.compile("^PCRN 1ZZ$")); // Pitcairn Islands (UK overseas territory)

        map.put("PR", Pattern.compile("^[0-9]{5}$")); // Puerto Rico

        map.put("PT", Pattern.compile("^[0-9]{4}(-| )?[0-9]{3}$")); // Portugal

        map.put("PW", Pattern.compile("^[0-9]{5}$")); // Palau

        map.put("PY", Pattern.compile("^[0-9]{4}$")); // Paraguay

        map.put("RE", Pattern.compile("^[0-9]{5}$")); // Reunion

        map.put("RO", Pattern.compile("^[0-9]{6}$")); // Romania

        map.put("RS", Pattern.compile("^[0-9]{5}$")); // Serbia

        map.put("RU", Pattern.compile("^[0-9]{6}$")); // Russia

        map.put("SA", Pattern.compile("^[0-9]{5}$")); // Saudi Arabia

        map.put("SD", Pattern.compile("^[0-9]{5}$")); // Sudan

        // A lowercase "s-" prefix is accepted as well as "S-".
        map.put("SE", Pattern.compile("^(s-|S-){0,1}[0-9]{3}\\s?[0-9]{2}$")); // Sweden

        map.put("SG", Pattern.compile("^[0-9]{6}$")); // Singapore

        map.put("SH", Pattern.compile("^TDCU 1ZZ$")); // Saint Helena, Ascension, and Tristan da Cunha (UK overseas territory)

        map.put("SI", Pattern.compile("^(SI-)?[0-9]{4}$")); // Slovenia

        map.put("SK", Pattern.compile("^[0-9]{3} ?[0-9]{2}$")); // Slovakia

        map.put("SM", Pattern.compile("^[0-9]{5}$")); // San Marino

        map.put("SN", Pattern.compile("^[0-9]{5}$")); // Senegal
        map.put("SV", Pattern.compile("^1101$")); // El Salvador
        map.put("SZ", Pattern.compile("^[A-Z][0-9]{3}$")); // Swaziland

        map.put("TC", Pattern.compile("^TKCA 1ZZ$")); // Turks and Caicos Islands (UK overseas territory)

        map.put("TD", Pattern.compile("^[0-9]{5}$")); // Chad

        map.put("TH", Pattern.compile("^[0-9]{5}$")); // Thailand

        map.put("TJ", Pattern.compile("^[0-9]{6}$")); // Tajikistan

        map.put("TM", Pattern.compile("^[0-9]{6}$")); // Turkmenistan

        map.put("TN", Pattern.compile("^[0-9]{4}$")); // Tunisia

        map.put("TR", Pattern.compile("^[0-9]{5}(-[0-9]{2})?$")); // Turkey

        map.put("TT", Pattern.compile("^[0-9]{6}$")); // Trinidad and Tobago

        map.put("TW", Pattern.compile("^[0-9]{5}$")); // Taiwan

        map.put("UA", Pattern.compile("^[0-9]{5}$")); // Ukraine

        // Accepts 5 digits, 5+4 or 5+6, with an optional hyphen. For example, "12345",
        // "12345-6789" and "123456789" all match.
        map.put("US", Pattern.compile("^\\d{5}([\\-]?(\\d{4}|\\d{6}))?$")); // United States

        map.put("UY", Pattern.compile("^[0-9]{5}$")); // Uruguay

        map.put("UZ", Pattern.compile("^[0-9]{3}( |-)?[0-9]{3}$")); // Uzbekistan

        map.put("VA", Pattern.compile("^00120$")); // Vatican

        map.put("VC", Pattern.compile("^(VC)?[0-9]{4}$")); // St. Vincent and the Grenadines

        map.put("VE", Pattern.compile("^[0-9]{4}( ?[A-Z])?$")); // Venezuela

        map.put("VG", Pattern.compile("^(VG)?[0-9]{4}$")); // British Virgin Islands

        map.put("VI", Pattern.compile("^[0-9]{5}$")); // US Virgin Islands

        map.put("VN", Pattern.compile("^[0-9]{6}$")); // Vietnam

        map.put("WF", Pattern.compile("^[0-9]{5}$")); // Wallis and Futuna

        map.put("YT", Pattern.compile("^[0-9]{5}$")); // Mayotte (France)

        map.put("ZA", Pattern.compile("^[0-9]{4}$")); // South Africa

        map.put("ZM", Pattern.compile("^[0-9]{5}$")); // Zambia

        return map;
    }
}
