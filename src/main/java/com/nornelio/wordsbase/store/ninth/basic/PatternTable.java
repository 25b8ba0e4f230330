/*
 * Supplies a fixed set of crossword grid templates. Static tables of long values, each paired with
 * a digit string and some numeric settings, become new CrosswordGrid objects that fillPatterns
 * appends to the caller's list. The tables are built once at class load, and every grid created,
 * across all calls, gets the same arrays. This class never reads the values; it only passes them
 * on.
 */
package com.nornelio.wordsbase.store.ninth.basic;

import android.content.Context;

import com.nornelio.wordsbase.model.CrosswordGrid;

import java.util.ArrayList;

public class PatternTable {

    /**
     * Goes with the first grid appended. The array reference is final, but any code holding it can
     * still write its elements.
     */
    private static final long[] pattern3x3 = new long[]{448, 56, 7, 292, 146, 73, 273, 84};

    /**
     * Passed to the second grid, which is the only call here whose fifth argument is true.
     */
    private static final long[] pattern9x3 = new long[]{117440512L, 14680064L, 1835008L, 229376L, 28672L, 3584L, 448, 56,
            7, 76546048L, 38273024L, 19136512L, 149504L, 74752L, 37376L, 292, 146, 73, 71565312L, 139776L, 273, 22020096L,
            43008L, 84, 67240192L, 33620096L, 16810048L, 8405024L, 4202512L, 2101256L, 1050628L, 525314L, 262657L, 67174464L,
            8396808L, 1049601L, 16843008L, 2105376L, 263172L, 1065216L, 532608L, 266304L, 67125252L, 33562626L, 16781313L,
            67117057L, 16785412L, 1056832L, 270592L};

    /**
     * Repeats, in the same order, the last 25 values of pattern9x3. The two are separate arrays,
     * so editing one leaves the other as it was.
     */
    private static final long[] patternExtra = new long[]{67240192L, 33620096L, 16810048L, 8405024L, 4202512L, 2101256L,
            1050628L, 525314L, 262657L, 67174464L, 8396808L, 1049601L, 16843008L, 2105376L, 263172L, 1065216L,
            532608L, 266304L, 67125252L, 33562626L, 16781313L, 67117057L, 16785412L, 1056832L, 270592L};

    /**
     * Paired with the first of the two grids built with 5, 5. pattern5x5Alt keeps 20 of these 28
     * values, in the same order.
     */
    private static final long[] pattern5x5 = new long[]{31457280L, 15728640L, 983040L, 491520, 30720L, 15360L,
            960L, 480L, 30L, 15L, 17318400L, 541200L, 8659200L, 270600L, 4329600L, 135300L, 2164800L, 67650L, 1082400L,
            33825L, 17043520L, 266305L, 8521760L, 532610L, 1118464L, 69904L, 2236928, 34952};

    private static final long[] pattern5x5Alt = new long[]{31457280L, 15728640L, 983040L, 491520, 960L, 480L,
            30L, 15L, 17318400L, 541200L, 8659200L, 270600L, 2164800L, 67650L, 1082400L, 33825L, 8521760L, 532610L,
            2236928, 34952};

    /**
     * Entries above Integer.MAX_VALUE must keep their L suffix, or the file fails to compile.
     * Smaller ones, such as 17043520, may omit it and are widened to long.
     */
    private static final long[] pattern7x7 = new long[]{527765581332480L, 263882790666240L, 131941395333120L,
            65970697666560L, 4123168604160L, 2061584302080L, 1030792151040L, 515396075520L, 32212254720L, 16106127360L,
            8053063680L, 4026531840L, 251658240L, 125829120L, 62914560L, 31457280L, 1966080L, 983040L, 491520L, 245760L,
            15360L,7680L, 3840L, 1920L, 120L, 60L, 30L, 15L, 283691314053120L, 2216338391040L, 17315143680L, 135274560L,
            141845657026560L, 1108169195520L, 8657571840L, 67637280L, 70922828513280L, 554084597760L, 4328785920L,
            33818640L, 35461414256640L, 277042298880L, 2164392960L, 16909320L, 17730707128320L, 138521149440L, 1082196480L,
            8454660L, 8865353564160L, 69260574720L, 541098240L, 4227330L, 4432676782080L, 34630287360L, 270549120L, 2113665L,
            282578800082944L, 1103823437824L, 4311810304L, 16843009L, 141289400041472L, 551911718912L, 2155905152L, 70644700020736L,
            275955859456L, 35322350010368L, 2207646875648L, 8623620608L, 33686018L, 17247241216L, 67372036L, 134744072L,
            4467856506880L, 69810257920L, 1090785280L, 17043520, 8935713013760L, 139620515840L, 2181570560L,
            17871426027520L, 279241031680L, 35742852055040L, 34905128960L, 545392640L, 8521760, 272696320L, 4260880, 2130440};

    /**
     * Used by the last grid appended, which shares its first two arguments with the pattern7x7
     * grid but passes 5 as its third.
     */
    private static final long[] pattern7x7Alt = new long[]{545357767376896L, 272678883688448L, 136339441844224L,
            4260607557632L, 2130303778816L, 1065151889408L, 33285996544L, 16642998272L, 8321499136L, 260046848L, 130023424L,
            65011712L, 2031616, 1015808, 507904, 15872, 7936, 3968, 124, 62, 31, 283691315101696L, 2216338399232L, 17315143744L,
            141845657550848L, 1108169199616L, 8657571872L, 70922828775424L, 554084599808L, 4328785936L, 35461414387712L,
            277042299904L, 2164392968L, 17730707193856L, 138521149952L, 1082196484L, 8865353596928L, 69260574976L, 541098242L,
            4432676798464L, 34630287488L, 270549121L, 282578800148480L, 1103823438080L, 4311810305L, 141289400074240L,
            551911719040L, 70644700037120L, 2207646876160L, 8623620610L, 17247241220L, 4467856769024L, 69810262016L, 1090785344L,
            8935713538048L,139620524032L, 17871427076096L, 34905131008L, 545392672L, 272696336};

    /**
     * Appends six new grids in a fixed order after whatever the list already holds, without
     * clearing it, so calling this twice on an empty list leaves twelve entries. A null list
     * throws NullPointerException on the first add.
     */
    public static void fillPatterns(Context context, ArrayList<CrosswordGrid> patterns) {
        patterns.add(new CrosswordGrid(3, 3, 3, 0, false, true, pattern3x3, "111111111"));
        patterns.add(new CrosswordGrid(3, 9, 3, 0, true, true, pattern9x3, "111111111111111111111111111"));
        patterns.add(new CrosswordGrid(5, 5, 4, 0, false, true, pattern5x5, "1111111111111111111111111"));
        // Differs from the grid above only in its fourth argument, its table and its string. That
        // string's single 0 is the one digit other than 1 among these strings.
        patterns.add(new CrosswordGrid(5, 5, 4, 1, false, true, pattern5x5Alt, "1111111111110111111111111"));
        patterns.add(new CrosswordGrid(7, 7, 4, 0, false, true, pattern7x7, "1111111111111111111111111111111111111111111111111"));
        patterns.add(new CrosswordGrid(7, 7, 5, 0, false, true, pattern7x7Alt, "1111111111111111111111111111111111111111111111111"));
    }

}
