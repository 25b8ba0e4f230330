/*
 * Resolves a level and batch number pair to the list of Clue entries that serves it, and can also
 * pick one entry from that list by index. getItems is a two-level switch: the outer switch picks
 * the level, and each level either returns one source for every batch, matches exact batch
 * numbers, or tests the batch with BatchVariants predicates in a fixed order. Level 3, and levels
 * 6 and 10 when their own batch switch finds no match, leave the outer switch with break and share
 * one final batch switch over the Mode3 lists. Any pair with no match yields null, and getItemAt
 * turns that null, or an index past the end, into a null entry. The Context is passed unchanged to
 * whichever source class answers, and nothing here keeps state between calls.
 */
package com.nornelio.wordsbase.levels;

import android.content.Context;

import com.nornelio.wordsbase.itemstore.gated.GatedItemStoreOne;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStoreTwo;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStoreThree;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStoreFour;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStore16;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStore26;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStore46;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStore96;
import com.nornelio.wordsbase.itemstore.gated.GatedItemStore136;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch1Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch2Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch3Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch11Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch12Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch13Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch21Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch22Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch23Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch41Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch42Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch51Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch52Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch61Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch62Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch71Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch72Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch81Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch82Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch91Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch92Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch101Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch102Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch111Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch112Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch121Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch122Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch131Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch132Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch141Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch142Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch151Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch152Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch161Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch162Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch171Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch172Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch181Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch182Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch191Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch192Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch201Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch202Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch211Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch212Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch221Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch222Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch231Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch232Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch241Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch242Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch251Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch252Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch261Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch262Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch271Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch272Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch281Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch282Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch291Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch292Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch301Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch302Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch311Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch312Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch321Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch322Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch331Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch332Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch341Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch342Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch351Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch352Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch361Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch362Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch371Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch372Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch381Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch391Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch401Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch411Clues;
import com.nornelio.wordsbase.levels.mode2.data.Mode2Batch421Clues;
import com.nornelio.wordsbase.levels.mode3.data.Mode3Batch6Clues;
import com.nornelio.wordsbase.levels.mode3.data.Mode3Batch16Clues;
import com.nornelio.wordsbase.levels.mode3.data.Mode3Batch26Clues;
import com.nornelio.wordsbase.levels.mode3.data.Mode3Batch46Clues;
import com.nornelio.wordsbase.levels.mode3.data.Mode3Batch96Clues;
import com.nornelio.wordsbase.levels.mode3.data.Mode3Batch136Clues;
import com.nornelio.wordsbase.levels.mode4.lists.Mode4Clues;
import com.nornelio.wordsbase.levels.mode5.data.Mode5Batch1Clues;
import com.nornelio.wordsbase.levels.mode5.data.Mode5Batch11Clues;
import com.nornelio.wordsbase.levels.mode5.data.Mode5Batch21Clues;
import com.nornelio.wordsbase.levels.mode7.data.Mode7Batch4Clues;
import com.nornelio.wordsbase.levels.mode7.data.Mode7Batch14Clues;
import com.nornelio.wordsbase.levels.mode7.data.Mode7Batch24Clues;
import com.nornelio.wordsbase.levels.mode7.data.Mode7Batch44Clues;
import com.nornelio.wordsbase.levels.mode7.data.Mode7Batch94Clues;
import com.nornelio.wordsbase.levels.mode7.data.Mode7Batch134Clues;
import com.nornelio.wordsbase.store.second.basic.ItemStoreSecond;
import com.nornelio.wordsbase.levels.mode11.data.Mode11Clues;
import com.nornelio.wordsbase.levels.mode15.data.Mode15FirstVariantClues;
import com.nornelio.wordsbase.levels.mode15.data.Mode15SecondVariantClues;
import com.nornelio.wordsbase.levels.mode15.data.Mode15ThirdVariantClues;
import com.nornelio.wordsbase.levels.mode16.data.Mode16Clues;
import com.nornelio.wordsbase.store.eighth.basic.ItemStoreEighthA;
import com.nornelio.wordsbase.store.eighth.basic.ItemStoreEighthB;
import com.nornelio.wordsbase.store.eighth.basic.ItemStoreEighthC;
import com.nornelio.wordsbase.store.eighth.basic.ItemStoreEighthD;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch1Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch2Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch11Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch12Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch21Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch22Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch251Clues;
import com.nornelio.wordsbase.levels.mode18.data.Mode18Batch252Clues;
import com.nornelio.wordsbase.levels.mode23.data.Mode23Batch6Clues;
import com.nornelio.wordsbase.levels.mode23.data.Mode23Batch16Clues;
import com.nornelio.wordsbase.levels.mode23.data.Mode23Batch26Clues;
import com.nornelio.wordsbase.levels.mode25.data.Mode25Clues;
import com.nornelio.wordsbase.levels.mode26.data.Mode26Batch1Clues;
import com.nornelio.wordsbase.levels.mode26.data.Mode26Batch2Clues;
import com.nornelio.wordsbase.itemstore.refreshed.RefreshedItemStoreA;
import com.nornelio.wordsbase.itemstore.refreshed.RefreshedItemStoreB;
import com.nornelio.wordsbase.itemstore.refreshed.RefreshedItemStoreC;
import com.nornelio.wordsbase.itemstore.refreshed.RefreshedItemStoreD;
import com.nornelio.wordsbase.levels.mode29.data.Mode29Clues;
import com.nornelio.wordsbase.levels.mode30.data.Mode30Batch1Clues;
import com.nornelio.wordsbase.levels.mode30.data.Mode30Batch2Clues;
import com.nornelio.wordsbase.store.third.basic.ItemStoreThirdA;
import com.nornelio.wordsbase.store.third.basic.ItemStoreThirdB;
import com.nornelio.wordsbase.store.third.basic.ItemStoreThirdC;
import com.nornelio.wordsbase.store.third.basic.ItemStoreThirdD;
import com.nornelio.wordsbase.store.third.basic.ItemStoreThirdE;
import com.nornelio.wordsbase.levels.mode36.data.Mode36Batch1Clues;
import com.nornelio.wordsbase.levels.mode36.data.Mode36Batch2Clues;
import com.nornelio.wordsbase.levels.mode36.data.Mode36Batch3Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch1Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch2Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch3Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch11Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch12Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch13Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch21Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch22Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch23Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch41Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch42Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch43Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch51Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch52Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch53Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch61Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch62Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch63Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch71Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch72Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch73Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch81Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch82Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch83Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch91Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch92Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch93Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch101Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch102Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch103Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch111Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch112Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch113Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch121Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch122Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch123Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch131Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch132Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch133Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch141Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch142Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch143Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch151Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch152Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch153Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch161Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch162Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch163Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch171Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch172Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch173Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch181Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch182Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch183Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch191Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch192Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch193Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch201Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch202Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch203Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch211Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch212Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch213Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch221Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch222Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch223Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch231Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch232Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch233Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch241Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch242Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch243Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch251Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch252Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch253Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch261Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch262Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch263Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch271Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch272Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch273Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch281Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch282Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch283Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch291Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch292Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch293Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch301Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch302Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch303Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch311Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch312Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch313Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch321Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch322Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch323Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch331Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch332Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch333Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch341Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch342Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch343Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch351Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch352Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch353Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch361Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch362Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch363Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch371Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch372Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch373Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch381Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch382Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch383Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch391Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch392Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch393Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch401Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch402Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch403Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch411Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch412Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch413Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch421Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch422Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch423Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch431Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch432Clues;
import com.nornelio.wordsbase.levels.mode38.data.Mode38Batch433Clues;
import com.nornelio.wordsbase.model.BatchVariants;
import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so callers use it without an instance and any call
 * order gives the same result for the same arguments, as far as this class is concerned. Every
 * list comes from a per-level or per-batch source class. This class only decides which source
 * answers a given level and batch pair, and it adds no caching or copying of its own.
 */
public class ItemLists {

    /**
     * Returns the entry at position index in the list that getItems picks for level and batch, or
     * null when no list matches the pair or index is at or past the end. Each call runs the full
     * getItems lookup again, so a caller that walks many entries of one batch can call getItems
     * once and index the list itself. Only the upper bound is checked here: a negative index
     * reaches ArrayList.get, which throws IndexOutOfBoundsException, so callers must pass index of
     * zero or more.
     */
    public static Clue getItemAt(Context context, int level, int batch, int index) {
        // May be null for any level and batch pair that getItems does not map, for example level 8
        // with any batch, or level 1 with batch 6.
        ArrayList<Clue> /*NULLABLE*/ items = getItems(context, level, batch);
        // The null test must come first, because the size call on a null list would throw.
        // Example: a list of 10 entries gives null for index 10 or 12 and returns an entry for 0
        // through 9. A list that a source returns empty gives null for every index, since 0 is not
        // less than a size of 0.
        if (items == null || index >= items.size()) {
            return null;
        }

        // Past the checks above, index lies in the range 0 to size minus 1 whenever it is not
        // negative, so this get succeeds for any non-negative index.
        return items.get(index);
    }

    /**
     * Maps a level and batch number pair to the list that serves it, or null when the pair has no
     * mapping. Levels fall into four shapes: one source for every batch, such as levels 4, 9, 11
     * to 14, 16, 25 and 29; an exact batch switch, such as levels 1, 2, 18 and 38; several batches
     * sharing a list, such as levels 5, 6, 7, 10, 26, 27 and 28; or BatchVariants predicates, for
     * levels 15, 17 and 34. The list comes back exactly as the chosen source returns it.
     */
    public static ArrayList<Clue> /*NULLABLE*/ getItems(Context context, int level, int batch) {
        // Every case either returns or breaks. Only level 3, and levels 6 and 10 with an unmatched
        // batch, use break, and break is what sends them to the trailing switch. A new level that
        // ends with break instead of return would also land in that trailing lookup, so use return
        // null for a level that should yield nothing.
        switch (level) {
            // Level 1 maps each listed batch to its own GatedItemStore source. Any batch not
            // listed, such as 5 or 6, returns null from the line after the inner switch and does
            // not reach the Mode3 lookup at the end.
            case 1:
                switch (batch) {
                    case 1:
                        // Batches 1 through 4 each have a named store, while the remaining level 1
                        // batches use the numbered stores below.
                        return GatedItemStoreOne.getItems(context);
                    case 2:
                        return GatedItemStoreTwo.getItems(context);
                    case 3:
                        return GatedItemStoreThree.getItems(context);
                    case 4:
                        return GatedItemStoreFour.getItems(context);
                    // From here the level 1 batch numbers jump to 16, 26, 46, 96 and 136, the same
                    // set the trailing Mode3 lookup uses apart from 6, which level 1 does not map.
                    case 16:
                        return GatedItemStore16.getItems(context);
                    case 26:
                        return GatedItemStore26.getItems(context);
                    case 46:
                        return GatedItemStore46.getItems(context);
                    case 96:
                        return GatedItemStore96.getItems(context);
                    case 136:
                        return GatedItemStore136.getItems(context);
                }
                // Reached when no level 1 batch case matched, for example batch 5 or batch 100.
                return null;

            // Level 2 maps each batch to the Mode2 list with the same number, one class per batch.
            // Within each group of ten only the units 1 and 2 are mapped, plus 3 for the first
            // three groups, so for example batch 11 gives Mode2Batch11Clues and batch 12 gives
            // Mode2Batch12Clues.
            case 2:
                switch (batch) {
                    case 1:
                        // Batches 1, 2 and 3 form the first group, and batches 11 to 13 and 21 to
                        // 23 below follow the same three-per-group shape.
                        return Mode2Batch1Clues.getItems(context);
                    case 2:
                        return Mode2Batch2Clues.getItems(context);
                    case 3:
                        return Mode2Batch3Clues.getItems(context);
                    case 11:
                        return Mode2Batch11Clues.getItems(context);
                    case 12:
                        return Mode2Batch12Clues.getItems(context);
                    case 13:
                        return Mode2Batch13Clues.getItems(context);
                    case 21:
                        return Mode2Batch21Clues.getItems(context);
                    case 22:
                        return Mode2Batch22Clues.getItems(context);
                    case 23:
                        return Mode2Batch23Clues.getItems(context);
                    // The numbers skip from 23 to 41, so batches 31 to 33 return null at level 2.
                    // From this group on only two batches per group are mapped, so batch 43 also
                    // returns null here.
                    case 41:
                        return Mode2Batch41Clues.getItems(context);
                    case 42:
                        return Mode2Batch42Clues.getItems(context);
                    case 51:
                        return Mode2Batch51Clues.getItems(context);
                    case 52:
                        return Mode2Batch52Clues.getItems(context);
                    case 61:
                        return Mode2Batch61Clues.getItems(context);
                    case 62:
                        return Mode2Batch62Clues.getItems(context);
                    case 71:
                        return Mode2Batch71Clues.getItems(context);
                    case 72:
                        return Mode2Batch72Clues.getItems(context);
                    case 81:
                        return Mode2Batch81Clues.getItems(context);
                    case 82:
                        return Mode2Batch82Clues.getItems(context);
                    case 91:
                        return Mode2Batch91Clues.getItems(context);
                    case 92:
                        return Mode2Batch92Clues.getItems(context);
                    // From 101 upward the groups keep two batches each: 101 and 102, 111 and 112,
                    // and so on in steps of ten.
                    case 101:
                        return Mode2Batch101Clues.getItems(context);
                    case 102:
                        return Mode2Batch102Clues.getItems(context);
                    case 111:
                        return Mode2Batch111Clues.getItems(context);
                    case 112:
                        return Mode2Batch112Clues.getItems(context);
                    case 121:
                        return Mode2Batch121Clues.getItems(context);
                    case 122:
                        return Mode2Batch122Clues.getItems(context);
                    case 131:
                        return Mode2Batch131Clues.getItems(context);
                    case 132:
                        return Mode2Batch132Clues.getItems(context);
                    case 141:
                        return Mode2Batch141Clues.getItems(context);
                    case 142:
                        return Mode2Batch142Clues.getItems(context);
                    case 151:
                        return Mode2Batch151Clues.getItems(context);
                    case 152:
                        return Mode2Batch152Clues.getItems(context);
                    case 161:
                        return Mode2Batch161Clues.getItems(context);
                    case 162:
                        return Mode2Batch162Clues.getItems(context);
                    case 171:
                        return Mode2Batch171Clues.getItems(context);
                    case 172:
                        return Mode2Batch172Clues.getItems(context);
                    case 181:
                        return Mode2Batch181Clues.getItems(context);
                    case 182:
                        return Mode2Batch182Clues.getItems(context);
                    case 191:
                        return Mode2Batch191Clues.getItems(context);
                    case 192:
                        return Mode2Batch192Clues.getItems(context);
                    case 201:
                        return Mode2Batch201Clues.getItems(context);
                    case 202:
                        return Mode2Batch202Clues.getItems(context);
                    case 211:
                        return Mode2Batch211Clues.getItems(context);
                    case 212:
                        return Mode2Batch212Clues.getItems(context);
                    case 221:
                        return Mode2Batch221Clues.getItems(context);
                    case 222:
                        return Mode2Batch222Clues.getItems(context);
                    case 231:
                        return Mode2Batch231Clues.getItems(context);
                    case 232:
                        return Mode2Batch232Clues.getItems(context);
                    case 241:
                        return Mode2Batch241Clues.getItems(context);
                    case 242:
                        return Mode2Batch242Clues.getItems(context);
                    case 251:
                        return Mode2Batch251Clues.getItems(context);
                    case 252:
                        return Mode2Batch252Clues.getItems(context);
                    case 261:
                        return Mode2Batch261Clues.getItems(context);
                    case 262:
                        return Mode2Batch262Clues.getItems(context);
                    case 271:
                        return Mode2Batch271Clues.getItems(context);
                    case 272:
                        return Mode2Batch272Clues.getItems(context);
                    case 281:
                        return Mode2Batch281Clues.getItems(context);
                    case 282:
                        return Mode2Batch282Clues.getItems(context);
                    case 291:
                        return Mode2Batch291Clues.getItems(context);
                    case 292:
                        return Mode2Batch292Clues.getItems(context);
                    case 301:
                        return Mode2Batch301Clues.getItems(context);
                    case 302:
                        return Mode2Batch302Clues.getItems(context);
                    case 311:
                        return Mode2Batch311Clues.getItems(context);
                    case 312:
                        return Mode2Batch312Clues.getItems(context);
                    case 321:
                        return Mode2Batch321Clues.getItems(context);
                    case 322:
                        return Mode2Batch322Clues.getItems(context);
                    case 331:
                        return Mode2Batch331Clues.getItems(context);
                    case 332:
                        return Mode2Batch332Clues.getItems(context);
                    case 341:
                        return Mode2Batch341Clues.getItems(context);
                    case 342:
                        return Mode2Batch342Clues.getItems(context);
                    case 351:
                        return Mode2Batch351Clues.getItems(context);
                    case 352:
                        return Mode2Batch352Clues.getItems(context);
                    case 361:
                        return Mode2Batch361Clues.getItems(context);
                    case 362:
                        return Mode2Batch362Clues.getItems(context);
                    case 371:
                        return Mode2Batch371Clues.getItems(context);
                    // The last mapped level 2 batch is 372; batches 381 and above return null at
                    // level 2, even though levels 6 and 10 below reach Mode2 lists numbered 381 to
                    // 421.
                    case 372:
                        return Mode2Batch372Clues.getItems(context);
                }
                // Reached for any level 2 batch not listed above, such as 4, 31, 43 or 381.
                return null;

            // Level 3 has no inner switch of its own here; its batch is resolved by the trailing
            // switch after the outer switch.
            case 3:
                // This break leaves the outer switch, so control skips every later case and
                // reaches the Mode3 lookup. Example: level 3 with batch 26 ends at
                // Mode3Batch26Clues, and level 3 with batch 1 ends at the final null.
                break;

            // Level 4 ignores the batch entirely: every batch number, including ones no other
            // level maps, gets the Mode4Clues list.
            case 4:
                return Mode4Clues.getItems(context);

            // Level 5 serves two batch numbers from each Mode5 list, so pairs of batches share one
            // list.
            case 5:
                switch (batch) {
                    case 1:
                    case 2:
                        // Batches 1 and 2 both give Mode5Batch1Clues; likewise 11 and 12 give
                        // Mode5Batch11Clues, and 21 and 22 give Mode5Batch21Clues. Any other
                        // batch, such as 3, gives null.
                        return Mode5Batch1Clues.getItems(context);
                    case 11:
                    case 12:
                        return Mode5Batch11Clues.getItems(context);
                    case 21:
                    case 22:
                        return Mode5Batch21Clues.getItems(context);
                }
                // Reached for level 5 batches outside the three pairs, for example 13 or 23.
                return null;

            // Levels 6 and 10 share one batch switch that reuses the Mode2 lists. Each group of
            // three batch numbers, units 1 to 3 of one ten, maps to a single list. Batches the
            // switch does not list fall through to the Mode3 lookup at the end rather than
            // returning null here.
            case 6:
            case 10:
                switch (batch) {
                    case 1:
                    case 2:
                    case 3:
                        // Batches 1, 2 and 3 all give the unit-2 list, Mode2Batch2Clues. So level
                        // 6 batch 1 gives Mode2Batch2Clues, while level 2 batch 1 gives
                        // Mode2Batch1Clues: the two levels read different lists for the same batch
                        // number.
                        return Mode2Batch2Clues.getItems(context);
                    case 11:
                    case 12:
                    case 13:
                        return Mode2Batch12Clues.getItems(context);
                    case 21:
                    case 22:
                    case 23:
                        return Mode2Batch22Clues.getItems(context);
                    // As at level 2, the thirties are absent, so batches 31 to 33 reach the
                    // trailing switch, which also lacks them, and end at null. Batches 41, 42 and
                    // 43 all give Mode2Batch42Clues, including 43, which level 2 itself does not
                    // map.
                    case 41:
                    case 42:
                    case 43:
                        return Mode2Batch42Clues.getItems(context);
                    case 51:
                    case 52:
                    case 53:
                        return Mode2Batch52Clues.getItems(context);
                    case 61:
                    case 62:
                    case 63:
                        return Mode2Batch62Clues.getItems(context);
                    case 71:
                    case 72:
                    case 73:
                        return Mode2Batch72Clues.getItems(context);
                    case 81:
                    case 82:
                    case 83:
                        return Mode2Batch82Clues.getItems(context);
                    case 91:
                    case 92:
                    case 93:
                        return Mode2Batch92Clues.getItems(context);
                    case 101:
                    case 102:
                    case 103:
                        return Mode2Batch102Clues.getItems(context);
                    case 111:
                    case 112:
                    case 113:
                        return Mode2Batch112Clues.getItems(context);
                    case 121:
                    case 122:
                    case 123:
                        return Mode2Batch122Clues.getItems(context);
                    case 131:
                    case 132:
                    case 133:
                        return Mode2Batch132Clues.getItems(context);
                    case 141:
                    case 142:
                    case 143:
                        return Mode2Batch142Clues.getItems(context);
                    case 151:
                    case 152:
                    case 153:
                        return Mode2Batch152Clues.getItems(context);
                    case 161:
                    case 162:
                    case 163:
                        return Mode2Batch162Clues.getItems(context);
                    case 171:
                    case 172:
                    case 173:
                        return Mode2Batch172Clues.getItems(context);
                    case 181:
                    case 182:
                    case 183:
                        return Mode2Batch182Clues.getItems(context);
                    case 191:
                    case 192:
                    case 193:
                        return Mode2Batch192Clues.getItems(context);
                    case 201:
                    case 202:
                    case 203:
                        return Mode2Batch202Clues.getItems(context);
                    case 211:
                    case 212:
                    case 213:
                        return Mode2Batch212Clues.getItems(context);
                    case 221:
                    case 222:
                    case 223:
                        return Mode2Batch222Clues.getItems(context);
                    case 231:
                    case 232:
                    case 233:
                        return Mode2Batch232Clues.getItems(context);
                    case 241:
                    case 242:
                    case 243:
                        return Mode2Batch242Clues.getItems(context);
                    case 251:
                    case 252:
                    case 253:
                        return Mode2Batch252Clues.getItems(context);
                    case 261:
                    case 262:
                    case 263:
                        return Mode2Batch262Clues.getItems(context);
                    case 271:
                    case 272:
                    case 273:
                        return Mode2Batch272Clues.getItems(context);
                    case 281:
                    case 282:
                    case 283:
                        return Mode2Batch282Clues.getItems(context);
                    case 291:
                    case 292:
                    case 293:
                        return Mode2Batch292Clues.getItems(context);
                    case 301:
                    case 302:
                    case 303:
                        return Mode2Batch302Clues.getItems(context);
                    case 311:
                    case 312:
                    case 313:
                        return Mode2Batch312Clues.getItems(context);
                    case 321:
                    case 322:
                    case 323:
                        return Mode2Batch322Clues.getItems(context);
                    case 331:
                    case 332:
                    case 333:
                        return Mode2Batch332Clues.getItems(context);
                    case 341:
                    case 342:
                    case 343:
                        return Mode2Batch342Clues.getItems(context);
                    case 351:
                    case 352:
                    case 353:
                        return Mode2Batch352Clues.getItems(context);
                    case 361:
                    case 362:
                    case 363:
                        return Mode2Batch362Clues.getItems(context);
                    case 371:
                    case 372:
                    case 373:
                        // Up to this group each triple uses the list numbered with unit 2; the
                        // groups after it switch to the list numbered with unit 1.
                        return Mode2Batch372Clues.getItems(context);
                    case 381:
                    case 382:
                    case 383:
                        // From 381 onward each triple uses the list numbered with unit 1, because
                        // no unit-2 list is mapped for these groups. Example: level 10 batch 383
                        // gives Mode2Batch381Clues, and batch 421 gives Mode2Batch421Clues.
                        return Mode2Batch381Clues.getItems(context);
                    case 391:
                    case 392:
                    case 393:
                        return Mode2Batch391Clues.getItems(context);
                    case 401:
                    case 402:
                    case 403:
                        return Mode2Batch401Clues.getItems(context);
                    case 411:
                    case 412:
                    case 413:
                        return Mode2Batch411Clues.getItems(context);
                    case 421:
                    case 422:
                    case 423:
                        // The last mapped triple is 421 to 423; batch 431 and above fall through
                        // to the trailing lookup and end at null there.
                        return Mode2Batch421Clues.getItems(context);
                    // This break only leaves the inner switch. The break after the inner switch is
                    // what leaves the outer switch, so both are needed for unmatched batches to
                    // reach the Mode3 lookup. Example: level 6 batch 16 matches no case here,
                    // because the group of ten holds 11 to 13, and ends at Mode3Batch16Clues.
                    default:
                        break;
                }
                // other batches continue to the level 3 lookup below
                break;

            // Level 7 pairs each batch ending in 4 with the batch two higher, ending in 6, on one
            // Mode7 list. Batches outside these pairs return null here and do not reach the Mode3
            // lookup.
            case 7:
                switch (batch) {
                    case 4:
                    case 6:
                        // Batches 4 and 6 both give Mode7Batch4Clues; the same holds for 14 and
                        // 16, 24 and 26, 44 and 46, 94 and 96, and 134 and 136. Batch 5 matches
                        // none of these and gives null.
                        return Mode7Batch4Clues.getItems(context);
                    case 14:
                    case 16:
                        return Mode7Batch14Clues.getItems(context);
                    case 24:
                    case 26:
                        return Mode7Batch24Clues.getItems(context);
                    case 44:
                    case 46:
                        return Mode7Batch44Clues.getItems(context);
                    case 94:
                    case 96:
                        return Mode7Batch94Clues.getItems(context);
                    case 134:
                    case 136:
                        return Mode7Batch134Clues.getItems(context);
                }
                // Reached for any level 7 batch outside the six pairs, for example 1 or 15.
                return null;

            // Level 9 ignores the batch and always answers from ItemStoreSecond, so every batch
            // number gets the same list.
            case 9:
                return ItemStoreSecond.getItems(context);

            // Four levels share one list and ignore the batch, so level 11 batch 1 and level 14
            // batch 999 both get Mode11Clues.
            case 11:
            case 12:
            case 13:
            case 14:
                return Mode11Clues.getItems(context);

            // Level 15 picks its list by testing the batch with BatchVariants predicates in this
            // fixed order. If more than one predicate were true for a batch, the first check in
            // this order would win, so reordering these checks can change which list a batch gets.
            case 15:
                if (BatchVariants.isFirstVariant(batch)) {
                    return Mode15FirstVariantClues.getItems(context);
                }
                if (BatchVariants.isSecondVariant(batch)) {
                    return Mode15SecondVariantClues.getItems(context);
                }
                if (BatchVariants.isThirdVariant(batch)) {
                    return Mode15ThirdVariantClues.getItems(context);
                }
                // Reached when none of the three predicates accepts the batch. Level 15 does not
                // test the fourth or fifth variant, so a batch that only passes those checks gets
                // null here.
                return null;

            // Level 16 ignores the batch: every batch number gets Mode16Clues.
            case 16:
                return Mode16Clues.getItems(context);

            // Level 17 uses the same ordered predicate tests as level 15, extended to four
            // variants, and calls refreshAndGetItems rather than getItems on the chosen
            // ItemStoreEighth source. The first predicate that accepts the batch decides the
            // store.
            case 17:
                if (BatchVariants.isFirstVariant(batch)) {
                    return ItemStoreEighthA.refreshAndGetItems(context);
                }
                if (BatchVariants.isSecondVariant(batch)) {
                    return ItemStoreEighthB.refreshAndGetItems(context);
                }
                if (BatchVariants.isThirdVariant(batch)) {
                    return ItemStoreEighthC.refreshAndGetItems(context);
                }
                if (BatchVariants.isFourthVariant(batch)) {
                    return ItemStoreEighthD.refreshAndGetItems(context);
                }
                // Reached when none of the four predicates accepts the batch; the fifth variant
                // check is not used at this level.
                return null;

            // Level 18 maps exact batch numbers to their own Mode18 lists: 1, 2, 11, 12, 21, 22,
            // 251 and 252. Any other batch, for example 3 or 31, gives null.
            case 18:
                switch (batch) {
                    case 1:
                        return Mode18Batch1Clues.getItems(context);
                    case 2:
                        return Mode18Batch2Clues.getItems(context);
                    case 11:
                        return Mode18Batch11Clues.getItems(context);
                    case 12:
                        return Mode18Batch12Clues.getItems(context);
                    case 21:
                        return Mode18Batch21Clues.getItems(context);
                    case 22:
                        return Mode18Batch22Clues.getItems(context);
                    // The numbers jump from 22 to 251, so every batch between 23 and 250 returns
                    // null at this level.
                    case 251:
                        return Mode18Batch251Clues.getItems(context);
                    case 252:
                        return Mode18Batch252Clues.getItems(context);
                }
                return null;

            // Level 23 maps only batches 6, 16 and 26, each to the Mode23 list with the same
            // number; all others return null.
            case 23:
                switch (batch) {
                    case 6:
                        return Mode23Batch6Clues.getItems(context);
                    case 16:
                        return Mode23Batch16Clues.getItems(context);
                    case 26:
                        return Mode23Batch26Clues.getItems(context);
                }
                return null;

            // Level 25 ignores the batch and always gets Mode25Clues.
            case 25:
                return Mode25Clues.getItems(context);

            // Level 26 serves two lists, chosen by the units digit of the listed batches: 1, 11
            // and 21 go to Mode26Batch1Clues, and 2, 12 and 22 go to Mode26Batch2Clues. Example:
            // batch 12 gives Mode26Batch2Clues, while batch 31 or 3 gives null.
            case 26:
                switch (batch) {
                    case 1:
                    case 11:
                    case 21:
                        return Mode26Batch1Clues.getItems(context);
                    case 2:
                    case 12:
                    case 22:
                        return Mode26Batch2Clues.getItems(context);
                }
                return null;

            // Levels 27 and 28 share one batch switch, so the same batch number gives the same
            // RefreshedItemStore list at either level. Batches 1 to 4 map to stores A to D in
            // order; batch 0, 5 or any other number gives null.
            case 27:
            case 28:
                switch (batch) {
                    case 1:
                        return RefreshedItemStoreA.getItems(context);
                    case 2:
                        return RefreshedItemStoreB.getItems(context);
                    case 3:
                        return RefreshedItemStoreC.getItems(context);
                    case 4:
                        return RefreshedItemStoreD.getItems(context);
                }
                return null;

            // Level 29 ignores the batch and always gets Mode29Clues.
            case 29:
                return Mode29Clues.getItems(context);

            // Level 30 maps only batches 1 and 2, each to its own Mode30 list; batch 3 and above
            // give null.
            case 30:
                switch (batch) {
                    case 1:
                        return Mode30Batch1Clues.getItems(context);
                    case 2:
                        return Mode30Batch2Clues.getItems(context);
                }
                return null;

            // Level 34 is the only level that tests all five BatchVariants predicates, calling
            // refreshAndGetItems on the chosen ItemStoreThird source. As at levels 15 and 17, the
            // first predicate that accepts the batch decides, so the order of these checks matters
            // if predicates overlap.
            case 34:
                if (BatchVariants.isFirstVariant(batch)) {
                    return ItemStoreThirdA.refreshAndGetItems(context);
                }
                if (BatchVariants.isSecondVariant(batch)) {
                    return ItemStoreThirdB.refreshAndGetItems(context);
                }
                if (BatchVariants.isThirdVariant(batch)) {
                    return ItemStoreThirdC.refreshAndGetItems(context);
                }
                if (BatchVariants.isFourthVariant(batch)) {
                    return ItemStoreThirdD.refreshAndGetItems(context);
                }
                if (BatchVariants.isFifthVariant(batch)) {
                    return ItemStoreThirdE.refreshAndGetItems(context);
                }
                // Reached when none of the five predicates accepts the batch.
                return null;

            // Level 36 maps only batches 1, 2 and 3, each to the Mode36 list with the same number;
            // batch 4 and above give null.
            case 36:
                switch (batch) {
                    case 1:
                        return Mode36Batch1Clues.getItems(context);
                    case 2:
                        return Mode36Batch2Clues.getItems(context);
                    case 3:
                        return Mode36Batch3Clues.getItems(context);
                }
                return null;

            // Level 38 maps each batch to the Mode38 list with the same number, three batches per
            // group of ten: units 1 to 3 of each ten from 0 up to 430, so the last mapped batch is
            // 433. Batches with other units digits, such as 4 or 15, give null.
            case 38:
                switch (batch) {
                    case 1:
                        return Mode38Batch1Clues.getItems(context);
                    case 2:
                        return Mode38Batch2Clues.getItems(context);
                    case 3:
                        return Mode38Batch3Clues.getItems(context);
                    case 11:
                        return Mode38Batch11Clues.getItems(context);
                    case 12:
                        return Mode38Batch12Clues.getItems(context);
                    case 13:
                        return Mode38Batch13Clues.getItems(context);
                    case 21:
                        return Mode38Batch21Clues.getItems(context);
                    case 22:
                        return Mode38Batch22Clues.getItems(context);
                    case 23:
                        return Mode38Batch23Clues.getItems(context);
                    // The numbers skip from 23 to 41, so batches 31 to 33 give null at level 38,
                    // as they do at levels 2, 6 and 10.
                    case 41:
                        return Mode38Batch41Clues.getItems(context);
                    case 42:
                        return Mode38Batch42Clues.getItems(context);
                    case 43:
                        return Mode38Batch43Clues.getItems(context);
                    case 51:
                        return Mode38Batch51Clues.getItems(context);
                    case 52:
                        return Mode38Batch52Clues.getItems(context);
                    case 53:
                        return Mode38Batch53Clues.getItems(context);
                    case 61:
                        return Mode38Batch61Clues.getItems(context);
                    case 62:
                        return Mode38Batch62Clues.getItems(context);
                    case 63:
                        return Mode38Batch63Clues.getItems(context);
                    case 71:
                        return Mode38Batch71Clues.getItems(context);
                    case 72:
                        return Mode38Batch72Clues.getItems(context);
                    case 73:
                        return Mode38Batch73Clues.getItems(context);
                    case 81:
                        return Mode38Batch81Clues.getItems(context);
                    case 82:
                        return Mode38Batch82Clues.getItems(context);
                    case 83:
                        return Mode38Batch83Clues.getItems(context);
                    case 91:
                        return Mode38Batch91Clues.getItems(context);
                    case 92:
                        return Mode38Batch92Clues.getItems(context);
                    case 93:
                        return Mode38Batch93Clues.getItems(context);
                    case 101:
                        return Mode38Batch101Clues.getItems(context);
                    case 102:
                        return Mode38Batch102Clues.getItems(context);
                    case 103:
                        return Mode38Batch103Clues.getItems(context);
                    case 111:
                        return Mode38Batch111Clues.getItems(context);
                    case 112:
                        return Mode38Batch112Clues.getItems(context);
                    case 113:
                        return Mode38Batch113Clues.getItems(context);
                    case 121:
                        return Mode38Batch121Clues.getItems(context);
                    case 122:
                        return Mode38Batch122Clues.getItems(context);
                    case 123:
                        return Mode38Batch123Clues.getItems(context);
                    case 131:
                        return Mode38Batch131Clues.getItems(context);
                    case 132:
                        return Mode38Batch132Clues.getItems(context);
                    case 133:
                        return Mode38Batch133Clues.getItems(context);
                    case 141:
                        return Mode38Batch141Clues.getItems(context);
                    case 142:
                        return Mode38Batch142Clues.getItems(context);
                    case 143:
                        return Mode38Batch143Clues.getItems(context);
                    case 151:
                        return Mode38Batch151Clues.getItems(context);
                    case 152:
                        return Mode38Batch152Clues.getItems(context);
                    case 153:
                        return Mode38Batch153Clues.getItems(context);
                    case 161:
                        return Mode38Batch161Clues.getItems(context);
                    case 162:
                        return Mode38Batch162Clues.getItems(context);
                    case 163:
                        return Mode38Batch163Clues.getItems(context);
                    case 171:
                        return Mode38Batch171Clues.getItems(context);
                    case 172:
                        return Mode38Batch172Clues.getItems(context);
                    case 173:
                        return Mode38Batch173Clues.getItems(context);
                    case 181:
                        return Mode38Batch181Clues.getItems(context);
                    case 182:
                        return Mode38Batch182Clues.getItems(context);
                    case 183:
                        return Mode38Batch183Clues.getItems(context);
                    case 191:
                        return Mode38Batch191Clues.getItems(context);
                    case 192:
                        return Mode38Batch192Clues.getItems(context);
                    case 193:
                        return Mode38Batch193Clues.getItems(context);
                    case 201:
                        return Mode38Batch201Clues.getItems(context);
                    case 202:
                        return Mode38Batch202Clues.getItems(context);
                    case 203:
                        return Mode38Batch203Clues.getItems(context);
                    case 211:
                        return Mode38Batch211Clues.getItems(context);
                    case 212:
                        return Mode38Batch212Clues.getItems(context);
                    case 213:
                        return Mode38Batch213Clues.getItems(context);
                    case 221:
                        return Mode38Batch221Clues.getItems(context);
                    case 222:
                        return Mode38Batch222Clues.getItems(context);
                    case 223:
                        return Mode38Batch223Clues.getItems(context);
                    case 231:
                        return Mode38Batch231Clues.getItems(context);
                    case 232:
                        return Mode38Batch232Clues.getItems(context);
                    case 233:
                        return Mode38Batch233Clues.getItems(context);
                    case 241:
                        return Mode38Batch241Clues.getItems(context);
                    case 242:
                        return Mode38Batch242Clues.getItems(context);
                    case 243:
                        return Mode38Batch243Clues.getItems(context);
                    case 251:
                        return Mode38Batch251Clues.getItems(context);
                    case 252:
                        return Mode38Batch252Clues.getItems(context);
                    case 253:
                        return Mode38Batch253Clues.getItems(context);
                    case 261:
                        return Mode38Batch261Clues.getItems(context);
                    case 262:
                        return Mode38Batch262Clues.getItems(context);
                    case 263:
                        return Mode38Batch263Clues.getItems(context);
                    case 271:
                        return Mode38Batch271Clues.getItems(context);
                    case 272:
                        return Mode38Batch272Clues.getItems(context);
                    case 273:
                        return Mode38Batch273Clues.getItems(context);
                    case 281:
                        return Mode38Batch281Clues.getItems(context);
                    case 282:
                        return Mode38Batch282Clues.getItems(context);
                    case 283:
                        return Mode38Batch283Clues.getItems(context);
                    case 291:
                        return Mode38Batch291Clues.getItems(context);
                    case 292:
                        return Mode38Batch292Clues.getItems(context);
                    case 293:
                        return Mode38Batch293Clues.getItems(context);
                    case 301:
                        return Mode38Batch301Clues.getItems(context);
                    case 302:
                        return Mode38Batch302Clues.getItems(context);
                    case 303:
                        return Mode38Batch303Clues.getItems(context);
                    case 311:
                        return Mode38Batch311Clues.getItems(context);
                    case 312:
                        return Mode38Batch312Clues.getItems(context);
                    case 313:
                        return Mode38Batch313Clues.getItems(context);
                    case 321:
                        return Mode38Batch321Clues.getItems(context);
                    case 322:
                        return Mode38Batch322Clues.getItems(context);
                    case 323:
                        return Mode38Batch323Clues.getItems(context);
                    case 331:
                        return Mode38Batch331Clues.getItems(context);
                    case 332:
                        return Mode38Batch332Clues.getItems(context);
                    case 333:
                        return Mode38Batch333Clues.getItems(context);
                    case 341:
                        return Mode38Batch341Clues.getItems(context);
                    case 342:
                        return Mode38Batch342Clues.getItems(context);
                    case 343:
                        return Mode38Batch343Clues.getItems(context);
                    case 351:
                        return Mode38Batch351Clues.getItems(context);
                    case 352:
                        return Mode38Batch352Clues.getItems(context);
                    case 353:
                        return Mode38Batch353Clues.getItems(context);
                    case 361:
                        return Mode38Batch361Clues.getItems(context);
                    case 362:
                        return Mode38Batch362Clues.getItems(context);
                    case 363:
                        return Mode38Batch363Clues.getItems(context);
                    case 371:
                        return Mode38Batch371Clues.getItems(context);
                    case 372:
                        return Mode38Batch372Clues.getItems(context);
                    case 373:
                        return Mode38Batch373Clues.getItems(context);
                    case 381:
                        return Mode38Batch381Clues.getItems(context);
                    case 382:
                        return Mode38Batch382Clues.getItems(context);
                    case 383:
                        return Mode38Batch383Clues.getItems(context);
                    case 391:
                        return Mode38Batch391Clues.getItems(context);
                    case 392:
                        return Mode38Batch392Clues.getItems(context);
                    case 393:
                        return Mode38Batch393Clues.getItems(context);
                    case 401:
                        return Mode38Batch401Clues.getItems(context);
                    case 402:
                        return Mode38Batch402Clues.getItems(context);
                    case 403:
                        return Mode38Batch403Clues.getItems(context);
                    case 411:
                        return Mode38Batch411Clues.getItems(context);
                    case 412:
                        return Mode38Batch412Clues.getItems(context);
                    case 413:
                        return Mode38Batch413Clues.getItems(context);
                    case 421:
                        return Mode38Batch421Clues.getItems(context);
                    case 422:
                        return Mode38Batch422Clues.getItems(context);
                    case 423:
                        return Mode38Batch423Clues.getItems(context);
                    // The last group of level 38, 431 to 433, goes beyond every group mapped at
                    // the other levels.
                    case 431:
                        return Mode38Batch431Clues.getItems(context);
                    case 432:
                        return Mode38Batch432Clues.getItems(context);
                    case 433:
                        return Mode38Batch433Clues.getItems(context);
                }
                // Reached for any level 38 batch not listed, for example 0, 34 or 441.
                return null;

            // Every level with no case above returns null here whatever the batch, for example
            // levels 0, 8, 19 to 22, 24, 31 to 33, 35, 37, 39 and beyond, and negative levels.
            // Such levels never reach the Mode3 lookup below.
            default:
                return null;
        }

        // level 3, and levels 6 and 10 with a batch not matched above
        switch (batch) {
            // Only six batch numbers resolve here: 6, 16, 26, 46, 96 and 136, each to the Mode3
            // list with the same number. Example: level 3 batch 96 gives Mode3Batch96Clues, and
            // level 10 batch 136 also lands here, because its inner switch holds 131 to 133 but
            // not 136.
            case 6:
                return Mode3Batch6Clues.getItems(context);
            case 16:
                return Mode3Batch16Clues.getItems(context);
            case 26:
                return Mode3Batch26Clues.getItems(context);
            case 46:
                return Mode3Batch46Clues.getItems(context);
            case 96:
                return Mode3Batch96Clues.getItems(context);
            case 136:
                return Mode3Batch136Clues.getItems(context);
        }

        // Reached by level 3 and by levels 6 and 10 when the batch is none of the six above, such
        // as level 3 batch 1 or level 6 batch 31. getItemAt maps this null to a null entry.
        return null;
    }
}
