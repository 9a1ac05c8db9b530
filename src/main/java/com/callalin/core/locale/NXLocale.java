/*
 * Converts between three forms of a locale and of a country: an enum constant, a text code and an
 * int code number. LOCALE constants yield 'language_COUNTRY' strings and numbers 0 to 152, which
 * the static getLocaleCode(String) and getLocaleFromCodeNumber(int) turn back into constants;
 * COUNTRY does the same with two-letter codes and its own numbers via getCountryCode(String) and
 * getCountryFromCodeNumber(int). Each direction is a separate hand-written table, so the enum
 * list, its forward switches and the reverse lookup must be edited together. ETC is the catch-all:
 * reverse lookups return it for unlisted input, and its forward methods give -1 or read the JVM
 * default locale.
 */
package com.callalin.core.locale;

import java.util.Locale;

/**
 * Holds no fields and no instance state. The nested LOCALE and COUNTRY enums hold the forward
 * tables as switch statements, and the static methods below hold the reverse tables. Adding,
 * removing or renumbering an entry therefore means editing four places: the enum list, both of its
 * forward switches and the matching reverse lookups. Nothing at compile time or run time checks
 * that these tables agree, so a mismatch only shows up as a wrong constant or an unexpected ETC at
 * the point of lookup.
 */
public class NXLocale {
    /**
     * Language-and-country pairs, each named as two letters, an underscore and two letters, with
     * ETC as the catch-all at the end. Each named constant has a string form from getLocaleCode()
     * and a small int from getLocaleCodeNumber(). The string table and the number table are
     * separate switches, so the two encodings of a constant are linked only by sitting under the
     * same case label in each. The static NXLocale.getLocaleCode(String) and
     * getLocaleFromCodeNumber(int) read them back.
     */
    public enum LOCALE {
        /**
         * Declared first and numbered 0. From here to AR_AE, each constant's ordinal() equals the
         * number getLocaleCodeNumber returns, because the enum list and that switch run in the
         * same order with no gaps. ETC is declared last at ordinal 153 and is the one constant
         * where the two differ, since it returns -1. Inserting a constant mid-list would shift
         * ordinal() for every later constant but leave the written numbers alone, so stored values
         * should come from getLocaleCodeNumber rather than ordinal().
         */
        EN_AU,
        MS_BN,
        /**
         * getLocaleCode() gives "zh_CN" and getLocaleCodeNumber() gives 2. Several languages of
         * one country appear as separate constants elsewhere in this list, such as ZH_HK and EN_HK
         * just below. Each has its own string and its own number. A country code alone therefore
         * never picks out a single LOCALE, and code that needs the language has to keep the whole
         * constant or its whole string.
         */
        ZH_CN,
        EN_GU,
        CH_GU,
        /**
         * No method here converts a LOCALE into a COUNTRY. The two letters after the underscore in
         * this constant's string, "HK" from "en_HK", are the same kind of upper-case code that
         * getCountryCode(String) accepts. A caller can therefore split the string at the
         * underscore and pass that part on: getCountryCode("HK") returns HongKong. The language
         * half has no counterpart in COUNTRY.
         */
        EN_HK,
        ZH_HK,
        ID_ID,
        JA_JP,
        KO_KR,
        EN_MO,
        PT_MO,
        ZH_MO,
        MS_MY,
        MN_MN,
        EN_NZ,
        MI_NZ,
        EN_PH,
        TL_PH,
        MS_SG,
        /**
         * One of three constants for the same country: MS_SG, EN_SG and ZH_SG give the numbers 19,
         * 20 and 21 and the strings "ms_SG", "en_SG" and "zh_SG". Only the language part tells
         * them apart. The string parser compares whole strings with equals, so "en_SG" reaches
         * only EN_SG. A prefix or suffix match would confuse these three.
         */
        EN_SG,
        ZH_SG,
        SI_LK,
        TA_LK,
        EN_LK,
        ZH_TW,
        TH_TH,
        VI_VN,
        SQ_AL,
        /**
         * Distinct from the ET_ constants further down. "es_ES" maps only to ES_ES, and the string
         * parser has no "et_ES" branch. An input of "et_ES" therefore comes back as ETC, while for
         * example "et_MX" is accepted as ET_MX. The two spellings are handled per constant and are
         * not a general rule of the parser.
         */
        NL_BE,
        FR_BE,
        DE_BE,
        EL_CY,
        TR_CY,
        CS_CZ,
        DA_DK,
        DE_DE,
        ES_ES,
        FR_FR,
        IS_IS,
        GA_IE,
        IT_IT,
        DE_LI,
        DE_LU,
        FR_LU,
        LB_LU,
        MK_MK,
        HU_HU,
        MT_MT,
        EN_MT,
        IT_MT,
        RO_MD,
        SR_ME,
        NL_NL,
        NO_NO,
        DE_AT,
        PL_PL,
        PT_PT,
        RU_RU,
        DE_CH,
        FR_CH,
        IT_CH,
        FI_FI,
        SV_FI,
        SV_SE,
        TR_TR,
        EN_GB,
        EN_AI,
        EN_AG,
        /**
         * The ET_ prefix does not match this constant's string. getLocaleCode() yields "es_AR",
         * while getLocaleCode(String) accepts both "es_AR" and "et_AR" for this constant. Either
         * spelling read back lands here, but writing the constant out gives the "es_" form. An
         * "et_AR" that goes in as text comes out as "es_AR" after one round trip through the enum.
         */
        ET_AR,
        EN_BB,
        EN_BZ,
        EN_BM,
        ET_BO,
        PT_BR,
        EN_VG,
        EN_KY,
        ET_CL,
        ET_CO,
        ET_CR,
        EN_DM,
        ET_DO,
        ET_EC,
        ET_SV,
        EN_GD,
        ET_GT,
        EN_GY,
        HI_GY,
        UR_GY,
        ET_HN,
        EN_JM,
        ET_MX,
        EN_MS,
        ET_NI,
        ET_PA,
        ET_PY,
        GN_PY,
        AY_PE,
        ET_PE,
        QY_PE,
        EN_KN,
        EN_LC,
        EN_VC,
        FR_VC,
        NL_SR,
        EN_BS,
        EN_TT,
        EN_TC,
        ET_UY,
        ET_VE,
        EN_CA,
        FR_CA,
        EN_PR,
        ET_PR,
        /**
         * EN_US writes "en_US" and the number 114. It is also what ETC turns into when the JVM
         * default locale is en_US and ETC's string is parsed again. That makes it a likely result
         * even for callers that started from ETC.
         */
        EN_US,
        HY_AM,
        AR_BH,
        EN_BW,
        EN_CM,
        FR_CM,
        FR_CI,
        AR_EG,
        PT_GW,
        FR_GN,
        ET_GQ,
        FR_GQ,
        HI_IN,
        EN_IN,
        HE_IL,
        AR_IL,
        AR_JO,
        EN_KE,
        AR_KW,
        AR_LB,
        FR_MG,
        MG_MG,
        FR_ML,
        AR_MA,
        EN_MU,
        PT_MZ,
        FR_NE,
        EN_NG,
        AR_OM,
        AR_QA,
        FR_CF,
        SG_CF,
        AR_SA,
        FR_SN,
        AF_ZA,
        EN_ZA,
        ZU_ZA,
        AR_TN,
        AR_AE,
        /**
         * The catch-all constant has no case in any switch. getLocaleCode() therefore reports the
         * JVM default locale for it, and getLocaleCodeNumber() reports -1. Both static reverse
         * lookups return ETC when nothing matches. It is the result for unknown strings, for
         * null-free but unlisted input, and for every number outside 0 to 152, so callers cannot
         * tell from the constant alone which of these happened.
         */
        ETC;

        /**
         * Returns the string form of this constant from a switch with one case for each named
         * constant, so only ETC reaches the default branch. The strings are a lower-case language,
         * an underscore and an upper-case country. For example, EN_AU gives "en_AU" and PT_BR
         * gives "pt_BR". Passing any of these to the static getLocaleCode(String) returns the same
         * constant, so named constants round-trip through their string. The ET_ constants are the
         * ones whose string begins differently from their name.
         */
        public String getLocaleCode() {
            // This is an enum switch, so the cases are matched by constant and their order here
            // has no effect on the result. A constant added to the enum without a case here still
            // compiles. It would then fall into the default branch and report the default locale
            // instead of its own code, with no error to show the omission.
            switch (this) {
                // Each case returns a literal rather than building the string from name(). That is
                // what lets the ET_ constants write "es_" while their names begin with ET.
                // Replacing the table with a lower-cased name() would change the strings of those
                // constants, and values stored under the old text would stop matching.
                case EN_AU:
                    return "en_AU";
                case MS_BN:
                    return "ms_BN";
                case ZH_CN:
                    return "zh_CN";
                case EN_GU:
                    return "en_GU";
                case CH_GU:
                    return "ch_GU";
                case EN_HK:
                    return "en_HK";
                case ZH_HK:
                    return "zh_HK";
                case ID_ID:
                    return "id_ID";
                case JA_JP:
                    return "ja_JP";
                case KO_KR:
                    return "ko_KR";
                case EN_MO:
                    return "en_MO";
                case PT_MO:
                    return "pt_MO";
                case ZH_MO:
                    return "zh_MO";
                case MS_MY:
                    return "ms_MY";
                case MN_MN:
                    return "mn_MN";
                case EN_NZ:
                    return "en_NZ";
                case MI_NZ:
                    return "mi_NZ";
                case EN_PH:
                    return "en_PH";
                case TL_PH:
                    return "tl_PH";
                case MS_SG:
                    return "ms_SG";
                case EN_SG:
                    return "en_SG";
                case ZH_SG:
                    return "zh_SG";
                case SI_LK:
                    return "si_LK";
                case TA_LK:
                    return "ta_LK";
                case EN_LK:
                    return "en_LK";
                case ZH_TW:
                    return "zh_TW";
                case TH_TH:
                    return "th_TH";
                case VI_VN:
                    return "vi_VN";
                case SQ_AL:
                    return "sq_AL";
                case NL_BE:
                    return "nl_BE";
                case FR_BE:
                    return "fr_BE";
                case DE_BE:
                    return "de_BE";
                case EL_CY:
                    return "el_CY";
                case TR_CY:
                    return "tr_CY";
                case CS_CZ:
                    return "cs_CZ";
                case DA_DK:
                    return "da_DK";
                case DE_DE:
                    return "de_DE";
                case ES_ES:
                    return "es_ES";
                case FR_FR:
                    return "fr_FR";
                case IS_IS:
                    return "is_IS";
                case GA_IE:
                    return "ga_IE";
                case IT_IT:
                    return "it_IT";
                case DE_LI:
                    return "de_LI";
                case DE_LU:
                    return "de_LU";
                case FR_LU:
                    return "fr_LU";
                case LB_LU:
                    return "lb_LU";
                case MK_MK:
                    return "mk_MK";
                case HU_HU:
                    return "hu_HU";
                case MT_MT:
                    return "mt_MT";
                case EN_MT:
                    return "en_MT";
                case IT_MT:
                    return "it_MT";
                case RO_MD:
                    return "ro_MD";
                case SR_ME:
                    return "sr_ME";
                case NL_NL:
                    return "nl_NL";
                case NO_NO:
                    return "no_NO";
                case DE_AT:
                    return "de_AT";
                case PL_PL:
                    return "pl_PL";
                case PT_PT:
                    return "pt_PT";
                case RU_RU:
                    return "ru_RU";
                case DE_CH:
                    return "de_CH";
                case FR_CH:
                    return "fr_CH";
                case IT_CH:
                    return "it_CH";
                case FI_FI:
                    return "fi_FI";
                case SV_FI:
                    return "sv_FI";
                case SV_SE:
                    return "sv_SE";
                case TR_TR:
                    return "tr_TR";
                case EN_GB:
                    return "en_GB";
                case EN_AI:
                    return "en_AI";
                case EN_AG:
                    return "en_AG";
                // This is the first of the ET_ cases that write "es_". The letters after the
                // underscore follow the constant name, but the language part does not. Any code
                // outside this method that compares against "et_AR" would not match what is
                // returned here. Only the parser treats the two spellings as the same.
                case ET_AR:
                    return "es_AR";
                case EN_BB:
                    return "en_BB";
                case EN_BZ:
                    return "en_BZ";
                case EN_BM:
                    return "en_BM";
                case ET_BO:
                    return "es_BO";
                case PT_BR:
                    return "pt_BR";
                case EN_VG:
                    return "en_VG";
                case EN_KY:
                    return "en_KY";
                case ET_CL:
                    return "es_CL";
                case ET_CO:
                    return "es_CO";
                case ET_CR:
                    return "es_CR";
                case EN_DM:
                    return "en_DM";
                case ET_DO:
                    return "es_DO";
                case ET_EC:
                    return "es_EC";
                case ET_SV:
                    return "es_SV";
                case EN_GD:
                    return "en_GD";
                case ET_GT:
                    return "es_GT";
                case EN_GY:
                    return "en_GY";
                case HI_GY:
                    return "hi_GY";
                case UR_GY:
                    return "ur_GY";
                case ET_HN:
                    return "es_HN";
                case EN_JM:
                    return "en_JM";
                case ET_MX:
                    return "es_MX";
                case EN_MS:
                    return "en_MS";
                case ET_NI:
                    return "es_NI";
                case ET_PA:
                    return "es_PA";
                case ET_PY:
                    return "es_PY";
                case GN_PY:
                    return "gn_PY";
                case AY_PE:
                    return "ay_PE";
                case ET_PE:
                    return "es_PE";
                case QY_PE:
                    return "qy_PE";
                case EN_KN:
                    return "en_KN";
                case EN_LC:
                    return "en_LC";
                case EN_VC:
                    return "en_VC";
                case FR_VC:
                    return "fr_VC";
                case NL_SR:
                    return "nl_SR";
                case EN_BS:
                    return "en_BS";
                case EN_TT:
                    return "en_TT";
                case EN_TC:
                    return "en_TC";
                case ET_UY:
                    return "es_UY";
                case ET_VE:
                    return "es_VE";
                case EN_CA:
                    return "en_CA";
                case FR_CA:
                    return "fr_CA";
                case EN_PR:
                    return "en_PR";
                // The country code PR has two constants. EN_PR writes "en_PR", and ET_PR writes
                // "es_PR" here. The parser also accepts "et_PR" for ET_PR, so three input strings
                // lead to these two constants, and only two strings ever come out.
                case ET_PR:
                    return "es_PR";
                case EN_US:
                    return "en_US";
                case HY_AM:
                    return "hy_AM";
                case AR_BH:
                    return "ar_BH";
                case EN_BW:
                    return "en_BW";
                case EN_CM:
                    return "en_CM";
                case FR_CM:
                    return "fr_CM";
                case FR_CI:
                    return "fr_CI";
                case AR_EG:
                    return "ar_EG";
                case PT_GW:
                    return "pt_GW";
                case FR_GN:
                    return "fr_GN";
                case ET_GQ:
                    return "es_GQ";
                case FR_GQ:
                    return "fr_GQ";
                case HI_IN:
                    return "hi_IN";
                case EN_IN:
                    return "en_IN";
                case HE_IL:
                    return "he_IL";
                case AR_IL:
                    return "ar_IL";
                case AR_JO:
                    return "ar_JO";
                case EN_KE:
                    return "en_KE";
                case AR_KW:
                    return "ar_KW";
                case AR_LB:
                    return "ar_LB";
                case FR_MG:
                    return "fr_MG";
                case MG_MG:
                    return "mg_MG";
                case FR_ML:
                    return "fr_ML";
                case AR_MA:
                    return "ar_MA";
                case EN_MU:
                    return "en_MU";
                case PT_MZ:
                    return "pt_MZ";
                case FR_NE:
                    return "fr_NE";
                case EN_NG:
                    return "en_NG";
                case AR_OM:
                    return "ar_OM";
                case AR_QA:
                    return "ar_QA";
                case FR_CF:
                    return "fr_CF";
                case SG_CF:
                    return "sg_CF";
                case AR_SA:
                    return "ar_SA";
                case FR_SN:
                    return "fr_SN";
                case AF_ZA:
                    return "af_ZA";
                case EN_ZA:
                    return "en_ZA";
                case ZU_ZA:
                    return "zu_ZA";
                case AR_TN:
                    return "ar_TN";
                case AR_AE:
                    return "ar_AE";
                // Reached only by ETC, because every other constant has its own case above.
                default:
                    // Reads the JVM default locale at call time, so the result can change between
                    // runs or after Locale.setDefault. Locale.toString can also add a variant or
                    // script part after the country, or give only a language with no country part.
                    // Such strings find no match when parsed. Example: with a default of en_US
                    // this returns "en_US", and getLocaleCode("en_US") then gives EN_US rather
                    // than ETC, so ETC does not round-trip to itself through text.
                    return Locale.getDefault().toString();
            }
        }

        /**
         * Maps each named constant to a number from 0 to 152 in declaration order, for example
         * EN_AU 0, EN_GB 66, EN_US 114 and AR_AE 152. getLocaleFromCodeNumber holds the inverse
         * table, so a number stored from here reads back as the same constant. The numbers are
         * written out rather than taken from ordinal(), so they stay fixed if the enum is
         * reordered, as long as both switches are changed together.
         */
        public int getLocaleCodeNumber() {
            // Each named constant has one case, and the results run consecutively from 0 to 152,
            // with no gaps and no repeats across the 153 values. A new constant needs the next
            // free number here and the same number added as a case in getLocaleFromCodeNumber.
            // Otherwise its number would read back as ETC.
            switch (this) {
                // Constants and numbers advance together, one per case, so the case for the n-th
                // declared constant, counted from zero, returns n. For example, EN_GB is declared
                // at position 66 and returns 66 below, and FR_SN at position 147 returns 147.
                case EN_AU:
                    return 0;
                case MS_BN:
                    return 1;
                case ZH_CN:
                    return 2;
                case EN_GU:
                    return 3;
                case CH_GU:
                    return 4;
                case EN_HK:
                    return 5;
                case ZH_HK:
                    return 6;
                case ID_ID:
                    return 7;
                case JA_JP:
                    return 8;
                case KO_KR:
                    return 9;
                case EN_MO:
                    return 10;
                case PT_MO:
                    return 11;
                case ZH_MO:
                    return 12;
                case MS_MY:
                    return 13;
                case MN_MN:
                    return 14;
                case EN_NZ:
                    return 15;
                case MI_NZ:
                    return 16;
                case EN_PH:
                    return 17;
                case TL_PH:
                    return 18;
                case MS_SG:
                    return 19;
                case EN_SG:
                    return 20;
                case ZH_SG:
                    return 21;
                case SI_LK:
                    return 22;
                case TA_LK:
                    return 23;
                case EN_LK:
                    return 24;
                case ZH_TW:
                    return 25;
                case TH_TH:
                    return 26;
                case VI_VN:
                    return 27;
                case SQ_AL:
                    return 28;
                case NL_BE:
                    return 29;
                case FR_BE:
                    return 30;
                case DE_BE:
                    return 31;
                case EL_CY:
                    return 32;
                case TR_CY:
                    return 33;
                case CS_CZ:
                    return 34;
                case DA_DK:
                    return 35;
                case DE_DE:
                    return 36;
                case ES_ES:
                    return 37;
                case FR_FR:
                    return 38;
                case IS_IS:
                    return 39;
                case GA_IE:
                    return 40;
                case IT_IT:
                    return 41;
                case DE_LI:
                    return 42;
                case DE_LU:
                    return 43;
                case FR_LU:
                    return 44;
                case LB_LU:
                    return 45;
                case MK_MK:
                    return 46;
                case HU_HU:
                    return 47;
                case MT_MT:
                    return 48;
                case EN_MT:
                    return 49;
                case IT_MT:
                    return 50;
                case RO_MD:
                    return 51;
                case SR_ME:
                    return 52;
                case NL_NL:
                    return 53;
                case NO_NO:
                    return 54;
                case DE_AT:
                    return 55;
                case PL_PL:
                    return 56;
                case PT_PT:
                    return 57;
                case RU_RU:
                    return 58;
                case DE_CH:
                    return 59;
                case FR_CH:
                    return 60;
                case IT_CH:
                    return 61;
                case FI_FI:
                    return 62;
                case SV_FI:
                    return 63;
                case SV_SE:
                    return 64;
                case TR_TR:
                    return 65;
                case EN_GB:
                    return 66;
                case EN_AI:
                    return 67;
                case EN_AG:
                    return 68;
                // Number 69 belongs to ET_AR, the constant written as "es_AR".
                // getLocaleFromCodeNumber(69) returns ET_AR. On the numeric path the es and et
                // spellings never come up, so stored numbers avoid the two-spelling case that the
                // string path has.
                case ET_AR:
                    return 69;
                case EN_BB:
                    return 70;
                case EN_BZ:
                    return 71;
                case EN_BM:
                    return 72;
                case ET_BO:
                    return 73;
                case PT_BR:
                    return 74;
                case EN_VG:
                    return 75;
                case EN_KY:
                    return 76;
                case ET_CL:
                    return 77;
                case ET_CO:
                    return 78;
                case ET_CR:
                    return 79;
                case EN_DM:
                    return 80;
                case ET_DO:
                    return 81;
                case ET_EC:
                    return 82;
                case ET_SV:
                    return 83;
                case EN_GD:
                    return 84;
                case ET_GT:
                    return 85;
                case EN_GY:
                    return 86;
                case HI_GY:
                    return 87;
                case UR_GY:
                    return 88;
                case ET_HN:
                    return 89;
                case EN_JM:
                    return 90;
                case ET_MX:
                    return 91;
                case EN_MS:
                    return 92;
                case ET_NI:
                    return 93;
                case ET_PA:
                    return 94;
                case ET_PY:
                    return 95;
                case GN_PY:
                    return 96;
                case AY_PE:
                    return 97;
                case ET_PE:
                    return 98;
                case QY_PE:
                    return 99;
                case EN_KN:
                    return 100;
                case EN_LC:
                    return 101;
                case EN_VC:
                    return 102;
                case FR_VC:
                    return 103;
                case NL_SR:
                    return 104;
                case EN_BS:
                    return 105;
                case EN_TT:
                    return 106;
                case EN_TC:
                    return 107;
                case ET_UY:
                    return 108;
                case ET_VE:
                    return 109;
                case EN_CA:
                    return 110;
                case FR_CA:
                    return 111;
                case EN_PR:
                    return 112;
                case ET_PR:
                    return 113;
                // EN_US returns 114 here, and the case 114 in getLocaleFromCodeNumber returns
                // EN_US. The number survives storage and comes back as the same constant. Its
                // string "en_US" is handled by a different table, so changing one table does not
                // update the other.
                case EN_US:
                    return 114;
                case HY_AM:
                    return 115;
                case AR_BH:
                    return 116;
                case EN_BW:
                    return 117;
                case EN_CM:
                    return 118;
                case FR_CM:
                    return 119;
                case FR_CI:
                    return 120;
                case AR_EG:
                    return 121;
                case PT_GW:
                    return 122;
                case FR_GN:
                    return 123;
                case ET_GQ:
                    return 124;
                case FR_GQ:
                    return 125;
                case HI_IN:
                    return 126;
                case EN_IN:
                    return 127;
                case HE_IL:
                    return 128;
                case AR_IL:
                    return 129;
                case AR_JO:
                    return 130;
                case EN_KE:
                    return 131;
                case AR_KW:
                    return 132;
                case AR_LB:
                    return 133;
                case FR_MG:
                    return 134;
                case MG_MG:
                    return 135;
                case FR_ML:
                    return 136;
                case AR_MA:
                    return 137;
                case EN_MU:
                    return 138;
                case PT_MZ:
                    return 139;
                case FR_NE:
                    return 140;
                case EN_NG:
                    return 141;
                case AR_OM:
                    return 142;
                case AR_QA:
                    return 143;
                case FR_CF:
                    return 144;
                case SG_CF:
                    return 145;
                case AR_SA:
                    return 146;
                case FR_SN:
                    return 147;
                case AF_ZA:
                    return 148;
                case EN_ZA:
                    return 149;
                case ZU_ZA:
                    return 150;
                case AR_TN:
                    return 151;
                case AR_AE:
                    return 152;
                // Only ETC falls through to here.
                default:
                    // -1 is the only negative result and lies outside 0 to 152, so callers can
                    // test for it to tell the catch-all from a real entry.
                    // getLocaleFromCodeNumber(-1) has no case and returns ETC. The numeric round
                    // trip from ETC to -1 and back to ETC holds, unlike the string path, which
                    // depends on the default locale.
                    return -1;
            }
        }
    }

    /**
     * Countries and territories, each with a two-letter code from getCountryCode() and a number
     * from getCountryCodeNumber(). Unlike LOCALE, the numbers neither follow declaration order nor
     * run consecutively. Afghanistan is 4, and ÅlandIslands, next in the list, is 248. ordinal()
     * carries no meaning here, and every number has to be read from the switch. ETC closes the
     * list as the fallback and has no entry in any table.
     */
    public enum COUNTRY {
        /**
         * The first constant has ordinal() 0, yet getCountryCodeNumber gives 4. This shows the
         * stored number has nothing to do with position. Reordering or inserting constants here
         * changes only ordinal() and values(), not the codes or numbers these methods produce.
         */
        Afghanistan,
        /**
         * The identifier starts with a non-ASCII letter, which Java allows in identifiers. The
         * compiler has to read the file with an encoding that decodes this letter as intended, or
         * the identifier comes out differently. Its code is "AX" and its number is 248. Callers
         * that only use the code or the number never have to spell the name.
         */
        ÅlandIslands,
        Albania,
        Algeria,
        AmericanSamoa,
        Andorra,
        Angola,
        Anguilla,
        Antarctica,
        AntiguaandBarbuda,
        Argentina,
        Armenia,
        Aruba,
        Australia,
        Austria,
        Azerbaijan,
        Bahamas,
        Bahrain,
        Bangladesh,
        Barbados,
        Belarus,
        Belgium,
        Belize,
        Benin,
        Bermuda,
        Bhutan,
        Bolivia,
        BonaireSintEustatiusandSaba,
        BosniaandHerzegovina,
        Botswana,
        BouvetIsland,
        Brazil,
        BritishIndianOceanTerritory,
        BruneiDarussalam,
        Bulgaria,
        BurkinaFaso,
        Burundi,
        CaboVerde,
        Cambodia,
        Cameroon,
        Canada,
        CaymanIslands,
        CentralAfricanRepublic,
        Chad,
        Chile,
        China,
        ChristmasIsland,
        CocosIslands,
        Colombia,
        Comoros,
        Congo,
        DemocraticRepublicoftheCongo,
        CookIslands,
        CostaRica,
        /**
         * Declared between CostaRica and Croatia. Its code "CI" and its number 384 are written in
         * the switches and do not depend on this position. Moving the constant elsewhere in the
         * list would change only its ordinal() and its place in values().
         */
        IvoryCoast,
        Croatia,
        Cuba,
        Curacao,
        Cyprus,
        Czechia,
        Denmark,
        Djibouti,
        Dominica,
        DominicanRepublic,
        Ecuador,
        Egypt,
        ElSalvador,
        EquatorialGuinea,
        Eritrea,
        Estonia,
        Ethiopia,
        FalklandIslands,
        FaroeIslands,
        Fiji,
        Finland,
        France,
        FrenchGuiana,
        FrenchPolynesia,
        FrenchSouthernTerritories,
        Gabon,
        Gambia,
        Georgia,
        Germany,
        Ghana,
        Gibraltar,
        Greece,
        Greenland,
        Grenada,
        Guadeloupe,
        Guam,
        Guatemala,
        Guernsey,
        Guinea,
        GuineaBissau,
        Guyana,
        Haiti,
        HeardIslandandMcDonaldIslands,
        HolySee,
        Honduras,
        HongKong,
        Hungary,
        Iceland,
        India,
        Indonesia,
        Iran,
        Iraq,
        Ireland,
        IsleofMan,
        Israel,
        Italy,
        Jamaica,
        Japan,
        Jersey,
        Jordan,
        Kazakhstan,
        Kenya,
        Kiribati,
        /**
         * Two constants share the word Korea in their names. The tables keep them apart:
         * NorthKorea has "KP" and 408, and Korea has "KR" and 410. A lookup of "KR" or of 410
         * gives Korea. Neither name is compared against input text anywhere, so the similarity of
         * the names has no effect on matching.
         */
        NorthKorea,
        Korea,
        Kuwait,
        Kyrgyzstan,
        Laos,
        Latvia,
        Lebanon,
        Lesotho,
        Liberia,
        Libya,
        Liechtenstein,
        Lithuania,
        Luxembourg,
        Macao,
        Macedonia,
        Madagascar,
        Malawi,
        Malaysia,
        Maldives,
        Mali,
        Malta,
        MarshallIslands,
        Martinique,
        Mauritania,
        Mauritius,
        Mayotte,
        Mexico,
        Micronesia,
        Moldova,
        Monaco,
        Mongolia,
        Montenegro,
        Montserrat,
        Morocco,
        Mozambique,
        Myanmar,
        Namibia,
        Nauru,
        Nepal,
        Netherlands,
        NewCaledonia,
        NewZealand,
        Nicaragua,
        Niger,
        Nigeria,
        Niue,
        NorfolkIsland,
        NorthernMarianaIslands,
        Norway,
        Oman,
        Pakistan,
        Palau,
        PalestineStateof,
        Panama,
        PapuaNewGuinea,
        Paraguay,
        Peru,
        Philippines,
        Pitcairn,
        Poland,
        Portugal,
        PuertoRico,
        Qatar,
        Reunion,
        Romania,
        Russia,
        Rwanda,
        StBarts,
        SaintHelenaAscensionandTristandaCunha,
        SaintKittsandNevis,
        SaintLucia,
        SaintMartin,
        SaintPierreandMiquelon,
        SaintVincentandtheGrenadines,
        Samoa,
        SanMarino,
        SaoTomeandPrincipe,
        SaudiArabia,
        Senegal,
        Serbia,
        Seychelles,
        SierraLeone,
        Singapore,
        SintMaarten,
        Slovakia,
        Slovenia,
        SolomonIslands,
        Somalia,
        SouthAfrica,
        SouthGeorgiaandtheSouthSandwichIslands,
        SouthSudan,
        Spain,
        SriLanka,
        Sudan,
        Suriname,
        SvalbardandJanMayen,
        Swaziland,
        Sweden,
        Switzerland,
        SyrianArabRepublic,
        Taiwan,
        Tajikistan,
        Tanzania,
        Thailand,
        TimorLeste,
        Togo,
        Tokelau,
        Tonga,
        TrinidadandTobago,
        Tunisia,
        Turkey,
        Turkmenistan,
        TurksandCaicosIslands,
        Tuvalu,
        Uganda,
        Ukraine,
        UnitedArabEmirates,
        UnitedKingdomofGreatBritainandNorthernIreland,
        UnitedStatesMinorOutlyingIslands,
        UnitedStatesofAmerica,
        Uruguay,
        Uzbekistan,
        Vanuatu,
        Venezuela,
        VietNam,
        BritishVirginIslands,
        UnitedStatesVirginIslands,
        WallisandFutuna,
        WesternSahara,
        Yemen,
        Zambia,
        Zimbabwe,
        /**
         * The fallback country has no case in any switch. getCountryCode() therefore gives the
         * default locale's country, and getCountryCodeNumber() gives -1. Both static reverse
         * lookups return it for anything they do not list, whether the input is an unknown code or
         * an unused number.
         */
        ETC;

        /**
         * Returns the upper-case two-letter code for this constant. For example, Germany gives
         * "DE" and UnitedKingdomofGreatBritainandNorthernIreland gives "GB", and
         * getCountryCode("DE") and getCountryCode("GB") give those constants back. The code is not
         * built from the name: Switzerland is "CH" and SouthAfrica is "ZA". Each new entry has to
         * be written by hand, both here and in the string lookup.
         */
        public String getCountryCode() {
            // Each named constant has a case here, so the default branch runs only for ETC. A
            // constant added without a case here would still compile, but it would silently report
            // the default locale's country instead of its own.
            switch (this) {
                case Afghanistan:
                    return "AF";
                // The string "AX" is plain ASCII even though the constant's name is not. Code that
                // reads or writes country codes never has to handle the non-ASCII letter. Only
                // source that names the constant directly does.
                case ÅlandIslands:
                    return "AX";
                case Albania:
                    return "AL";
                case Algeria:
                    return "DZ";
                case AmericanSamoa:
                    return "AS";
                case Andorra:
                    return "AD";
                case Angola:
                    return "AO";
                case Anguilla:
                    return "AI";
                case Antarctica:
                    return "AQ";
                case AntiguaandBarbuda:
                    return "AG";
                case Argentina:
                    return "AR";
                case Armenia:
                    return "AM";
                case Aruba:
                    return "AW";
                case Australia:
                    return "AU";
                case Austria:
                    return "AT";
                case Azerbaijan:
                    return "AZ";
                case Bahamas:
                    return "BS";
                case Bahrain:
                    return "BH";
                case Bangladesh:
                    return "BD";
                case Barbados:
                    return "BB";
                case Belarus:
                    return "BY";
                case Belgium:
                    return "BE";
                case Belize:
                    return "BZ";
                case Benin:
                    return "BJ";
                case Bermuda:
                    return "BM";
                case Bhutan:
                    return "BT";
                case Bolivia:
                    return "BO";
                case BonaireSintEustatiusandSaba:
                    return "BQ";
                case BosniaandHerzegovina:
                    return "BA";
                case Botswana:
                    return "BW";
                case BouvetIsland:
                    return "BV";
                case Brazil:
                    return "BR";
                case BritishIndianOceanTerritory:
                    return "IO";
                case BruneiDarussalam:
                    return "BN";
                case Bulgaria:
                    return "BG";
                case BurkinaFaso:
                    return "BF";
                case Burundi:
                    return "BI";
                case CaboVerde:
                    return "CV";
                // Several codes do not start with the name's first letter. Examples are Cambodia
                // "KH", Comoros "KM" and CaymanIslands "KY". The reverse lookup matches on the
                // exact string, so each of these must be written the same way in both tables. A
                // typo in one table would make the code read back as ETC.
                case Cambodia:
                    return "KH";
                case Cameroon:
                    return "CM";
                case Canada:
                    return "CA";
                case CaymanIslands:
                    return "KY";
                case CentralAfricanRepublic:
                    return "CF";
                case Chad:
                    return "TD";
                case Chile:
                    return "CL";
                case China:
                    return "CN";
                case ChristmasIsland:
                    return "CX";
                case CocosIslands:
                    return "CC";
                case Colombia:
                    return "CO";
                case Comoros:
                    return "KM";
                case Congo:
                    return "CG";
                case DemocraticRepublicoftheCongo:
                    return "CD";
                case CookIslands:
                    return "CK";
                case CostaRica:
                    return "CR";
                case IvoryCoast:
                    return "CI";
                case Croatia:
                    return "HR";
                case Cuba:
                    return "CU";
                case Curacao:
                    return "CW";
                case Cyprus:
                    return "CY";
                case Czechia:
                    return "CZ";
                case Denmark:
                    return "DK";
                case Djibouti:
                    return "DJ";
                case Dominica:
                    return "DM";
                case DominicanRepublic:
                    return "DO";
                case Ecuador:
                    return "EC";
                case Egypt:
                    return "EG";
                case ElSalvador:
                    return "SV";
                case EquatorialGuinea:
                    return "GQ";
                case Eritrea:
                    return "ER";
                case Estonia:
                    return "EE";
                case Ethiopia:
                    return "ET";
                case FalklandIslands:
                    return "FK";
                case FaroeIslands:
                    return "FO";
                case Fiji:
                    return "FJ";
                case Finland:
                    return "FI";
                case France:
                    return "FR";
                case FrenchGuiana:
                    return "GF";
                case FrenchPolynesia:
                    return "PF";
                case FrenchSouthernTerritories:
                    return "TF";
                case Gabon:
                    return "GA";
                case Gambia:
                    return "GM";
                case Georgia:
                    return "GE";
                case Germany:
                    return "DE";
                case Ghana:
                    return "GH";
                case Gibraltar:
                    return "GI";
                case Greece:
                    return "GR";
                case Greenland:
                    return "GL";
                case Grenada:
                    return "GD";
                case Guadeloupe:
                    return "GP";
                case Guam:
                    return "GU";
                case Guatemala:
                    return "GT";
                case Guernsey:
                    return "GG";
                case Guinea:
                    return "GN";
                case GuineaBissau:
                    return "GW";
                case Guyana:
                    return "GY";
                case Haiti:
                    return "HT";
                case HeardIslandandMcDonaldIslands:
                    return "HM";
                case HolySee:
                    return "VA";
                case Honduras:
                    return "HN";
                case HongKong:
                    return "HK";
                case Hungary:
                    return "HU";
                case Iceland:
                    return "IS";
                case India:
                    return "IN";
                case Indonesia:
                    return "ID";
                case Iran:
                    return "IR";
                case Iraq:
                    return "IQ";
                case Ireland:
                    return "IE";
                case IsleofMan:
                    return "IM";
                case Israel:
                    return "IL";
                case Italy:
                    return "IT";
                case Jamaica:
                    return "JM";
                case Japan:
                    return "JP";
                case Jersey:
                    return "JE";
                case Jordan:
                    return "JO";
                case Kazakhstan:
                    return "KZ";
                case Kenya:
                    return "KE";
                case Kiribati:
                    return "KI";
                case NorthKorea:
                    return "KP";
                case Korea:
                    return "KR";
                case Kuwait:
                    return "KW";
                case Kyrgyzstan:
                    return "KG";
                case Laos:
                    return "LA";
                case Latvia:
                    return "LV";
                case Lebanon:
                    return "LB";
                case Lesotho:
                    return "LS";
                case Liberia:
                    return "LR";
                case Libya:
                    return "LY";
                case Liechtenstein:
                    return "LI";
                case Lithuania:
                    return "LT";
                case Luxembourg:
                    return "LU";
                case Macao:
                    return "MO";
                case Macedonia:
                    return "MK";
                case Madagascar:
                    return "MG";
                case Malawi:
                    return "MW";
                case Malaysia:
                    return "MY";
                case Maldives:
                    return "MV";
                case Mali:
                    return "ML";
                case Malta:
                    return "MT";
                case MarshallIslands:
                    return "MH";
                case Martinique:
                    return "MQ";
                case Mauritania:
                    return "MR";
                case Mauritius:
                    return "MU";
                case Mayotte:
                    return "YT";
                case Mexico:
                    return "MX";
                case Micronesia:
                    return "FM";
                case Moldova:
                    return "MD";
                case Monaco:
                    return "MC";
                case Mongolia:
                    return "MN";
                case Montenegro:
                    return "ME";
                case Montserrat:
                    return "MS";
                case Morocco:
                    return "MA";
                case Mozambique:
                    return "MZ";
                case Myanmar:
                    return "MM";
                case Namibia:
                    return "NA";
                case Nauru:
                    return "NR";
                case Nepal:
                    return "NP";
                case Netherlands:
                    return "NL";
                case NewCaledonia:
                    return "NC";
                case NewZealand:
                    return "NZ";
                case Nicaragua:
                    return "NI";
                case Niger:
                    return "NE";
                case Nigeria:
                    return "NG";
                case Niue:
                    return "NU";
                case NorfolkIsland:
                    return "NF";
                case NorthernMarianaIslands:
                    return "MP";
                case Norway:
                    return "NO";
                case Oman:
                    return "OM";
                case Pakistan:
                    return "PK";
                case Palau:
                    return "PW";
                case PalestineStateof:
                    return "PS";
                case Panama:
                    return "PA";
                case PapuaNewGuinea:
                    return "PG";
                case Paraguay:
                    return "PY";
                case Peru:
                    return "PE";
                case Philippines:
                    return "PH";
                case Pitcairn:
                    return "PN";
                case Poland:
                    return "PL";
                case Portugal:
                    return "PT";
                case PuertoRico:
                    return "PR";
                case Qatar:
                    return "QA";
                case Reunion:
                    return "RE";
                case Romania:
                    return "RO";
                case Russia:
                    return "RU";
                case Rwanda:
                    return "RW";
                // Codes taken from the first letters of a name would give wrong answers in cases
                // like this one. StBarts writes "BL", and SaintMartin, further down, writes "MF".
                // Both tables must be copied entry by entry rather than derived.
                case StBarts:
                    return "BL";
                case SaintHelenaAscensionandTristandaCunha:
                    return "SH";
                case SaintKittsandNevis:
                    return "KN";
                case SaintLucia:
                    return "LC";
                case SaintMartin:
                    return "MF";
                case SaintPierreandMiquelon:
                    return "PM";
                case SaintVincentandtheGrenadines:
                    return "VC";
                case Samoa:
                    return "WS";
                case SanMarino:
                    return "SM";
                case SaoTomeandPrincipe:
                    return "ST";
                case SaudiArabia:
                    return "SA";
                case Senegal:
                    return "SN";
                case Serbia:
                    return "RS";
                case Seychelles:
                    return "SC";
                case SierraLeone:
                    return "SL";
                case Singapore:
                    return "SG";
                case SintMaarten:
                    return "SX";
                case Slovakia:
                    return "SK";
                case Slovenia:
                    return "SI";
                case SolomonIslands:
                    return "SB";
                case Somalia:
                    return "SO";
                case SouthAfrica:
                    return "ZA";
                case SouthGeorgiaandtheSouthSandwichIslands:
                    return "GS";
                case SouthSudan:
                    return "SS";
                case Spain:
                    return "ES";
                case SriLanka:
                    return "LK";
                case Sudan:
                    return "SD";
                case Suriname:
                    return "SR";
                case SvalbardandJanMayen:
                    return "SJ";
                case Swaziland:
                    return "SZ";
                case Sweden:
                    return "SE";
                case Switzerland:
                    return "CH";
                case SyrianArabRepublic:
                    return "SY";
                case Taiwan:
                    return "TW";
                case Tajikistan:
                    return "TJ";
                case Tanzania:
                    return "TZ";
                case Thailand:
                    return "TH";
                case TimorLeste:
                    return "TL";
                case Togo:
                    return "TG";
                case Tokelau:
                    return "TK";
                case Tonga:
                    return "TO";
                case TrinidadandTobago:
                    return "TT";
                case Tunisia:
                    return "TN";
                case Turkey:
                    return "TR";
                case Turkmenistan:
                    return "TM";
                case TurksandCaicosIslands:
                    return "TC";
                case Tuvalu:
                    return "TV";
                case Uganda:
                    return "UG";
                case Ukraine:
                    return "UA";
                case UnitedArabEmirates:
                    return "AE";
                // The longest constant name maps to "GB", and getCountryCode("GB") gives it back.
                // "UK" appears nowhere in the reverse lookup, so an input of "UK" comes back as
                // ETC.
                case UnitedKingdomofGreatBritainandNorthernIreland:
                    return "GB";
                case UnitedStatesMinorOutlyingIslands:
                    return "UM";
                case UnitedStatesofAmerica:
                    return "US";
                case Uruguay:
                    return "UY";
                case Uzbekistan:
                    return "UZ";
                case Vanuatu:
                    return "VU";
                case Venezuela:
                    return "VE";
                case VietNam:
                    return "VN";
                case BritishVirginIslands:
                    return "VG";
                case UnitedStatesVirginIslands:
                    return "VI";
                case WallisandFutuna:
                    return "WF";
                case WesternSahara:
                    return "EH";
                case Yemen:
                    return "YE";
                case Zambia:
                    return "ZM";
                case Zimbabwe:
                    return "ZW";
                // Reached only by ETC.
                default:
                    // Locale.getCountry returns the country of the JVM default locale at call
                    // time, in upper case. If that code is one of those above, passing it to
                    // getCountryCode(String) yields the named constant. For example, a default of
                    // en_US gives "US", which then parses to UnitedStatesofAmerica. ETC therefore
                    // does not come back as ETC on the string path, and the result can change
                    // between runs.
                    return Locale.getDefault().getCountry();
            }
        }

        /**
         * Returns this country's number from a hand-written table, or -1 for ETC. The values used
         * range from 4 to 894. getCountryFromCodeNumber switches on these numbers, and Java
         * rejects repeated case labels, so a number maps back to at most one constant. Example:
         * Germany gives 276, and getCountryFromCodeNumber(276) gives Germany back.
         */
        public int getCountryCodeNumber() {
            // The cases follow the enum declaration, not the numbers. Anguilla sits near the top
            // with 660, while its neighbours in the number-sorted reverse switch are
            // SaintKittsandNevis with 659 and SaintLucia with 662. Checking an entry means finding
            // it by name here and by number there.
            switch (this) {
                case Afghanistan:
                    return 4;
                // Second in the list but 248 in number, and the next constant, Albania, is 8.
                // Neighbouring cases here jump back and forth, so a wrong number cannot be spotted
                // from the surrounding order.
                case ÅlandIslands:
                    return 248;
                case Albania:
                    return 8;
                case Algeria:
                    return 12;
                case AmericanSamoa:
                    return 16;
                case Andorra:
                    return 20;
                case Angola:
                    return 24;
                case Anguilla:
                    return 660;
                case Antarctica:
                    return 10;
                case AntiguaandBarbuda:
                    return 28;
                case Argentina:
                    return 32;
                case Armenia:
                    return 51;
                case Aruba:
                    return 533;
                case Australia:
                    return 36;
                case Austria:
                    return 40;
                case Azerbaijan:
                    return 31;
                case Bahamas:
                    return 44;
                case Bahrain:
                    return 48;
                case Bangladesh:
                    return 50;
                case Barbados:
                    return 52;
                case Belarus:
                    return 112;
                case Belgium:
                    return 56;
                case Belize:
                    return 84;
                case Benin:
                    return 204;
                case Bermuda:
                    return 60;
                case Bhutan:
                    return 64;
                case Bolivia:
                    return 68;
                case BonaireSintEustatiusandSaba:
                    return 535;
                case BosniaandHerzegovina:
                    return 70;
                case Botswana:
                    return 72;
                case BouvetIsland:
                    return 74;
                case Brazil:
                    return 76;
                case BritishIndianOceanTerritory:
                    return 86;
                case BruneiDarussalam:
                    return 96;
                case Bulgaria:
                    return 100;
                case BurkinaFaso:
                    return 854;
                case Burundi:
                    return 108;
                case CaboVerde:
                    return 132;
                case Cambodia:
                    return 116;
                case Cameroon:
                    return 120;
                case Canada:
                    return 124;
                case CaymanIslands:
                    return 136;
                case CentralAfricanRepublic:
                    return 140;
                case Chad:
                    return 148;
                case Chile:
                    return 152;
                case China:
                    return 156;
                case ChristmasIsland:
                    return 162;
                case CocosIslands:
                    return 166;
                case Colombia:
                    return 170;
                case Comoros:
                    return 174;
                case Congo:
                    return 178;
                case DemocraticRepublicoftheCongo:
                    return 180;
                case CookIslands:
                    return 184;
                case CostaRica:
                    return 188;
                case IvoryCoast:
                    return 384;
                case Croatia:
                    return 191;
                case Cuba:
                    return 192;
                case Curacao:
                    return 531;
                case Cyprus:
                    return 196;
                case Czechia:
                    return 203;
                case Denmark:
                    return 208;
                case Djibouti:
                    return 262;
                case Dominica:
                    return 212;
                case DominicanRepublic:
                    return 214;
                case Ecuador:
                    return 218;
                case Egypt:
                    return 818;
                case ElSalvador:
                    return 222;
                case EquatorialGuinea:
                    return 226;
                case Eritrea:
                    return 232;
                case Estonia:
                    return 233;
                case Ethiopia:
                    return 231;
                case FalklandIslands:
                    return 238;
                case FaroeIslands:
                    return 234;
                case Fiji:
                    return 242;
                case Finland:
                    return 246;
                case France:
                    return 250;
                case FrenchGuiana:
                    return 254;
                case FrenchPolynesia:
                    return 258;
                case FrenchSouthernTerritories:
                    return 260;
                case Gabon:
                    return 266;
                case Gambia:
                    return 270;
                case Georgia:
                    return 268;
                case Germany:
                    return 276;
                case Ghana:
                    return 288;
                case Gibraltar:
                    return 292;
                case Greece:
                    return 300;
                case Greenland:
                    return 304;
                case Grenada:
                    return 308;
                case Guadeloupe:
                    return 312;
                case Guam:
                    return 316;
                case Guatemala:
                    return 320;
                case Guernsey:
                    return 831;
                case Guinea:
                    return 324;
                case GuineaBissau:
                    return 624;
                case Guyana:
                    return 328;
                case Haiti:
                    return 332;
                case HeardIslandandMcDonaldIslands:
                    return 334;
                case HolySee:
                    return 336;
                case Honduras:
                    return 340;
                case HongKong:
                    return 344;
                case Hungary:
                    return 348;
                case Iceland:
                    return 352;
                case India:
                    return 356;
                case Indonesia:
                    return 360;
                case Iran:
                    return 364;
                case Iraq:
                    return 368;
                case Ireland:
                    return 372;
                case IsleofMan:
                    return 833;
                case Israel:
                    return 376;
                case Italy:
                    return 380;
                case Jamaica:
                    return 388;
                case Japan:
                    return 392;
                case Jersey:
                    return 832;
                case Jordan:
                    return 400;
                case Kazakhstan:
                    return 398;
                case Kenya:
                    return 404;
                case Kiribati:
                    return 296;
                case NorthKorea:
                    return 408;
                case Korea:
                    return 410;
                case Kuwait:
                    return 414;
                case Kyrgyzstan:
                    return 417;
                case Laos:
                    return 418;
                case Latvia:
                    return 428;
                case Lebanon:
                    return 422;
                case Lesotho:
                    return 426;
                case Liberia:
                    return 430;
                case Libya:
                    return 434;
                case Liechtenstein:
                    return 438;
                case Lithuania:
                    return 440;
                case Luxembourg:
                    return 442;
                case Macao:
                    return 446;
                case Macedonia:
                    return 807;
                case Madagascar:
                    return 450;
                case Malawi:
                    return 454;
                case Malaysia:
                    return 458;
                case Maldives:
                    return 462;
                case Mali:
                    return 466;
                case Malta:
                    return 470;
                case MarshallIslands:
                    return 584;
                case Martinique:
                    return 474;
                case Mauritania:
                    return 478;
                case Mauritius:
                    return 480;
                case Mayotte:
                    // Mayotte's 175 falls among the C countries in number order, between Comoros
                    // 174 and Congo 178, far from its place in the enum. The reverse switch lists
                    // it in that numeric position.
                    return 175;
                case Mexico:
                    return 484;
                case Micronesia:
                    return 583;
                case Moldova:
                    return 498;
                case Monaco:
                    return 492;
                case Mongolia:
                    return 496;
                case Montenegro:
                    return 499;
                case Montserrat:
                    return 500;
                case Morocco:
                    return 504;
                case Mozambique:
                    return 508;
                case Myanmar:
                    return 104;
                case Namibia:
                    return 516;
                case Nauru:
                    return 520;
                case Nepal:
                    return 524;
                case Netherlands:
                    return 528;
                case NewCaledonia:
                    return 540;
                case NewZealand:
                    return 554;
                case Nicaragua:
                    return 558;
                case Niger:
                    return 562;
                case Nigeria:
                    return 566;
                case Niue:
                    return 570;
                case NorfolkIsland:
                    return 574;
                case NorthernMarianaIslands:
                    return 580;
                case Norway:
                    return 578;
                case Oman:
                    return 512;
                case Pakistan:
                    return 586;
                case Palau:
                    return 585;
                case PalestineStateof:
                    return 275;
                case Panama:
                    return 591;
                case PapuaNewGuinea:
                    return 598;
                case Paraguay:
                    return 600;
                case Peru:
                    return 604;
                case Philippines:
                    return 608;
                case Pitcairn:
                    return 612;
                case Poland:
                    return 616;
                case Portugal:
                    return 620;
                case PuertoRico:
                    return 630;
                case Qatar:
                    return 634;
                case Reunion:
                    return 638;
                case Romania:
                    return 642;
                case Russia:
                    return 643;
                case Rwanda:
                    return 646;
                case StBarts:
                    return 652;
                case SaintHelenaAscensionandTristandaCunha:
                    return 654;
                case SaintKittsandNevis:
                    return 659;
                case SaintLucia:
                    return 662;
                case SaintMartin:
                    return 663;
                case SaintPierreandMiquelon:
                    return 666;
                case SaintVincentandtheGrenadines:
                    return 670;
                case Samoa:
                    return 882;
                case SanMarino:
                    return 674;
                case SaoTomeandPrincipe:
                    return 678;
                case SaudiArabia:
                    return 682;
                case Senegal:
                    return 686;
                case Serbia:
                    return 688;
                case Seychelles:
                    return 690;
                case SierraLeone:
                    return 694;
                case Singapore:
                    return 702;
                case SintMaarten:
                    return 534;
                case Slovakia:
                    return 703;
                case Slovenia:
                    return 705;
                case SolomonIslands:
                    return 90;
                case Somalia:
                    return 706;
                case SouthAfrica:
                    return 710;
                case SouthGeorgiaandtheSouthSandwichIslands:
                    return 239;
                case SouthSudan:
                    return 728;
                case Spain:
                    return 724;
                case SriLanka:
                    return 144;
                case Sudan:
                    return 729;
                case Suriname:
                    return 740;
                case SvalbardandJanMayen:
                    return 744;
                case Swaziland:
                    return 748;
                case Sweden:
                    return 752;
                case Switzerland:
                    return 756;
                case SyrianArabRepublic:
                    return 760;
                case Taiwan:
                    return 158;
                case Tajikistan:
                    return 762;
                case Tanzania:
                    return 834;
                case Thailand:
                    return 764;
                case TimorLeste:
                    return 626;
                case Togo:
                    return 768;
                case Tokelau:
                    return 772;
                case Tonga:
                    return 776;
                case TrinidadandTobago:
                    return 780;
                case Tunisia:
                    return 788;
                case Turkey:
                    return 792;
                case Turkmenistan:
                    return 795;
                case TurksandCaicosIslands:
                    return 796;
                case Tuvalu:
                    return 798;
                case Uganda:
                    return 800;
                case Ukraine:
                    return 804;
                case UnitedArabEmirates:
                    return 784;
                case UnitedKingdomofGreatBritainandNorthernIreland:
                    return 826;
                case UnitedStatesMinorOutlyingIslands:
                    return 581;
                case UnitedStatesofAmerica:
                    return 840;
                case Uruguay:
                    return 858;
                case Uzbekistan:
                    return 860;
                case Vanuatu:
                    return 548;
                case Venezuela:
                    return 862;
                case VietNam:
                    return 704;
                case BritishVirginIslands:
                    return 92;
                case UnitedStatesVirginIslands:
                    return 850;
                case WallisandFutuna:
                    return 876;
                case WesternSahara:
                    return 732;
                case Yemen:
                    return 887;
                case Zambia:
                    return 894;
                case Zimbabwe:
                    return 716;
                // Only ETC falls through to here.
                default:
                    // No reverse case uses -1, so getCountryFromCodeNumber(-1) returns ETC. The
                    // numeric round trip for ETC therefore holds. The -1 result is also the one
                    // way a caller can tell the fallback apart from a real country by number.
                    return -1;
            }
        }
    }

    /**
     * Parses a "language_COUNTRY" string into a LOCALE by testing it against each known string in
     * turn; the first equal string wins, and anything else gives ETC. Matching is exact and
     * case-sensitive: "en_AU" gives EN_AU, while "EN_AU", "en-AU" and "en_au" all give ETC.
     * Although it shares its name with the instance getLocaleCode(), this static method converts
     * in the opposite direction.
     */
    public static LOCALE getLocaleCode(String code) {
        // code.equals is called on the argument, so a null code throws NullPointerException here
        // before any comparison is made. Further down, several branches accept two strings for one
        // constant, "es_" or "et_" followed by the country, and map both to the ET_ constant. For
        // example, "es_MX" and "et_MX" both give ET_MX. An input that matches nothing is compared
        // against every listed string before the method falls through.
        if (code.equals("en_AU")) return LOCALE.EN_AU;
        else if (code.equals("ms_BN")) return LOCALE.MS_BN;
        else if (code.equals("zh_CN")) return LOCALE.ZH_CN;
        else if (code.equals("en_GU")) return LOCALE.EN_GU;
        else if (code.equals("ch_GU")) return LOCALE.CH_GU;
        else if (code.equals("en_HK")) return LOCALE.EN_HK;
        else if (code.equals("zh_HK")) return LOCALE.ZH_HK;
        else if (code.equals("id_ID")) return LOCALE.ID_ID;
        else if (code.equals("ja_JP")) return LOCALE.JA_JP;
        else if (code.equals("ko_KR")) return LOCALE.KO_KR;
        else if (code.equals("en_MO")) return LOCALE.EN_MO;
        else if (code.equals("pt_MO")) return LOCALE.PT_MO;
        else if (code.equals("zh_MO")) return LOCALE.ZH_MO;
        else if (code.equals("ms_MY")) return LOCALE.MS_MY;
        else if (code.equals("mn_MN")) return LOCALE.MN_MN;
        else if (code.equals("en_NZ")) return LOCALE.EN_NZ;
        else if (code.equals("mi_NZ")) return LOCALE.MI_NZ;
        else if (code.equals("en_PH")) return LOCALE.EN_PH;
        else if (code.equals("tl_PH")) return LOCALE.TL_PH;
        else if (code.equals("ms_SG")) return LOCALE.MS_SG;
        else if (code.equals("en_SG")) return LOCALE.EN_SG;
        else if (code.equals("zh_SG")) return LOCALE.ZH_SG;
        else if (code.equals("si_LK")) return LOCALE.SI_LK;
        else if (code.equals("ta_LK")) return LOCALE.TA_LK;
        else if (code.equals("en_LK")) return LOCALE.EN_LK;
        else if (code.equals("zh_TW")) return LOCALE.ZH_TW;
        else if (code.equals("th_TH")) return LOCALE.TH_TH;
        else if (code.equals("vi_VN")) return LOCALE.VI_VN;
        else if (code.equals("sq_AL")) return LOCALE.SQ_AL;
        else if (code.equals("nl_BE")) return LOCALE.NL_BE;
        else if (code.equals("fr_BE")) return LOCALE.FR_BE;
        else if (code.equals("de_BE")) return LOCALE.DE_BE;
        else if (code.equals("el_CY")) return LOCALE.EL_CY;
        else if (code.equals("tr_CY")) return LOCALE.TR_CY;
        else if (code.equals("cs_CZ")) return LOCALE.CS_CZ;
        else if (code.equals("da_DK")) return LOCALE.DA_DK;
        else if (code.equals("de_DE")) return LOCALE.DE_DE;
        else if (code.equals("es_ES")) return LOCALE.ES_ES;
        else if (code.equals("fr_FR")) return LOCALE.FR_FR;
        else if (code.equals("is_IS")) return LOCALE.IS_IS;
        else if (code.equals("ga_IE")) return LOCALE.GA_IE;
        else if (code.equals("it_IT")) return LOCALE.IT_IT;
        else if (code.equals("de_LI")) return LOCALE.DE_LI;
        else if (code.equals("de_LU")) return LOCALE.DE_LU;
        else if (code.equals("fr_LU")) return LOCALE.FR_LU;
        else if (code.equals("lb_LU")) return LOCALE.LB_LU;
        else if (code.equals("mk_MK")) return LOCALE.MK_MK;
        else if (code.equals("hu_HU")) return LOCALE.HU_HU;
        else if (code.equals("mt_MT")) return LOCALE.MT_MT;
        else if (code.equals("en_MT")) return LOCALE.EN_MT;
        else if (code.equals("it_MT")) return LOCALE.IT_MT;
        else if (code.equals("ro_MD")) return LOCALE.RO_MD;
        else if (code.equals("sr_ME")) return LOCALE.SR_ME;
        else if (code.equals("nl_NL")) return LOCALE.NL_NL;
        else if (code.equals("no_NO")) return LOCALE.NO_NO;
        else if (code.equals("de_AT")) return LOCALE.DE_AT;
        else if (code.equals("pl_PL")) return LOCALE.PL_PL;
        else if (code.equals("pt_PT")) return LOCALE.PT_PT;
        else if (code.equals("ru_RU")) return LOCALE.RU_RU;
        else if (code.equals("de_CH")) return LOCALE.DE_CH;
        else if (code.equals("fr_CH")) return LOCALE.FR_CH;
        else if (code.equals("it_CH")) return LOCALE.IT_CH;
        else if (code.equals("fi_FI")) return LOCALE.FI_FI;
        else if (code.equals("sv_FI")) return LOCALE.SV_FI;
        else if (code.equals("sv_SE")) return LOCALE.SV_SE;
        else if (code.equals("tr_TR")) return LOCALE.TR_TR;
        else if (code.equals("en_GB")) return LOCALE.EN_GB;
        else if (code.equals("en_AI")) return LOCALE.EN_AI;
        else if (code.equals("en_AG")) return LOCALE.EN_AG;
        else if (code.equals("es_AR") || code.equals("et_AR")) return LOCALE.ET_AR;
        else if (code.equals("en_BB")) return LOCALE.EN_BB;
        else if (code.equals("en_BZ")) return LOCALE.EN_BZ;
        else if (code.equals("en_BM")) return LOCALE.EN_BM;
        else if (code.equals("es_BO") || code.equals("et_BO")) return LOCALE.ET_BO;
        else if (code.equals("pt_BR")) return LOCALE.PT_BR;
        else if (code.equals("en_VG")) return LOCALE.EN_VG;
        else if (code.equals("en_KY")) return LOCALE.EN_KY;
        else if (code.equals("es_CL") || code.equals("et_CL")) return LOCALE.ET_CL;
        else if (code.equals("es_CO") || code.equals("et_CO")) return LOCALE.ET_CO;
        else if (code.equals("es_CR") || code.equals("et_CR")) return LOCALE.ET_CR;
        else if (code.equals("en_DM")) return LOCALE.EN_DM;
        else if (code.equals("es_DO") || code.equals("et_DO")) return LOCALE.ET_DO;
        else if (code.equals("es_EC") || code.equals("et_EC")) return LOCALE.ET_EC;
        else if (code.equals("es_SV") || code.equals("et_SV")) return LOCALE.ET_SV;
        else if (code.equals("en_GD")) return LOCALE.EN_GD;
        else if (code.equals("es_GT") || code.equals("et_GT")) return LOCALE.ET_GT;
        else if (code.equals("en_GY")) return LOCALE.EN_GY;
        else if (code.equals("hi_GY")) return LOCALE.HI_GY;
        else if (code.equals("ur_GY")) return LOCALE.UR_GY;
        else if (code.equals("es_HN") || code.equals("et_HN")) return LOCALE.ET_HN;
        else if (code.equals("en_JM")) return LOCALE.EN_JM;
        else if (code.equals("es_MX") || code.equals("et_MX")) return LOCALE.ET_MX;
        else if (code.equals("en_MS")) return LOCALE.EN_MS;
        else if (code.equals("es_NI") || code.equals("et_NI")) return LOCALE.ET_NI;
        else if (code.equals("es_PA") || code.equals("et_PA")) return LOCALE.ET_PA;
        else if (code.equals("es_PY") || code.equals("et_PY")) return LOCALE.ET_PY;
        else if (code.equals("gn_PY")) return LOCALE.GN_PY;
        else if (code.equals("ay_PE")) return LOCALE.AY_PE;
        else if (code.equals("es_PE") || code.equals("et_PE")) return LOCALE.ET_PE;
        else if (code.equals("qy_PE")) return LOCALE.QY_PE;
        else if (code.equals("en_KN")) return LOCALE.EN_KN;
        else if (code.equals("en_LC")) return LOCALE.EN_LC;
        else if (code.equals("en_VC")) return LOCALE.EN_VC;
        else if (code.equals("fr_VC")) return LOCALE.FR_VC;
        else if (code.equals("nl_SR")) return LOCALE.NL_SR;
        else if (code.equals("en_BS")) return LOCALE.EN_BS;
        else if (code.equals("en_TT")) return LOCALE.EN_TT;
        else if (code.equals("en_TC")) return LOCALE.EN_TC;
        else if (code.equals("es_UY") || code.equals("et_UY")) return LOCALE.ET_UY;
        else if (code.equals("es_VE") || code.equals("et_VE")) return LOCALE.ET_VE;
        else if (code.equals("en_CA")) return LOCALE.EN_CA;
        else if (code.equals("fr_CA")) return LOCALE.FR_CA;
        else if (code.equals("en_PR")) return LOCALE.EN_PR;
        else if (code.equals("es_PR") || code.equals("et_PR")) return LOCALE.ET_PR;
        else if (code.equals("en_US")) return LOCALE.EN_US;
        else if (code.equals("hy_AM")) return LOCALE.HY_AM;
        else if (code.equals("ar_BH")) return LOCALE.AR_BH;
        else if (code.equals("en_BW")) return LOCALE.EN_BW;
        else if (code.equals("en_CM")) return LOCALE.EN_CM;
        else if (code.equals("fr_CM")) return LOCALE.FR_CM;
        else if (code.equals("fr_CI")) return LOCALE.FR_CI;
        else if (code.equals("ar_EG")) return LOCALE.AR_EG;
        else if (code.equals("pt_GW")) return LOCALE.PT_GW;
        else if (code.equals("fr_GN")) return LOCALE.FR_GN;
        else if (code.equals("es_GQ") || code.equals("et_GQ")) return LOCALE.ET_GQ;
        else if (code.equals("fr_GQ")) return LOCALE.FR_GQ;
        else if (code.equals("hi_IN")) return LOCALE.HI_IN;
        else if (code.equals("en_IN")) return LOCALE.EN_IN;
        else if (code.equals("he_IL")) return LOCALE.HE_IL;
        else if (code.equals("ar_IL")) return LOCALE.AR_IL;
        else if (code.equals("ar_JO")) return LOCALE.AR_JO;
        else if (code.equals("en_KE")) return LOCALE.EN_KE;
        else if (code.equals("ar_KW")) return LOCALE.AR_KW;
        else if (code.equals("ar_LB")) return LOCALE.AR_LB;
        else if (code.equals("fr_MG")) return LOCALE.FR_MG;
        else if (code.equals("mg_MG")) return LOCALE.MG_MG;
        else if (code.equals("fr_ML")) return LOCALE.FR_ML;
        else if (code.equals("ar_MA")) return LOCALE.AR_MA;
        else if (code.equals("en_MU")) return LOCALE.EN_MU;
        else if (code.equals("pt_MZ")) return LOCALE.PT_MZ;
        else if (code.equals("fr_NE")) return LOCALE.FR_NE;
        else if (code.equals("en_NG")) return LOCALE.EN_NG;
        else if (code.equals("ar_OM")) return LOCALE.AR_OM;
        else if (code.equals("ar_QA")) return LOCALE.AR_QA;
        else if (code.equals("fr_CF")) return LOCALE.FR_CF;
        else if (code.equals("sg_CF")) return LOCALE.SG_CF;
        else if (code.equals("ar_SA")) return LOCALE.AR_SA;
        else if (code.equals("fr_SN")) return LOCALE.FR_SN;
        else if (code.equals("af_ZA")) return LOCALE.AF_ZA;
        else if (code.equals("en_ZA")) return LOCALE.EN_ZA;
        else if (code.equals("zu_ZA")) return LOCALE.ZU_ZA;
        else if (code.equals("ar_TN")) return LOCALE.AR_TN;
        else if (code.equals("ar_AE")) return LOCALE.AR_AE;

        // Reached when no branch matched, including codes written with a hyphen, in a different
        // case, with only a language, or with extra parts such as a variant. If a caller then asks
        // ETC for getLocaleCode(), it gets the default locale's string. An unknown input can thus
        // turn into a real code further along, with its original text lost.
        return LOCALE.ETC;
    }

    /**
     * The inverse of getLocaleCodeNumber. Each number from 0 to 152 maps to the constant that
     * returns it, in the same order. Every other int, including -1, other negatives and values
     * from 153 up, falls out of the switch to ETC. Example: 114 gives EN_US, and 153 gives ETC.
     */
    public static LOCALE getLocaleFromCodeNumber(int localeCode) {
        // This int switch has no default branch. A missing case does not throw; it falls through
        // to the ETC return below. A gap here would silently turn a stored number into ETC, and
        // the caller would then see the default locale instead of the intended one.
        switch (localeCode) {
            // The cases run from 0 to 152 without gaps and in the same order as the enum
            // declaration. The case for n therefore returns the constant whose ordinal() is n,
            // which keeps this table checkable against the enum list line by line.
            case 0:
                return LOCALE.EN_AU;
            case 1:
                return LOCALE.MS_BN;
            case 2:
                return LOCALE.ZH_CN;
            case 3:
                return LOCALE.EN_GU;
            case 4:
                return LOCALE.CH_GU;
            case 5:
                return LOCALE.EN_HK;
            case 6:
                return LOCALE.ZH_HK;
            case 7:
                return LOCALE.ID_ID;
            case 8:
                return LOCALE.JA_JP;
            case 9:
                return LOCALE.KO_KR;
            case 10:
                return LOCALE.EN_MO;
            case 11:
                return LOCALE.PT_MO;
            case 12:
                return LOCALE.ZH_MO;
            case 13:
                return LOCALE.MS_MY;
            case 14:
                return LOCALE.MN_MN;
            case 15:
                return LOCALE.EN_NZ;
            case 16:
                return LOCALE.MI_NZ;
            case 17:
                return LOCALE.EN_PH;
            case 18:
                return LOCALE.TL_PH;
            case 19:
                return LOCALE.MS_SG;
            case 20:
                return LOCALE.EN_SG;
            case 21:
                return LOCALE.ZH_SG;
            case 22:
                return LOCALE.SI_LK;
            case 23:
                return LOCALE.TA_LK;
            case 24:
                return LOCALE.EN_LK;
            case 25:
                return LOCALE.ZH_TW;
            case 26:
                return LOCALE.TH_TH;
            case 27:
                return LOCALE.VI_VN;
            case 28:
                return LOCALE.SQ_AL;
            case 29:
                return LOCALE.NL_BE;
            case 30:
                return LOCALE.FR_BE;
            case 31:
                return LOCALE.DE_BE;
            case 32:
                return LOCALE.EL_CY;
            case 33:
                return LOCALE.TR_CY;
            case 34:
                return LOCALE.CS_CZ;
            case 35:
                return LOCALE.DA_DK;
            case 36:
                return LOCALE.DE_DE;
            case 37:
                return LOCALE.ES_ES;
            case 38:
                return LOCALE.FR_FR;
            case 39:
                return LOCALE.IS_IS;
            case 40:
                return LOCALE.GA_IE;
            case 41:
                return LOCALE.IT_IT;
            case 42:
                return LOCALE.DE_LI;
            case 43:
                return LOCALE.DE_LU;
            case 44:
                return LOCALE.FR_LU;
            case 45:
                return LOCALE.LB_LU;
            case 46:
                return LOCALE.MK_MK;
            case 47:
                return LOCALE.HU_HU;
            case 48:
                return LOCALE.MT_MT;
            case 49:
                return LOCALE.EN_MT;
            case 50:
                return LOCALE.IT_MT;
            case 51:
                return LOCALE.RO_MD;
            case 52:
                return LOCALE.SR_ME;
            case 53:
                return LOCALE.NL_NL;
            case 54:
                return LOCALE.NO_NO;
            case 55:
                return LOCALE.DE_AT;
            case 56:
                return LOCALE.PL_PL;
            case 57:
                return LOCALE.PT_PT;
            case 58:
                return LOCALE.RU_RU;
            case 59:
                return LOCALE.DE_CH;
            case 60:
                return LOCALE.FR_CH;
            case 61:
                return LOCALE.IT_CH;
            case 62:
                return LOCALE.FI_FI;
            case 63:
                return LOCALE.SV_FI;
            case 64:
                return LOCALE.SV_SE;
            case 65:
                return LOCALE.TR_TR;
            case 66:
                return LOCALE.EN_GB;
            case 67:
                return LOCALE.EN_AI;
            case 68:
                return LOCALE.EN_AG;
            // 69 gives ET_AR, whose string form is "es_AR". This is the same pairing as case ET_AR
            // in getLocaleCodeNumber, so the number and the constant agree in both directions.
            case 69:
                return LOCALE.ET_AR;
            case 70:
                return LOCALE.EN_BB;
            case 71:
                return LOCALE.EN_BZ;
            case 72:
                return LOCALE.EN_BM;
            case 73:
                return LOCALE.ET_BO;
            case 74:
                return LOCALE.PT_BR;
            case 75:
                return LOCALE.EN_VG;
            case 76:
                return LOCALE.EN_KY;
            case 77:
                return LOCALE.ET_CL;
            case 78:
                return LOCALE.ET_CO;
            case 79:
                return LOCALE.ET_CR;
            case 80:
                return LOCALE.EN_DM;
            case 81:
                return LOCALE.ET_DO;
            case 82:
                return LOCALE.ET_EC;
            case 83:
                return LOCALE.ET_SV;
            case 84:
                return LOCALE.EN_GD;
            case 85:
                return LOCALE.ET_GT;
            case 86:
                return LOCALE.EN_GY;
            case 87:
                return LOCALE.HI_GY;
            case 88:
                return LOCALE.UR_GY;
            case 89:
                return LOCALE.ET_HN;
            case 90:
                return LOCALE.EN_JM;
            case 91:
                return LOCALE.ET_MX;
            case 92:
                return LOCALE.EN_MS;
            case 93:
                return LOCALE.ET_NI;
            case 94:
                return LOCALE.ET_PA;
            case 95:
                return LOCALE.ET_PY;
            case 96:
                return LOCALE.GN_PY;
            case 97:
                return LOCALE.AY_PE;
            case 98:
                return LOCALE.ET_PE;
            case 99:
                return LOCALE.QY_PE;
            case 100:
                return LOCALE.EN_KN;
            case 101:
                return LOCALE.EN_LC;
            case 102:
                return LOCALE.EN_VC;
            case 103:
                return LOCALE.FR_VC;
            case 104:
                return LOCALE.NL_SR;
            case 105:
                return LOCALE.EN_BS;
            case 106:
                return LOCALE.EN_TT;
            case 107:
                return LOCALE.EN_TC;
            case 108:
                return LOCALE.ET_UY;
            case 109:
                return LOCALE.ET_VE;
            case 110:
                return LOCALE.EN_CA;
            case 111:
                return LOCALE.FR_CA;
            case 112:
                return LOCALE.EN_PR;
            case 113:
                return LOCALE.ET_PR;
            // 114 gives EN_US, matching getLocaleCodeNumber, which returns 114 for EN_US. This is
            // the pair used in the examples above.
            case 114:
                return LOCALE.EN_US;
            case 115:
                return LOCALE.HY_AM;
            case 116:
                return LOCALE.AR_BH;
            case 117:
                return LOCALE.EN_BW;
            case 118:
                return LOCALE.EN_CM;
            case 119:
                return LOCALE.FR_CM;
            case 120:
                return LOCALE.FR_CI;
            case 121:
                return LOCALE.AR_EG;
            case 122:
                return LOCALE.PT_GW;
            case 123:
                return LOCALE.FR_GN;
            case 124:
                return LOCALE.ET_GQ;
            case 125:
                return LOCALE.FR_GQ;
            case 126:
                return LOCALE.HI_IN;
            case 127:
                return LOCALE.EN_IN;
            case 128:
                return LOCALE.HE_IL;
            case 129:
                return LOCALE.AR_IL;
            case 130:
                return LOCALE.AR_JO;
            case 131:
                return LOCALE.EN_KE;
            case 132:
                return LOCALE.AR_KW;
            case 133:
                return LOCALE.AR_LB;
            case 134:
                return LOCALE.FR_MG;
            case 135:
                return LOCALE.MG_MG;
            case 136:
                return LOCALE.FR_ML;
            case 137:
                return LOCALE.AR_MA;
            case 138:
                return LOCALE.EN_MU;
            case 139:
                return LOCALE.PT_MZ;
            case 140:
                return LOCALE.FR_NE;
            case 141:
                return LOCALE.EN_NG;
            case 142:
                return LOCALE.AR_OM;
            case 143:
                return LOCALE.AR_QA;
            case 144:
                return LOCALE.FR_CF;
            case 145:
                return LOCALE.SG_CF;
            case 146:
                return LOCALE.AR_SA;
            case 147:
                return LOCALE.FR_SN;
            case 148:
                return LOCALE.AF_ZA;
            case 149:
                return LOCALE.EN_ZA;
            case 150:
                return LOCALE.ZU_ZA;
            case 151:
                return LOCALE.AR_TN;
            // 152 is the highest number in use, and any larger value reaches the ETC return. A new
            // constant would take 153 here and in getLocaleCodeNumber.
            case 152:
                return LOCALE.AR_AE;
        }

        // The fallback for any number without a case, so the method never throws and never returns
        // null. Callers cannot tell an unused number from -1 by the result alone.
        return LOCALE.ETC;
    }

    /**
     * The inverse of getCountryCodeNumber, written in ascending number order rather than enum
     * order. For example, 36 gives Australia, 276 gives Germany and 840 gives
     * UnitedStatesofAmerica. Numbers with no case, including -1, 0 and gaps such as 5, give ETC.
     * Because the numbers are sparse, a mistyped digit lands either on another country or on ETC,
     * and nothing fails either way.
     */
    public static COUNTRY getCountryFromCodeNumber(int countryCode) {
        // Case labels must be distinct for the class to compile, so each number maps to at most
        // one country. The ascending order makes a missing entry easier to spot by eye, but it has
        // no effect on the result.
        switch (countryCode) {
            // The lowest number in use is 4, for Afghanistan. Every value below it, including 0
            // and -1, returns ETC.
            case 4:
                return COUNTRY.Afghanistan;
            case 8:
                return COUNTRY.Albania;
            case 10:
                return COUNTRY.Antarctica;
            case 12:
                return COUNTRY.Algeria;
            case 16:
                return COUNTRY.AmericanSamoa;
            case 20:
                return COUNTRY.Andorra;
            case 24:
                return COUNTRY.Angola;
            case 28:
                return COUNTRY.AntiguaandBarbuda;
            // Numbers and names do not follow the same order: 31 Azerbaijan comes before 32
            // Argentina, and 51 Armenia comes after 50 Bangladesh. This table cannot be produced
            // by walking the enum; it has to be sorted by number.
            case 31:
                return COUNTRY.Azerbaijan;
            case 32:
                return COUNTRY.Argentina;
            case 36:
                return COUNTRY.Australia;
            case 40:
                return COUNTRY.Austria;
            case 44:
                return COUNTRY.Bahamas;
            case 48:
                return COUNTRY.Bahrain;
            case 50:
                return COUNTRY.Bangladesh;
            case 51:
                return COUNTRY.Armenia;
            case 52:
                return COUNTRY.Barbados;
            case 56:
                return COUNTRY.Belgium;
            case 60:
                return COUNTRY.Bermuda;
            case 64:
                return COUNTRY.Bhutan;
            case 68:
                return COUNTRY.Bolivia;
            case 70:
                return COUNTRY.BosniaandHerzegovina;
            case 72:
                return COUNTRY.Botswana;
            case 74:
                return COUNTRY.BouvetIsland;
            case 76:
                return COUNTRY.Brazil;
            case 84:
                return COUNTRY.Belize;
            case 86:
                return COUNTRY.BritishIndianOceanTerritory;
            // 90 returns SolomonIslands and 92 returns BritishVirginIslands. Both sit here among
            // the B countries by number, far from where their names place them in the enum.
            case 90:
                return COUNTRY.SolomonIslands;
            case 92:
                return COUNTRY.BritishVirginIslands;
            case 96:
                return COUNTRY.BruneiDarussalam;
            case 100:
                return COUNTRY.Bulgaria;
            case 104:
                return COUNTRY.Myanmar;
            case 108:
                return COUNTRY.Burundi;
            case 112:
                return COUNTRY.Belarus;
            case 116:
                return COUNTRY.Cambodia;
            case 120:
                return COUNTRY.Cameroon;
            case 124:
                return COUNTRY.Canada;
            case 132:
                return COUNTRY.CaboVerde;
            case 136:
                return COUNTRY.CaymanIslands;
            case 140:
                return COUNTRY.CentralAfricanRepublic;
            case 144:
                return COUNTRY.SriLanka;
            case 148:
                return COUNTRY.Chad;
            case 152:
                return COUNTRY.Chile;
            case 156:
                return COUNTRY.China;
            case 158:
                return COUNTRY.Taiwan;
            case 162:
                return COUNTRY.ChristmasIsland;
            case 166:
                return COUNTRY.CocosIslands;
            case 170:
                return COUNTRY.Colombia;
            case 174:
                return COUNTRY.Comoros;
            case 175:
                return COUNTRY.Mayotte;
            case 178:
                return COUNTRY.Congo;
            case 180:
                return COUNTRY.DemocraticRepublicoftheCongo;
            case 184:
                return COUNTRY.CookIslands;
            case 188:
                return COUNTRY.CostaRica;
            case 191:
                return COUNTRY.Croatia;
            case 192:
                return COUNTRY.Cuba;
            case 196:
                return COUNTRY.Cyprus;
            case 203:
                return COUNTRY.Czechia;
            case 204:
                return COUNTRY.Benin;
            case 208:
                return COUNTRY.Denmark;
            case 212:
                return COUNTRY.Dominica;
            case 214:
                return COUNTRY.DominicanRepublic;
            case 218:
                return COUNTRY.Ecuador;
            case 222:
                return COUNTRY.ElSalvador;
            case 226:
                return COUNTRY.EquatorialGuinea;
            case 231:
                return COUNTRY.Ethiopia;
            case 232:
                return COUNTRY.Eritrea;
            case 233:
                return COUNTRY.Estonia;
            case 234:
                return COUNTRY.FaroeIslands;
            case 238:
                return COUNTRY.FalklandIslands;
            case 239:
                return COUNTRY.SouthGeorgiaandtheSouthSandwichIslands;
            case 242:
                return COUNTRY.Fiji;
            case 246:
                return COUNTRY.Finland;
            // 248 returns the constant whose name starts with a non-ASCII letter. This reference
            // needs the same source encoding as its declaration to name the same constant.
            case 248:
                return COUNTRY.ÅlandIslands;
            case 250:
                return COUNTRY.France;
            case 254:
                return COUNTRY.FrenchGuiana;
            case 258:
                return COUNTRY.FrenchPolynesia;
            case 260:
                return COUNTRY.FrenchSouthernTerritories;
            case 262:
                return COUNTRY.Djibouti;
            case 266:
                return COUNTRY.Gabon;
            case 268:
                return COUNTRY.Georgia;
            case 270:
                return COUNTRY.Gambia;
            case 275:
                return COUNTRY.PalestineStateof;
            case 276:
                return COUNTRY.Germany;
            case 288:
                return COUNTRY.Ghana;
            case 292:
                return COUNTRY.Gibraltar;
            case 296:
                return COUNTRY.Kiribati;
            case 300:
                return COUNTRY.Greece;
            case 304:
                return COUNTRY.Greenland;
            case 308:
                return COUNTRY.Grenada;
            case 312:
                return COUNTRY.Guadeloupe;
            case 316:
                return COUNTRY.Guam;
            case 320:
                return COUNTRY.Guatemala;
            case 324:
                return COUNTRY.Guinea;
            case 328:
                return COUNTRY.Guyana;
            case 332:
                return COUNTRY.Haiti;
            case 334:
                return COUNTRY.HeardIslandandMcDonaldIslands;
            case 336:
                return COUNTRY.HolySee;
            case 340:
                return COUNTRY.Honduras;
            case 344:
                return COUNTRY.HongKong;
            case 348:
                return COUNTRY.Hungary;
            case 352:
                return COUNTRY.Iceland;
            case 356:
                return COUNTRY.India;
            case 360:
                return COUNTRY.Indonesia;
            case 364:
                return COUNTRY.Iran;
            case 368:
                return COUNTRY.Iraq;
            case 372:
                return COUNTRY.Ireland;
            case 376:
                return COUNTRY.Israel;
            case 380:
                return COUNTRY.Italy;
            case 384:
                return COUNTRY.IvoryCoast;
            case 388:
                return COUNTRY.Jamaica;
            case 392:
                return COUNTRY.Japan;
            case 398:
                return COUNTRY.Kazakhstan;
            case 400:
                return COUNTRY.Jordan;
            case 404:
                return COUNTRY.Kenya;
            case 408:
                return COUNTRY.NorthKorea;
            case 410:
                return COUNTRY.Korea;
            case 414:
                return COUNTRY.Kuwait;
            case 417:
                return COUNTRY.Kyrgyzstan;
            case 418:
                return COUNTRY.Laos;
            case 422:
                return COUNTRY.Lebanon;
            case 426:
                return COUNTRY.Lesotho;
            case 428:
                return COUNTRY.Latvia;
            case 430:
                return COUNTRY.Liberia;
            case 434:
                return COUNTRY.Libya;
            case 438:
                return COUNTRY.Liechtenstein;
            case 440:
                return COUNTRY.Lithuania;
            case 442:
                return COUNTRY.Luxembourg;
            case 446:
                return COUNTRY.Macao;
            case 450:
                return COUNTRY.Madagascar;
            case 454:
                return COUNTRY.Malawi;
            case 458:
                return COUNTRY.Malaysia;
            case 462:
                return COUNTRY.Maldives;
            case 466:
                return COUNTRY.Mali;
            case 470:
                return COUNTRY.Malta;
            case 474:
                return COUNTRY.Martinique;
            case 478:
                return COUNTRY.Mauritania;
            case 480:
                return COUNTRY.Mauritius;
            case 484:
                return COUNTRY.Mexico;
            case 492:
                return COUNTRY.Monaco;
            case 496:
                return COUNTRY.Mongolia;
            case 498:
                return COUNTRY.Moldova;
            case 499:
                return COUNTRY.Montenegro;
            case 500:
                return COUNTRY.Montserrat;
            case 504:
                return COUNTRY.Morocco;
            case 508:
                return COUNTRY.Mozambique;
            case 512:
                return COUNTRY.Oman;
            case 516:
                return COUNTRY.Namibia;
            case 520:
                return COUNTRY.Nauru;
            case 524:
                return COUNTRY.Nepal;
            case 528:
                return COUNTRY.Netherlands;
            case 531:
                return COUNTRY.Curacao;
            case 533:
                return COUNTRY.Aruba;
            case 534:
                return COUNTRY.SintMaarten;
            case 535:
                return COUNTRY.BonaireSintEustatiusandSaba;
            case 540:
                return COUNTRY.NewCaledonia;
            case 548:
                return COUNTRY.Vanuatu;
            case 554:
                return COUNTRY.NewZealand;
            case 558:
                return COUNTRY.Nicaragua;
            case 562:
                return COUNTRY.Niger;
            case 566:
                return COUNTRY.Nigeria;
            case 570:
                return COUNTRY.Niue;
            case 574:
                return COUNTRY.NorfolkIsland;
            case 578:
                return COUNTRY.Norway;
            case 580:
                return COUNTRY.NorthernMarianaIslands;
            case 581:
                return COUNTRY.UnitedStatesMinorOutlyingIslands;
            case 583:
                return COUNTRY.Micronesia;
            case 584:
                return COUNTRY.MarshallIslands;
            case 585:
                return COUNTRY.Palau;
            case 586:
                return COUNTRY.Pakistan;
            case 591:
                return COUNTRY.Panama;
            case 598:
                return COUNTRY.PapuaNewGuinea;
            case 600:
                return COUNTRY.Paraguay;
            case 604:
                return COUNTRY.Peru;
            case 608:
                return COUNTRY.Philippines;
            case 612:
                return COUNTRY.Pitcairn;
            case 616:
                return COUNTRY.Poland;
            case 620:
                return COUNTRY.Portugal;
            case 624:
                return COUNTRY.GuineaBissau;
            case 626:
                return COUNTRY.TimorLeste;
            case 630:
                return COUNTRY.PuertoRico;
            case 634:
                return COUNTRY.Qatar;
            case 638:
                return COUNTRY.Reunion;
            case 642:
                return COUNTRY.Romania;
            case 643:
                return COUNTRY.Russia;
            case 646:
                return COUNTRY.Rwanda;
            case 652:
                return COUNTRY.StBarts;
            case 654:
                return COUNTRY.SaintHelenaAscensionandTristandaCunha;
            case 659:
                return COUNTRY.SaintKittsandNevis;
            // 660 returns Anguilla, which the enum declares near the top of the list. Its number
            // places it here, among the Saint entries.
            case 660:
                return COUNTRY.Anguilla;
            case 662:
                return COUNTRY.SaintLucia;
            case 663:
                return COUNTRY.SaintMartin;
            case 666:
                return COUNTRY.SaintPierreandMiquelon;
            case 670:
                return COUNTRY.SaintVincentandtheGrenadines;
            case 674:
                return COUNTRY.SanMarino;
            case 678:
                return COUNTRY.SaoTomeandPrincipe;
            case 682:
                return COUNTRY.SaudiArabia;
            case 686:
                return COUNTRY.Senegal;
            case 688:
                return COUNTRY.Serbia;
            case 690:
                return COUNTRY.Seychelles;
            case 694:
                return COUNTRY.SierraLeone;
            case 702:
                return COUNTRY.Singapore;
            case 703:
                return COUNTRY.Slovakia;
            case 704:
                return COUNTRY.VietNam;
            case 705:
                return COUNTRY.Slovenia;
            case 706:
                return COUNTRY.Somalia;
            case 710:
                return COUNTRY.SouthAfrica;
            // 716 returns Zimbabwe, the last named constant in the enum. By number it comes before
            // Spain 724, so the end of the enum and the end of this switch are different entries.
            case 716:
                return COUNTRY.Zimbabwe;
            case 724:
                return COUNTRY.Spain;
            case 728:
                return COUNTRY.SouthSudan;
            case 729:
                return COUNTRY.Sudan;
            case 732:
                return COUNTRY.WesternSahara;
            case 740:
                return COUNTRY.Suriname;
            case 744:
                return COUNTRY.SvalbardandJanMayen;
            case 748:
                return COUNTRY.Swaziland;
            case 752:
                return COUNTRY.Sweden;
            case 756:
                return COUNTRY.Switzerland;
            case 760:
                return COUNTRY.SyrianArabRepublic;
            case 762:
                return COUNTRY.Tajikistan;
            case 764:
                return COUNTRY.Thailand;
            case 768:
                return COUNTRY.Togo;
            case 772:
                return COUNTRY.Tokelau;
            case 776:
                return COUNTRY.Tonga;
            case 780:
                return COUNTRY.TrinidadandTobago;
            case 784:
                return COUNTRY.UnitedArabEmirates;
            case 788:
                return COUNTRY.Tunisia;
            case 792:
                return COUNTRY.Turkey;
            case 795:
                return COUNTRY.Turkmenistan;
            case 796:
                return COUNTRY.TurksandCaicosIslands;
            case 798:
                return COUNTRY.Tuvalu;
            case 800:
                return COUNTRY.Uganda;
            case 804:
                return COUNTRY.Ukraine;
            case 807:
                return COUNTRY.Macedonia;
            case 818:
                return COUNTRY.Egypt;
            case 826:
                return COUNTRY.UnitedKingdomofGreatBritainandNorthernIreland;
            case 831:
                return COUNTRY.Guernsey;
            case 832:
                return COUNTRY.Jersey;
            case 833:
                return COUNTRY.IsleofMan;
            case 834:
                return COUNTRY.Tanzania;
            // 840 returns UnitedStatesofAmerica. That constant's getCountryCode() gives "US", so
            // the number and the code lead to the same constant by separate tables.
            case 840:
                return COUNTRY.UnitedStatesofAmerica;
            case 850:
                return COUNTRY.UnitedStatesVirginIslands;
            case 854:
                return COUNTRY.BurkinaFaso;
            case 858:
                return COUNTRY.Uruguay;
            case 860:
                return COUNTRY.Uzbekistan;
            case 862:
                return COUNTRY.Venezuela;
            case 876:
                return COUNTRY.WallisandFutuna;
            case 882:
                return COUNTRY.Samoa;
            case 887:
                return COUNTRY.Yemen;
            // 894 is the largest number in use. Anything larger falls through to ETC.
            case 894:
                return COUNTRY.Zambia;
        }

        // The fallback for any number without a case; this method never throws and never returns
        // null.
        return COUNTRY.ETC;
    }

    /**
     * Parses a two-letter code into a COUNTRY by exact, case-sensitive comparison against each
     * code in turn. "DE" gives Germany, while "de", " DE" or a three-letter code give ETC. It
     * shares its name with the instance getCountryCode() but converts in the opposite direction.
     * Unlike getLocaleCode(String), it accepts no alternate spellings.
     */
    public static COUNTRY getCountryCode(String code) {
        // A null code throws NullPointerException here. The country part of a LOCALE string, such
        // as "BR" from "pt_BR", can be passed in as it is because it is already upper case.
        if (code.equals("AF")) return COUNTRY.Afghanistan;
        else if (code.equals("AX")) return COUNTRY.ÅlandIslands;
        else if (code.equals("AL")) return COUNTRY.Albania;
        else if (code.equals("DZ")) return COUNTRY.Algeria;
        else if (code.equals("AS")) return COUNTRY.AmericanSamoa;
        else if (code.equals("AD")) return COUNTRY.Andorra;
        else if (code.equals("AO")) return COUNTRY.Angola;
        else if (code.equals("AI")) return COUNTRY.Anguilla;
        else if (code.equals("AQ")) return COUNTRY.Antarctica;
        else if (code.equals("AG")) return COUNTRY.AntiguaandBarbuda;
        else if (code.equals("AR")) return COUNTRY.Argentina;
        else if (code.equals("AM")) return COUNTRY.Armenia;
        else if (code.equals("AW")) return COUNTRY.Aruba;
        else if (code.equals("AU")) return COUNTRY.Australia;
        else if (code.equals("AT")) return COUNTRY.Austria;
        else if (code.equals("AZ")) return COUNTRY.Azerbaijan;
        else if (code.equals("BS")) return COUNTRY.Bahamas;
        else if (code.equals("BH")) return COUNTRY.Bahrain;
        else if (code.equals("BD")) return COUNTRY.Bangladesh;
        else if (code.equals("BB")) return COUNTRY.Barbados;
        else if (code.equals("BY")) return COUNTRY.Belarus;
        else if (code.equals("BE")) return COUNTRY.Belgium;
        else if (code.equals("BZ")) return COUNTRY.Belize;
        else if (code.equals("BJ")) return COUNTRY.Benin;
        else if (code.equals("BM")) return COUNTRY.Bermuda;
        else if (code.equals("BT")) return COUNTRY.Bhutan;
        else if (code.equals("BO")) return COUNTRY.Bolivia;
        else if (code.equals("BQ")) return COUNTRY.BonaireSintEustatiusandSaba;
        else if (code.equals("BA")) return COUNTRY.BosniaandHerzegovina;
        else if (code.equals("BW")) return COUNTRY.Botswana;
        else if (code.equals("BV")) return COUNTRY.BouvetIsland;
        else if (code.equals("BR")) return COUNTRY.Brazil;
        else if (code.equals("IO")) return COUNTRY.BritishIndianOceanTerritory;
        else if (code.equals("BN")) return COUNTRY.BruneiDarussalam;
        else if (code.equals("BG")) return COUNTRY.Bulgaria;
        else if (code.equals("BF")) return COUNTRY.BurkinaFaso;
        else if (code.equals("BI")) return COUNTRY.Burundi;
        else if (code.equals("CV")) return COUNTRY.CaboVerde;
        else if (code.equals("KH")) return COUNTRY.Cambodia;
        else if (code.equals("CM")) return COUNTRY.Cameroon;
        else if (code.equals("CA")) return COUNTRY.Canada;
        else if (code.equals("KY")) return COUNTRY.CaymanIslands;
        else if (code.equals("CF")) return COUNTRY.CentralAfricanRepublic;
        else if (code.equals("TD")) return COUNTRY.Chad;
        else if (code.equals("CL")) return COUNTRY.Chile;
        else if (code.equals("CN")) return COUNTRY.China;
        else if (code.equals("CX")) return COUNTRY.ChristmasIsland;
        else if (code.equals("CC")) return COUNTRY.CocosIslands;
        else if (code.equals("CO")) return COUNTRY.Colombia;
        else if (code.equals("KM")) return COUNTRY.Comoros;
        else if (code.equals("CG")) return COUNTRY.Congo;
        else if (code.equals("CD")) return COUNTRY.DemocraticRepublicoftheCongo;
        else if (code.equals("CK")) return COUNTRY.CookIslands;
        else if (code.equals("CR")) return COUNTRY.CostaRica;
        else if (code.equals("CI")) return COUNTRY.IvoryCoast;
        else if (code.equals("HR")) return COUNTRY.Croatia;
        else if (code.equals("CU")) return COUNTRY.Cuba;
        else if (code.equals("CW")) return COUNTRY.Curacao;
        else if (code.equals("CY")) return COUNTRY.Cyprus;
        else if (code.equals("CZ")) return COUNTRY.Czechia;
        else if (code.equals("DK")) return COUNTRY.Denmark;
        else if (code.equals("DJ")) return COUNTRY.Djibouti;
        else if (code.equals("DM")) return COUNTRY.Dominica;
        else if (code.equals("DO")) return COUNTRY.DominicanRepublic;
        else if (code.equals("EC")) return COUNTRY.Ecuador;
        else if (code.equals("EG")) return COUNTRY.Egypt;
        else if (code.equals("SV")) return COUNTRY.ElSalvador;
        else if (code.equals("GQ")) return COUNTRY.EquatorialGuinea;
        else if (code.equals("ER")) return COUNTRY.Eritrea;
        else if (code.equals("EE")) return COUNTRY.Estonia;
        else if (code.equals("ET")) return COUNTRY.Ethiopia;
        else if (code.equals("FK")) return COUNTRY.FalklandIslands;
        else if (code.equals("FO")) return COUNTRY.FaroeIslands;
        else if (code.equals("FJ")) return COUNTRY.Fiji;
        else if (code.equals("FI")) return COUNTRY.Finland;
        else if (code.equals("FR")) return COUNTRY.France;
        else if (code.equals("GF")) return COUNTRY.FrenchGuiana;
        else if (code.equals("PF")) return COUNTRY.FrenchPolynesia;
        else if (code.equals("TF")) return COUNTRY.FrenchSouthernTerritories;
        else if (code.equals("GA")) return COUNTRY.Gabon;
        else if (code.equals("GM")) return COUNTRY.Gambia;
        else if (code.equals("GE")) return COUNTRY.Georgia;
        else if (code.equals("DE")) return COUNTRY.Germany;
        else if (code.equals("GH")) return COUNTRY.Ghana;
        else if (code.equals("GI")) return COUNTRY.Gibraltar;
        else if (code.equals("GR")) return COUNTRY.Greece;
        else if (code.equals("GL")) return COUNTRY.Greenland;
        else if (code.equals("GD")) return COUNTRY.Grenada;
        else if (code.equals("GP")) return COUNTRY.Guadeloupe;
        else if (code.equals("GU")) return COUNTRY.Guam;
        else if (code.equals("GT")) return COUNTRY.Guatemala;
        else if (code.equals("GG")) return COUNTRY.Guernsey;
        else if (code.equals("GN")) return COUNTRY.Guinea;
        else if (code.equals("GW")) return COUNTRY.GuineaBissau;
        else if (code.equals("GY")) return COUNTRY.Guyana;
        else if (code.equals("HT")) return COUNTRY.Haiti;
        else if (code.equals("HM")) return COUNTRY.HeardIslandandMcDonaldIslands;
        else if (code.equals("VA")) return COUNTRY.HolySee;
        else if (code.equals("HN")) return COUNTRY.Honduras;
        else if (code.equals("HK")) return COUNTRY.HongKong;
        else if (code.equals("HU")) return COUNTRY.Hungary;
        else if (code.equals("IS")) return COUNTRY.Iceland;
        else if (code.equals("IN")) return COUNTRY.India;
        else if (code.equals("ID")) return COUNTRY.Indonesia;
        else if (code.equals("IR")) return COUNTRY.Iran;
        else if (code.equals("IQ")) return COUNTRY.Iraq;
        else if (code.equals("IE")) return COUNTRY.Ireland;
        else if (code.equals("IM")) return COUNTRY.IsleofMan;
        else if (code.equals("IL")) return COUNTRY.Israel;
        else if (code.equals("IT")) return COUNTRY.Italy;
        else if (code.equals("JM")) return COUNTRY.Jamaica;
        else if (code.equals("JP")) return COUNTRY.Japan;
        else if (code.equals("JE")) return COUNTRY.Jersey;
        else if (code.equals("JO")) return COUNTRY.Jordan;
        else if (code.equals("KZ")) return COUNTRY.Kazakhstan;
        else if (code.equals("KE")) return COUNTRY.Kenya;
        else if (code.equals("KI")) return COUNTRY.Kiribati;
        else if (code.equals("KP")) return COUNTRY.NorthKorea;
        else if (code.equals("KR")) return COUNTRY.Korea;
        else if (code.equals("KW")) return COUNTRY.Kuwait;
        else if (code.equals("KG")) return COUNTRY.Kyrgyzstan;
        else if (code.equals("LA")) return COUNTRY.Laos;
        else if (code.equals("LV")) return COUNTRY.Latvia;
        else if (code.equals("LB")) return COUNTRY.Lebanon;
        else if (code.equals("LS")) return COUNTRY.Lesotho;
        else if (code.equals("LR")) return COUNTRY.Liberia;
        else if (code.equals("LY")) return COUNTRY.Libya;
        else if (code.equals("LI")) return COUNTRY.Liechtenstein;
        else if (code.equals("LT")) return COUNTRY.Lithuania;
        else if (code.equals("LU")) return COUNTRY.Luxembourg;
        else if (code.equals("MO")) return COUNTRY.Macao;
        else if (code.equals("MK")) return COUNTRY.Macedonia;
        else if (code.equals("MG")) return COUNTRY.Madagascar;
        else if (code.equals("MW")) return COUNTRY.Malawi;
        else if (code.equals("MY")) return COUNTRY.Malaysia;
        else if (code.equals("MV")) return COUNTRY.Maldives;
        else if (code.equals("ML")) return COUNTRY.Mali;
        else if (code.equals("MT")) return COUNTRY.Malta;
        else if (code.equals("MH")) return COUNTRY.MarshallIslands;
        else if (code.equals("MQ")) return COUNTRY.Martinique;
        else if (code.equals("MR")) return COUNTRY.Mauritania;
        else if (code.equals("MU")) return COUNTRY.Mauritius;
        else if (code.equals("YT")) return COUNTRY.Mayotte;
        else if (code.equals("MX")) return COUNTRY.Mexico;
        else if (code.equals("FM")) return COUNTRY.Micronesia;
        else if (code.equals("MD")) return COUNTRY.Moldova;
        else if (code.equals("MC")) return COUNTRY.Monaco;
        else if (code.equals("MN")) return COUNTRY.Mongolia;
        else if (code.equals("ME")) return COUNTRY.Montenegro;
        else if (code.equals("MS")) return COUNTRY.Montserrat;
        else if (code.equals("MA")) return COUNTRY.Morocco;
        else if (code.equals("MZ")) return COUNTRY.Mozambique;
        else if (code.equals("MM")) return COUNTRY.Myanmar;
        else if (code.equals("NA")) return COUNTRY.Namibia;
        else if (code.equals("NR")) return COUNTRY.Nauru;
        else if (code.equals("NP")) return COUNTRY.Nepal;
        else if (code.equals("NL")) return COUNTRY.Netherlands;
        else if (code.equals("NC")) return COUNTRY.NewCaledonia;
        else if (code.equals("NZ")) return COUNTRY.NewZealand;
        else if (code.equals("NI")) return COUNTRY.Nicaragua;
        else if (code.equals("NE")) return COUNTRY.Niger;
        else if (code.equals("NG")) return COUNTRY.Nigeria;
        else if (code.equals("NU")) return COUNTRY.Niue;
        else if (code.equals("NF")) return COUNTRY.NorfolkIsland;
        else if (code.equals("MP")) return COUNTRY.NorthernMarianaIslands;
        else if (code.equals("NO")) return COUNTRY.Norway;
        else if (code.equals("OM")) return COUNTRY.Oman;
        else if (code.equals("PK")) return COUNTRY.Pakistan;
        else if (code.equals("PW")) return COUNTRY.Palau;
        else if (code.equals("PS")) return COUNTRY.PalestineStateof;
        else if (code.equals("PA")) return COUNTRY.Panama;
        else if (code.equals("PG")) return COUNTRY.PapuaNewGuinea;
        else if (code.equals("PY")) return COUNTRY.Paraguay;
        else if (code.equals("PE")) return COUNTRY.Peru;
        else if (code.equals("PH")) return COUNTRY.Philippines;
        else if (code.equals("PN")) return COUNTRY.Pitcairn;
        else if (code.equals("PL")) return COUNTRY.Poland;
        else if (code.equals("PT")) return COUNTRY.Portugal;
        else if (code.equals("PR")) return COUNTRY.PuertoRico;
        else if (code.equals("QA")) return COUNTRY.Qatar;
        else if (code.equals("RE")) return COUNTRY.Reunion;
        else if (code.equals("RO")) return COUNTRY.Romania;
        else if (code.equals("RU")) return COUNTRY.Russia;
        else if (code.equals("RW")) return COUNTRY.Rwanda;
        else if (code.equals("BL")) return COUNTRY.StBarts;
        else if (code.equals("SH")) return COUNTRY.SaintHelenaAscensionandTristandaCunha;
        else if (code.equals("KN")) return COUNTRY.SaintKittsandNevis;
        else if (code.equals("LC")) return COUNTRY.SaintLucia;
        else if (code.equals("MF")) return COUNTRY.SaintMartin;
        else if (code.equals("PM")) return COUNTRY.SaintPierreandMiquelon;
        else if (code.equals("VC")) return COUNTRY.SaintVincentandtheGrenadines;
        else if (code.equals("WS")) return COUNTRY.Samoa;
        else if (code.equals("SM")) return COUNTRY.SanMarino;
        else if (code.equals("ST")) return COUNTRY.SaoTomeandPrincipe;
        else if (code.equals("SA")) return COUNTRY.SaudiArabia;
        else if (code.equals("SN")) return COUNTRY.Senegal;
        else if (code.equals("RS")) return COUNTRY.Serbia;
        else if (code.equals("SC")) return COUNTRY.Seychelles;
        else if (code.equals("SL")) return COUNTRY.SierraLeone;
        else if (code.equals("SG")) return COUNTRY.Singapore;
        else if (code.equals("SX")) return COUNTRY.SintMaarten;
        else if (code.equals("SK")) return COUNTRY.Slovakia;
        else if (code.equals("SI")) return COUNTRY.Slovenia;
        else if (code.equals("SB")) return COUNTRY.SolomonIslands;
        else if (code.equals("SO")) return COUNTRY.Somalia;
        else if (code.equals("ZA")) return COUNTRY.SouthAfrica;
        else if (code.equals("GS")) return COUNTRY.SouthGeorgiaandtheSouthSandwichIslands;
        else if (code.equals("SS")) return COUNTRY.SouthSudan;
        else if (code.equals("ES")) return COUNTRY.Spain;
        else if (code.equals("LK")) return COUNTRY.SriLanka;
        else if (code.equals("SD")) return COUNTRY.Sudan;
        else if (code.equals("SR")) return COUNTRY.Suriname;
        else if (code.equals("SJ")) return COUNTRY.SvalbardandJanMayen;
        else if (code.equals("SZ")) return COUNTRY.Swaziland;
        else if (code.equals("SE")) return COUNTRY.Sweden;
        else if (code.equals("CH")) return COUNTRY.Switzerland;
        else if (code.equals("SY")) return COUNTRY.SyrianArabRepublic;
        else if (code.equals("TW")) return COUNTRY.Taiwan;
        else if (code.equals("TJ")) return COUNTRY.Tajikistan;
        else if (code.equals("TZ")) return COUNTRY.Tanzania;
        else if (code.equals("TH")) return COUNTRY.Thailand;
        else if (code.equals("TL")) return COUNTRY.TimorLeste;
        else if (code.equals("TG")) return COUNTRY.Togo;
        else if (code.equals("TK")) return COUNTRY.Tokelau;
        else if (code.equals("TO")) return COUNTRY.Tonga;
        else if (code.equals("TT")) return COUNTRY.TrinidadandTobago;
        else if (code.equals("TN")) return COUNTRY.Tunisia;
        else if (code.equals("TR")) return COUNTRY.Turkey;
        else if (code.equals("TM")) return COUNTRY.Turkmenistan;
        else if (code.equals("TC")) return COUNTRY.TurksandCaicosIslands;
        else if (code.equals("TV")) return COUNTRY.Tuvalu;
        else if (code.equals("UG")) return COUNTRY.Uganda;
        else if (code.equals("UA")) return COUNTRY.Ukraine;
        else if (code.equals("AE")) return COUNTRY.UnitedArabEmirates;
        else if (code.equals("GB")) return COUNTRY.UnitedKingdomofGreatBritainandNorthernIreland;
        else if (code.equals("UM")) return COUNTRY.UnitedStatesMinorOutlyingIslands;
        else if (code.equals("US")) return COUNTRY.UnitedStatesofAmerica;
        else if (code.equals("UY")) return COUNTRY.Uruguay;
        else if (code.equals("UZ")) return COUNTRY.Uzbekistan;
        else if (code.equals("VU")) return COUNTRY.Vanuatu;
        else if (code.equals("VE")) return COUNTRY.Venezuela;
        else if (code.equals("VN")) return COUNTRY.VietNam;
        else if (code.equals("VG")) return COUNTRY.BritishVirginIslands;
        else if (code.equals("VI")) return COUNTRY.UnitedStatesVirginIslands;
        else if (code.equals("WF")) return COUNTRY.WallisandFutuna;
        else if (code.equals("EH")) return COUNTRY.WesternSahara;
        else if (code.equals("YE")) return COUNTRY.Yemen;
        else if (code.equals("ZM")) return COUNTRY.Zambia;
        else if (code.equals("ZW")) return COUNTRY.Zimbabwe;

        // No code matched. If a caller then asks ETC for getCountryCode(), it gets the default
        // locale's country, so the original text of an unknown input is lost past this point.
        return COUNTRY.ETC;
    }
}
