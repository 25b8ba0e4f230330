/*
 * Maps small integer language ids, 1 to 43, to per-language data: a short code, a display name, a
 * flag drawable and a Locale, and maps a device Locale back to an id. Each lookup is a static
 * switch over the same id values, so adding a language means adding a matching case to every
 * switch, and to codeFromLocale if a locale should select it. A Language instance holds only an id
 * and the display name looked up once when it is built. The remaining helpers choose UI label
 * texts from a language id plus other small integer codes.
 */
package com.nornelio.wordsbase.model;

import com.nornelio.wordsbase.R;

import java.util.Locale;

/**
 * Both fields are set once in the constructor and there are no setters, so an instance does not
 * change after it is built.
 */
public class Language {


    /**
     * Mixed-case display name, as getDisplayName returns it with uppercase false; it stays empty
     * for ids outside 1 to 43.
     */
    private String name = "";
    private int id = 0;



    /**
     * The id is not checked, so an unknown id such as 0 or 44 still builds an object, with an
     * empty name and that id.
     */
    public Language(int languageId) {

        this.id = languageId;
        // Uses uppercase false so the stored name keeps its own casing, for example id 13 gives
        // "Français"; a caller wanting capitals calls getDisplayName(id, true) itself.
        this.name = getDisplayName(languageId, false);

    }



    public String getName() {

        return name;

    }


    public int getId() {

        return id;

    }



    /**
     * Returns a short code for ids 1 to 43 and an empty string for any other id, so an empty
     * result marks an unknown id. The codes vary in length and form: id 1 gives "PTBR", id 7 gives
     * "CZ", id 34 gives "CHT", and ids 41 to 43 start with '#'.
     */
    public static String getCode(int languageId) {

        String result = "";

        switch (languageId) {

            case 1: { result = "PTBR"; break; }
            case 2: { result = "EN"; break; }
            case 3: { result = "ES"; break; }
            case 4: { result = "IT"; break; }
            case 5: { result = "RU"; break; }
            case 6: { result = "BG"; break; }
            case 7: { result = "CZ"; break; }
            case 8: { result = "DK"; break; }
            case 9: { result = "DE"; break; }
            case 10: { result = "GR"; break; }
            case 11: { result = "EE"; break; }
            case 12: { result = "FI"; break; }
            case 13: { result = "FR"; break; }
            case 14: { result = "IL"; break; }
            case 15: { result = "HR"; break; }
            case 16: { result = "HU"; break; }
            case 17: { result = "ID"; break; }
            case 18: { result = "IS"; break; }
            case 19: { result = "LT"; break; }
            case 20: { result = "LV"; break; }
            case 21: { result = "MK"; break; }
            case 22: { result = "NL"; break; }
            case 23: { result = "NO"; break; }
            case 24: { result = "PL"; break; }
            case 25: { result = "PTPT"; break; }
            case 26: { result = "RO"; break; }
            case 27: { result = "SK"; break; }
            case 28: { result = "SI"; break; }
            case 29: { result = "AL"; break; }
            case 30: { result = "SE"; break; }
            case 31: { result = "TR"; break; }
            case 32: { result = "JP"; break; }
            case 33: { result = "KR"; break; }
            case 34: { result = "CHT"; break; }
            case 35: { result = "CHS"; break; }
            case 36: { result = "CHP"; break; }
            case 37: { result = "HI"; break; }
            case 38: { result = "EO"; break; }
            case 39: { result = "KG"; break; }
            case 40: { result = "SY"; break; }
            case 41: { result = "#D"; break; }
            case 42: { result = "#H"; break; }
            case 43: { result = "#B"; break; }

        }

        return result;

    }



    /**
     * Returns each language's name written in that language, or an empty string for an id outside
     * 1 to 43. With uppercase true the literal is upper-cased with that language's own Locale, so
     * its case rules apply: id 2 turns "English" into "ENGLISH". Scripts without letter case, such
     * as ids 14, 32 to 35 and 37, come back unchanged. The Locale is built only when uppercase is
     * true.
     */
    public static String getDisplayName(int languageId, boolean uppercase) {

        String result = "";

        switch (languageId) {

            case 1: { result = uppercase ? "Português (BR)".toUpperCase(new Locale("pt", "BR")) : "Português (BR)"; break; }
            case 2: { result = uppercase ? "English".toUpperCase(new Locale("en", "US")) : "English"; break; }
            case 3: { result = uppercase ? "Español".toUpperCase(new Locale("es", "ES")) : "Español"; break; }
            case 4: { result = uppercase ? "Italiano".toUpperCase(new Locale("it", "IT")) : "Italiano"; break; }
            case 5: { result = uppercase ? "Русский".toUpperCase(new Locale("ru", "RU")) : "Русский"; break; }
            case 6: { result = uppercase ? "български".toUpperCase(new Locale("bg", "BG")) : "български"; break; }
            case 7: { result = uppercase ? "Čeština".toUpperCase(new Locale("cs", "CZ")) : "Čeština"; break; }
            case 8: { result = uppercase ? "Dansk".toUpperCase(new Locale("da", "DK")) : "Dansk"; break; }
            case 9: { result = uppercase ? "Deutsch".toUpperCase(new Locale("de", "DE")) : "Deutsch"; break; }
            case 10: { result = uppercase ? "Ελληνική".toUpperCase(new Locale("el", "GR")) : "Ελληνική"; break; }
            case 11: { result = uppercase ? "Eesti".toUpperCase(new Locale("et", "EE")) : "Eesti"; break; }
            case 12: { result = uppercase ? "Suomi".toUpperCase(new Locale("fi", "FI")) : "Suomi"; break; }
            case 13: { result = uppercase ? "Français".toUpperCase(new Locale("fr", "FR")) : "Français"; break; }
            case 14: { result = uppercase ? "ברית".toUpperCase(new Locale("he", "IL")) : "ברית"; break; }
            case 15: { result = uppercase ? "Hrvatskom".toUpperCase(new Locale("hr", "HR")) : "Hrvatskom"; break; }
            case 16: { result = uppercase ? "Magyar".toUpperCase(new Locale("hu", "HU")) : "Magyar"; break; }
            case 17: { result = uppercase ? "Indonesia".toUpperCase(new Locale("id", "ID")) : "Indonesia"; break; }
            case 18: { result = uppercase ? "Íslensku".toUpperCase(new Locale("is", "IS")) : "Íslensku"; break; }
            case 19: { result = uppercase ? "Lietuvių".toUpperCase(new Locale("lt", "LT")) : "Lietuvių"; break; }
            case 20: { result = uppercase ? "Latviešu".toUpperCase(new Locale("lv", "LV")) : "Latviešu"; break; }
            case 21: { result = uppercase ? "Македонски".toUpperCase(new Locale("mk", "MK")) : "Македонски"; break; }
            case 22: { result = uppercase ? "Nederlandse".toUpperCase(new Locale("nl", "NL")) : "Nederlandse"; break; }
            case 23: { result = uppercase ? "Norsk".toUpperCase(new Locale("no", "NO")) : "Norsk"; break; }
            case 24: { result = uppercase ? "Polski".toUpperCase(new Locale("pl", "PL")) : "Polski"; break; }
            case 25: { result = uppercase ? "Português (PT)".toUpperCase(new Locale("pt", "PT")) : "Português (PT)"; break; }
            case 26: { result = uppercase ? "Română".toUpperCase(new Locale("ro", "RO")) : "Română"; break; }
            case 27: { result = uppercase ? "Slovenčina".toUpperCase(new Locale("sk", "SK")) : "Slovenčina"; break; }
            case 28: { result = uppercase ? "Slovenski".toUpperCase(new Locale("sl", "SI")) : "Slovenski"; break; }
            case 29: { result = uppercase ? "Shqiptare".toUpperCase(new Locale("sq", "AL")) : "Shqiptare"; break; }
            case 30: { result = uppercase ? "Svenska".toUpperCase(new Locale("sv", "SE")) : "Svenska"; break; }
            case 31: { result = uppercase ? "Türk".toUpperCase(new Locale("tr", "TR")) : "Türk"; break; }
            case 32: { result = uppercase ? "日本語".toUpperCase(new Locale("ja", "JP")) : "日本語"; break; }
            case 33: { result = uppercase ? "한국어".toUpperCase(new Locale("ko", "KR")) : "한국어"; break; }
            case 34: { result = uppercase ? "台語".toUpperCase(new Locale("zh", "TW")) : "台語"; break; }
            case 35: { result = uppercase ? "普通話".toUpperCase(new Locale("zh", "CN")) : "普通話"; break; }
            case 36: { result = uppercase ? "Chinese (Pinyin)".toUpperCase(new Locale("zh", "CN")) : "Chinese (Pinyin)"; break; }
            case 37: { result = uppercase ? "हिन्दी".toUpperCase(new Locale("hi", "IN")) : "हिन्दी"; break; }
            // Ids 38 to 43 upper-case with the English US locale.
            case 38: { result = uppercase ? "Esperanto".toUpperCase(new Locale("en", "US")) : "Esperanto"; break; }
            case 39: { result = uppercase ? "Klingon".toUpperCase(new Locale("en", "US")) : "Klingon"; break; }
            case 40: { result = uppercase ? "Symbols".toUpperCase(new Locale("en", "US")) : "Symbols"; break; }
            case 41: { result = uppercase ? "Numbers".toUpperCase(new Locale("en", "US")) : "Numbers"; break; }
            case 42: { result = uppercase ? "Numbers: Hexadecimals".toUpperCase(new Locale("en", "US")) : "Numbers: Hexadecimals"; break; }
            case 43: { result = uppercase ? "Numbers: Binaries".toUpperCase(new Locale("en", "US")) : "Numbers: Binaries"; break; }

        }

        return result;

    }



    /**
     * Returns the Android drawable resource id of a language's flag, or 0 for any id outside 1 to
     * 43. Ids 35 and 36 share one flag, so the flag alone cannot tell those two apart.
     */
    public static int getFlagResource(int languageId) {

        int result = 0;

        switch (languageId) {

            case 1: { result = R.drawable.flag_br; break; }
            case 2: { result = R.drawable.flag_us; break; }
            case 3: { result = R.drawable.flag_es; break; }
            case 4: { result = R.drawable.flag_it; break; }
            case 5: { result = R.drawable.flag_ru; break; }
            case 6: { result = R.drawable.flag_bg; break; }
            case 7: { result = R.drawable.flag_cz; break; }
            case 8: { result = R.drawable.flag_dk; break; }
            case 9: { result = R.drawable.flag_de; break; }
            case 10: { result = R.drawable.flag_gr; break; }
            case 11: { result = R.drawable.flag_ee; break; }
            case 12: { result = R.drawable.flag_fi; break; }
            case 13: { result = R.drawable.flag_fr; break; }
            case 14: { result = R.drawable.flag_il; break; }
            case 15: { result = R.drawable.flag_hr; break; }
            case 16: { result = R.drawable.flag_hu; break; }
            case 17: { result = R.drawable.flag_id; break; }
            case 18: { result = R.drawable.flag_is; break; }
            case 19: { result = R.drawable.flag_lt; break; }
            case 20: { result = R.drawable.flag_lv; break; }
            case 21: { result = R.drawable.flag_mk; break; }
            case 22: { result = R.drawable.flag_nl; break; }
            case 23: { result = R.drawable.flag_no; break; }
            case 24: { result = R.drawable.flag_pl; break; }
            case 25: { result = R.drawable.flag_pt; break; }
            case 26: { result = R.drawable.flag_ro; break; }
            case 27: { result = R.drawable.flag_sk; break; }
            case 28: { result = R.drawable.flag_si; break; }
            case 29: { result = R.drawable.flag_al; break; }
            case 30: { result = R.drawable.flag_se; break; }
            case 31: { result = R.drawable.flag_tr; break; }
            case 32: { result = R.drawable.flag_jp; break; }
            case 33: { result = R.drawable.flag_kr; break; }
            case 34: { result = R.drawable.flag_tw; break; }
            case 35: { result = R.drawable.flag_cn; break; }
            case 36: { result = R.drawable.flag_cn; break; }
            case 37: { result = R.drawable.flag_hi; break; }
            case 38: { result = R.drawable.flag_ep; break; }
            case 39: { result = R.drawable.flag_kl; break; }
            case 40: { result = R.drawable.flag_sy; break; }
            case 41: { result = R.drawable.flag_nd; break; }
            case 42: { result = R.drawable.flag_nh; break; }
            case 43: { result = R.drawable.flag_nb; break; }

        }

        return result;

    }



    /**
     * Picks a language id from a Locale by checking its language code and, for Portuguese and
     * Chinese, also its country. Id 2 is the starting value and is kept when nothing matches, so
     * an unlisted language, or pt or zh with a country not tested, gives 2; for example pt_AO
     * gives 2, not 1 or 25. Branches run top to bottom and the first match wins. A null locale
     * throws NullPointerException at the first getLanguage call.
     */
    public static int codeFromLocale(Locale locale) {

        int languageId = 2;

        // Only pt and zh compare the country; every other branch matches on language alone, so
        // en_GB and es_MX map to the same ids as en_US and es_ES.
        if (locale.getLanguage().equals("pt") && locale.getCountry().equals("BR")) { languageId = 1; }
        else if (locale.getLanguage().equals("pt") && locale.getCountry().equals("PT")) { languageId = 25; }
        else if (locale.getLanguage().equals("en")) { languageId = 2; }
        else if (locale.getLanguage().equals("es")) { languageId = 3; }
        else if (locale.getLanguage().equals("it")) { languageId = 4; }
        else if (locale.getLanguage().equals("ru")) { languageId = 5; }
        else if (locale.getLanguage().equals("de")) { languageId = 9; }
        else if (locale.getLanguage().equals("fr")) { languageId = 13; }
        else if (locale.getLanguage().equals("da")) { languageId = 8; }
        else if (locale.getLanguage().equals("no")) { languageId = 23; }
        else if (locale.getLanguage().equals("bg")) { languageId = 6; }
        else if (locale.getLanguage().equals("cs")) { languageId = 7; }
        else if (locale.getLanguage().equals("da")) { languageId = 8; }
        else if (locale.getLanguage().equals("el")) { languageId = 10; }
        else if (locale.getLanguage().equals("et")) { languageId = 11; }
        else if (locale.getLanguage().equals("fi")) { languageId = 12; }
        else if (locale.getLanguage().equals("he")) { languageId = 14; }
        else if (locale.getLanguage().equals("hr")) { languageId = 15; }
        else if (locale.getLanguage().equals("hu")) { languageId = 16; }
        else if (locale.getLanguage().equals("id")) { languageId = 17; }
        else if (locale.getLanguage().equals("is")) { languageId = 18; }
        else if (locale.getLanguage().equals("lt")) { languageId = 19; }
        else if (locale.getLanguage().equals("lv")) { languageId = 20; }
        else if (locale.getLanguage().equals("mk")) { languageId = 21; }
        else if (locale.getLanguage().equals("pl")) { languageId = 24; }
        else if (locale.getLanguage().equals("ro")) { languageId = 26; }
        else if (locale.getLanguage().equals("sk")) { languageId = 27; }
        else if (locale.getLanguage().equals("sl")) { languageId = 28; }
        else if (locale.getLanguage().equals("sq")) { languageId = 29; }
        else if (locale.getLanguage().equals("sv")) { languageId = 30; }
        else if (locale.getLanguage().equals("tr")) { languageId = 31; }
        else if (locale.getLanguage().equals("ja")) { languageId = 32; }
        else if (locale.getLanguage().equals("ko")) { languageId = 33; }
        else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")) { languageId = 35; }
        else if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")) { languageId = 34; }
        else if (locale.getLanguage().equals("hi")) { languageId = 37; }
        else if (locale.getLanguage().equals("eo")) { languageId = 38; }

        // Some ids never come back from here: 22, 36 and 39 to 43. As a round trip, getLocale(36)
        // gives zh_CN, which maps back to 35.
        return languageId;

    }



    /**
     * Unlike the other lookups, this never returns null or empty. The switch has a default, so any
     * unknown id, and ids 39 to 43, all give the English US locale. Ids 35 and 36 give the same
     * locale, so the locale cannot be used to tell them apart.
     */
    public static Locale getLocale(int languageId) {

        Locale result = null;

        switch (languageId) {

            // Each call builds a new Locale object. For every id except 38, this is the same
            // locale that getDisplayName uses when upper-casing.
            case 1: { result = new Locale("pt", "BR"); break; }
            case 2: { result = new Locale("en", "US"); break; }
            case 3: { result = new Locale("es", "ES"); break; }
            case 4: { result = new Locale("it", "IT"); break; }
            case 5: { result = new Locale("ru", "RU"); break; }
            case 6: { result = new Locale("bg", "BG"); break; }
            case 7: { result = new Locale("cs", "CZ"); break; }
            case 8: { result = new Locale("da", "DK"); break; }
            case 9: { result = new Locale("de", "DE"); break; }
            case 10: { result = new Locale("el", "GR"); break; }
            case 11: { result = new Locale("et", "EE"); break; }
            case 12: { result = new Locale("fi", "FI"); break; }
            case 13: { result = new Locale("fr", "FR"); break; }
            case 14: { result = new Locale("he", "IL"); break; }
            case 15: { result = new Locale("hr", "HR"); break; }
            case 16: { result = new Locale("hu", "HU"); break; }
            case 17: { result = new Locale("id", "ID"); break; }
            case 18: { result = new Locale("is", "IS"); break; }
            case 19: { result = new Locale("lt", "LT"); break; }
            case 20: { result = new Locale("lv", "LV"); break; }
            case 21: { result = new Locale("mk", "MK"); break; }
            case 22: { result = new Locale("nl", "NL"); break; }
            case 23: { result = new Locale("no", "NO"); break; }
            case 24: { result = new Locale("pl", "PL"); break; }
            case 25: { result = new Locale("pt", "PT"); break; }
            case 26: { result = new Locale("ro", "RO"); break; }
            case 27: { result = new Locale("sk", "SK"); break; }
            case 28: { result = new Locale("sl", "SI"); break; }
            case 29: { result = new Locale("sq", "AL"); break; }
            case 30: { result = new Locale("sv", "SE"); break; }
            case 31: { result = new Locale("tr", "TR"); break; }
            case 32: { result = new Locale("ja", "JP"); break; }
            case 33: { result = new Locale("ko", "KR"); break; }
            case 34: { result = new Locale("zh", "TW"); break; }
            case 35: { result = new Locale("zh", "CN"); break; }
            case 36: { result = new Locale("zh", "CN"); break; }
            case 37: { result = new Locale("hi", "IN"); break; }
            case 38: { result = new Locale("eo", "UY"); break; }
            case 39: { result = new Locale("en", "US"); break; }
            case 40: { result = new Locale("en", "US"); break; }
            case 41: { result = new Locale("en", "US"); break; }
            case 42: { result = new Locale("en", "US"); break; }
            case 43: { result = new Locale("en", "US"); break; }
            default: { result = new Locale("en", "US");break;}
        }
        return result;

    }




    /**
     * Ignores its argument and returns true for every value, including ids outside 1 to 43.
     */
    public static boolean isSupported(int language) {

        return true;

    }




    /**
     * Only an exact percentage of 100 gets a word. Any other value, including 0, negatives and
     * values above 100, becomes the number followed by '%', so 45 gives "45%". For 100 the word
     * depends on the language and, for language ids 1 and 3, also on the gender code.
     */
    public static String getCompletionText(int language, int gender, int percentage) {

        switch (percentage) {

            case 100: {

                // Languages 1 and 3 use gendered forms; every other language id, unknown ones
                // included, gives "COMPLETE" whatever the gender.
                switch (language) {

                    case 1:
                    {

                        // Gender 1 gives "COMPLETA" here but "COMPLETO" for language 3, the
                        // reverse pairing; codes 2 and 38 share one branch in both.
                        switch (gender) {

                            case 1: { return "COMPLETA"; }
                            case 2:
                            case 38: { return "COMPLETO"; }

                        }

                        // This break leaves the language switch, not the method, and with no
                        // return after it control runs on into the percentage switch's default
                        // label. So language 1, gender 0, percentage 100 gives "100%".
                        break;

                    }

                    case 3: {

                        switch (gender) {

                            case 1: { return "COMPLETO"; }
                            case 2:
                            case 38: { return "COMPLETA"; }

                        }

                        break;

                    }

                    default: { return "COMPLETE"; }

                }
            }

            // unmatched gender for a localized language falls back to the percentage text
            default: { return percentage + "%"; }

        }

    }





    /**
     * Returns an upper-case label for a size code from 1 to 4, worded for language 1, language 3
     * or otherwise English, and varied by the grid code. Grid codes 9, 25, 27 and 28 print the
     * size as a square whatever the language, so size 7 gives "7 x 7". Grid 38 maps sizes 1, 2 and
     * 3 to "6 x 6", "8 x 8" and "10 x 10". Any combination without a case, such as size 5 on grid
     * 1, ends at the final empty-string return.
     */
    public static String getSizeLabel(int size, int language, int grid) {

        switch (language) {

            case 1: {

                // For language 1, grids 1 and 2 use different word forms for the same size: size 2
                // gives "NORMAIS" on grid 1 and "MÉDIO" on grid 2. A grid code not listed returns
                // an empty string rather than the English words.
                switch (grid) {

                    case 1: {

                        switch (size) {

                            case 1: { return "PEQUENAS"; }
                            case 2: { return "NORMAIS"; }
                            case 3: { return "GRANDES"; }
                            case 4: { return "MISTAS"; }

                        }

                        break;

                    }

                    case 2: {

                        switch (size) {

                            case 1: { return "PEQUENO"; }
                            case 2: { return "MÉDIO"; }
                            case 3: { return "GRANDE"; }
                            case 4: { return "MISTO"; }

                        }

                        break;

                    }

                    case 9:
                    case 25:
                    case 27:
                    case 28:
                    {
                        // Any int is formatted here, so sizes outside 1 to 4, even 0 or negative
                        // values, still get a label such as "0 x 0".
                        return String.valueOf(size) + " x " + String.valueOf(size);
                    }

                    // This is the last case, so a size other than 1 to 3 leaves the grid switch
                    // and reaches the break below, giving an empty string.
                    case 38: {

                        switch (size) {

                            case 1: { return "6 x 6"; }
                            case 2: { return "8 x 8"; }
                            case 3: { return "10 x 10"; }

                        }

                    }

                }

                break;

            }

            case 3: {

                // Same layout as language 1 with Spanish words; grids 1 and 2 differ in word
                // endings, so size 1 gives "PEQUEÑOS" or "PEQUEÑA".
                switch (grid) {

                    case 1: {

                        switch (size) {

                            case 1: { return "PEQUEÑOS"; }
                            case 2: { return "NORMALES"; }
                            case 3: { return "GRANDES"; }
                            case 4: { return "MIXTOS"; }

                        }

                        break;

                    }

                    case 2: {

                        switch (size) {

                            case 1: { return "PEQUEÑA"; }
                            case 2: { return "NORMAL"; }
                            case 3: { return "GRANDE"; }
                            case 4: { return "MIXTAS"; }

                        }

                        break;

                    }

                    case 9:
                    case 25:
                    case 27:
                    case 28:
                    {
                        return String.valueOf(size) + " x " + String.valueOf(size);
                    }

                    case 38: {

                        switch (size) {

                            case 1: { return "6 x 6"; }
                            case 2: { return "8 x 8"; }
                            case 3: { return "10 x 10"; }

                        }

                    }

                }

                break;

            }

            default: {

                // Every language other than 1 and 3 lands here, unknown ids included. Unlike those
                // two branches, a grid code not listed falls to the English default, so grids 1
                // and 2 both give "SMALL" through "MIXED".
                switch (grid) {


                    case 9:
                    case 25:
                    case 27:
                    case 28:
                    {
                        return String.valueOf(size) + " x " + String.valueOf(size);
                    }

                    case 38: {

                        switch (size) {

                            case 1: { return "6 x 6"; }
                            case 2: { return "8 x 8"; }
                            case 3: { return "10 x 10"; }

                        }

                        // Without this break, an unmatched size on grid 38 would run into the
                        // English default, and size 4 would return "MIXED" instead of an empty
                        // string.
                        break;

                    }

                    default: {

                        switch (size) {

                            case 1: { return "SMALL"; }
                            case 2: { return "MEDIUM"; }
                            case 3: { return "LARGE"; }
                            case 4: { return "MIXED"; }

                        }

                    }

                }

                break;

            }

        }

        // Every unmatched combination above ends here, so an empty string means no label exists.
        return "";

    }



    /**
     * Language 1 and language 3 get their own word; every other id, unknown ones included, keeps
     * the starting value "Free".
     */
    public static String getFreeLabel(int language) {

        String result = "Free";

        switch (language) {

            case 1: { result = "Grátis"; break; }
            case 3: { result = "Gratis"; break; }

        }

        return result;

    }


}
