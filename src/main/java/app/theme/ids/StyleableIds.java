/*
 * Publishes styleable data as public static finals in two groups: hand-written attribute indexes
 * and id arrays, then arrays and indexes taken from the generated R class. No field ties an index
 * to an array, so each index is a zero-based position that a caller pairs with an array itself.
 * Every literal array is in strictly ascending order, and positions count along that order, so
 * inserting or removing an id shifts every later slot. The array fields are only final references:
 * their elements stay writable, and a write is seen by every reader.
 */
package app.theme.ids;

import com.welteria.welteria.R;

// Styleable attribute indexes and the attribute id arrays they index into.
public final class StyleableIds {
    /**
     * Literal int fields are compile-time constants, so their values are copied into calling
     * classes when those compile, and a changed value reaches a caller only after the caller is
     * rebuilt. Equal values are allowed. indexUpperA and indexUpperA0 are both 1, and each simply
     * names the second slot of whatever array it is used with.
     */
    public static final int indexUpperA = 1;
    public static final int indexUpperA0 = 1;
    /**
     * The ...1 series starts here at 6 and climbs by one to 12 at indexUpperG1, then restarts at 0
     * at indexUpperH1. An index of 12 used directly on a Java array with 12 or fewer entries
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int indexUpperA1 = 6;
    public static final int indexUpperA2 = 7;
    public static final int indexUpperB = 2;
    public static final int indexUpperB0 = 2;
    public static final int indexUpperB1 = 7;
    public static final int indexUpperB2 = 0;
    public static final int indexUpperC = 3;
    public static final int indexUpperC0 = 3;
    public static final int indexUpperC1 = 8;
    public static final int indexUpperC2 = 1;
    public static final int indexUpperD = 4;
    public static final int indexUpperD0 = 4;
    public static final int indexUpperD1 = 9;
    public static final int indexUpperD2 = 0;
    public static final int indexUpperE = 5;
    /**
     * The ...0 series restarts at 0 here and climbs by one to 13 at indexUpperR0. Position 13
     * exists only in arrays of at least 14 entries, such as valuesLowerQ, valuesLowerS,
     * valuesLowerG or valuesUpperI.
     */
    public static final int indexUpperE0 = 0;
    public static final int indexUpperE1 = 10;
    public static final int indexUpperE2 = 1;
    public static final int indexUpperF = 6;
    public static final int indexUpperF0 = 1;
    public static final int indexUpperF1 = 11;
    public static final int indexUpperF2 = 2;
    public static final int indexUpperG = 7;
    public static final int indexUpperG0 = 2;
    public static final int indexUpperG1 = 12;
    public static final int indexUpperG2 = 0;
    public static final int indexUpperH = 8;
    public static final int indexUpperH0 = 3;
    public static final int indexUpperH1 = 0;
    public static final int indexUpperH2 = 6;
    /**
     * The unsuffixed series tops out at 8 at indexUpperH and restarts here at 1, not 0. It then
     * drops to 0 at indexUpperK and climbs again to 7 at indexUpperR.
     */
    public static final int indexUpperI = 1;
    public static final int indexUpperI0 = 4;
    public static final int indexUpperI1 = 1;
    public static final int indexUpperI2 = 7;
    public static final int indexUpperJ = 2;
    public static final int indexUpperJ0 = 5;
    public static final int indexUpperJ1 = 2;
    /**
     * The ...2 series restarts at 0 here and climbs by one through indexUpperZ2 (16), then
     * continues into indexLowerA3 to indexLowerD3 (17 to 20). Those 21 values are exactly
     * positions 0 to 20 of a 21-entry array. valuesUpperI is the only array here long enough for
     * 17 to 20.
     */
    public static final int indexUpperJ2 = 0;
    public static final int indexUpperK = 0;
    public static final int indexUpperK0 = 6;
    public static final int indexUpperK1 = 3;
    public static final int indexUpperK2 = 1;
    public static final int indexUpperL = 1;
    public static final int indexUpperL0 = 7;
    public static final int indexUpperL1 = 4;
    public static final int indexUpperL2 = 2;
    public static final int indexUpperM = 2;
    public static final int indexUpperM0 = 8;
    public static final int indexUpperM1 = 5;
    public static final int indexUpperM2 = 3;
    public static final int indexUpperN = 3;
    public static final int indexUpperN0 = 9;
    public static final int indexUpperN1 = 6;
    public static final int indexUpperN2 = 4;
    public static final int indexUpperO = 4;
    public static final int indexUpperO0 = 10;
    /**
     * indexUpperO1, indexUpperP1, indexUpperR1 and indexUpperW1 are each 0. That is the one
     * position every array here has, including the one-entry arrays.
     */
    public static final int indexUpperO1 = 0;
    public static final int indexUpperO2 = 5;
    public static final int indexUpperP = 5;
    public static final int indexUpperP0 = 11;
    public static final int indexUpperP1 = 0;
    public static final int indexUpperP2 = 6;
    public static final int indexUpperQ = 6;
    public static final int indexUpperQ0 = 12;
    public static final int indexUpperQ1 = 1;
    public static final int indexUpperQ2 = 7;
    public static final int indexUpperR = 7;
    public static final int indexUpperR0 = 13;
    public static final int indexUpperR1 = 0;
    public static final int indexUpperR2 = 8;
    public static final int indexUpperS = 0;
    /**
     * indexUpperS0 and indexUpperT0 are both 0, so two adjacent constants can address the same
     * slot. The ...0 run then climbs by one to 6 at indexUpperZ0.
     */
    public static final int indexUpperS0 = 0;
    public static final int indexUpperS1 = 1;
    public static final int indexUpperS2 = 9;
    public static final int indexUpperT = 1;
    public static final int indexUpperT0 = 0;
    public static final int indexUpperT1 = 2;
    public static final int indexUpperT2 = 10;
    public static final int indexUpperU = 2;
    public static final int indexUpperU0 = 1;
    public static final int indexUpperU1 = 3;
    public static final int indexUpperU2 = 11;
    public static final int indexUpperV = 3;
    public static final int indexUpperV0 = 2;
    public static final int indexUpperV1 = 4;
    public static final int indexUpperV2 = 12;
    public static final int indexUpperW = 4;
    public static final int indexUpperW0 = 3;
    public static final int indexUpperW1 = 0;
    public static final int indexUpperW2 = 13;
    public static final int indexUpperX = 5;
    public static final int indexUpperX0 = 4;
    public static final int indexUpperX1 = 1;
    public static final int indexUpperX2 = 14;
    public static final int indexUpperY = 6;
    public static final int indexUpperY0 = 5;
    public static final int indexUpperY1 = 2;
    public static final int indexUpperY2 = 15;
    public static final int indexUpperZ = 7;
    public static final int indexUpperZ0 = 6;
    public static final int indexUpperZ1 = 3;
    public static final int indexUpperZ2 = 16;
    /**
     * The lower-case block adds a ...3 series. indexLowerA3 to indexLowerD3 carry on the count
     * from indexUpperZ2, then indexLowerE3 restarts at 0 and climbs to 10 at indexLowerT3. From
     * indexLowerU on, each letter stops at its ...2 constant.
     */
    public static final int indexLowerA = 0;
    public static final int indexLowerA0 = 0;
    public static final int indexLowerA1 = 7;
    public static final int indexLowerA2 = 4;
    public static final int indexLowerA3 = 17;
    public static final int indexLowerB = 1;
    public static final int indexLowerB0 = 2;
    public static final int indexLowerB1 = 8;
    public static final int indexLowerB2 = 5;
    public static final int indexLowerB3 = 18;
    public static final int indexLowerC = 0;
    public static final int indexLowerC0 = 3;
    public static final int indexLowerC1 = 9;
    public static final int indexLowerC2 = 0;
    public static final int indexLowerC3 = 19;
    public static final int indexLowerD = 1;
    public static final int indexLowerD0 = 4;
    public static final int indexLowerD1 = 10;
    public static final int indexLowerD2 = 1;
    public static final int indexLowerD3 = 20;
    public static final int indexLowerE = 2;
    public static final int indexLowerE0 = 5;
    public static final int indexLowerE1 = 11;
    public static final int indexLowerE2 = 2;
    public static final int indexLowerE3 = 0;
    public static final int indexLowerF = 0;
    public static final int indexLowerF0 = 6;
    public static final int indexLowerF1 = 12;
    public static final int indexLowerF2 = 3;
    public static final int indexLowerF3 = 1;
    public static final int indexLowerG = 0;
    public static final int indexLowerG0 = 7;
    public static final int indexLowerG1 = 13;
    public static final int indexLowerG2 = 4;
    public static final int indexLowerG3 = 2;
    public static final int indexLowerH = 1;
    public static final int indexLowerH0 = 8;
    public static final int indexLowerH1 = 0;
    public static final int indexLowerH2 = 0;
    public static final int indexLowerH3 = 3;
    public static final int indexLowerI = 2;
    public static final int indexLowerI0 = 9;
    public static final int indexLowerI1 = 1;
    public static final int indexLowerI2 = 1;
    public static final int indexLowerI3 = 4;
    public static final int indexLowerJ = 3;
    public static final int indexLowerJ0 = 10;
    public static final int indexLowerJ1 = 2;
    public static final int indexLowerJ2 = 2;
    public static final int indexLowerJ3 = 0;
    public static final int indexLowerK = 4;
    public static final int indexLowerK0 = 11;
    public static final int indexLowerK1 = 0;
    public static final int indexLowerK2 = 3;
    public static final int indexLowerK3 = 1;
    public static final int indexLowerL = 5;
    public static final int indexLowerL0 = 0;
    public static final int indexLowerL1 = 0;
    public static final int indexLowerL2 = 4;
    public static final int indexLowerL3 = 2;
    public static final int indexLowerM = 6;
    public static final int indexLowerM0 = 1;
    public static final int indexLowerM1 = 1;
    public static final int indexLowerM2 = 5;
    public static final int indexLowerM3 = 3;
    public static final int indexLowerN = 7;
    public static final int indexLowerN0 = 2;
    public static final int indexLowerN1 = 2;
    public static final int indexLowerN2 = 7;
    public static final int indexLowerN3 = 4;
    public static final int indexLowerO = 8;
    public static final int indexLowerO0 = 1;
    public static final int indexLowerO1 = 3;
    public static final int indexLowerO2 = 8;
    public static final int indexLowerO3 = 5;
    public static final int indexLowerP = 9;
    public static final int indexLowerP0 = 2;
    public static final int indexLowerP1 = 4;
    public static final int indexLowerP2 = 9;
    public static final int indexLowerP3 = 6;
    public static final int indexLowerQ = 0;
    public static final int indexLowerQ0 = 3;
    public static final int indexLowerQ1 = 5;
    public static final int indexLowerQ2 = 10;
    public static final int indexLowerQ3 = 7;
    public static final int indexLowerR = 1;
    public static final int indexLowerR0 = 0;
    public static final int indexLowerR1 = 6;
    public static final int indexLowerR2 = 11;
    public static final int indexLowerR3 = 8;
    /**
     * The unsuffixed lower-case values go from 1 at indexLowerR to 9 here, then climb by one to 13
     * at indexLowerW. After that, indexLowerX is 15 and indexLowerY is 16.
     */
    public static final int indexLowerS = 9;
    public static final int indexLowerS0 = 1;
    public static final int indexLowerS1 = 7;
    public static final int indexLowerS2 = 12;
    public static final int indexLowerS3 = 9;
    public static final int indexLowerT = 10;
    public static final int indexLowerT0 = 0;
    public static final int indexLowerT1 = 8;
    public static final int indexLowerT2 = 0;
    public static final int indexLowerT3 = 10;
    public static final int indexLowerU = 11;
    public static final int indexLowerU0 = 1;
    public static final int indexLowerU1 = 0;
    public static final int indexLowerU2 = 1;
    public static final int indexLowerV = 12;
    public static final int indexLowerV0 = 2;
    public static final int indexLowerV1 = 1;
    public static final int indexLowerV2 = 2;
    public static final int indexLowerW = 13;
    public static final int indexLowerW0 = 3;
    public static final int indexLowerW1 = 2;
    public static final int indexLowerW2 = 3;
    public static final int indexLowerX = 15;
    public static final int indexLowerX0 = 4;
    public static final int indexLowerX1 = 3;
    public static final int indexLowerX2 = 4;
    /**
     * 16 is the largest unsuffixed index, so it needs an array of at least 17 entries.
     * valuesLowerG and valuesUpperI are the only arrays here that long.
     */
    public static final int indexLowerY = 16;
    public static final int indexLowerY0 = 5;
    public static final int indexLowerY1 = 4;
    public static final int indexLowerY2 = 5;
    public static final int indexLowerZ = 0;
    public static final int indexLowerZ0 = 0;
    public static final int indexLowerZ1 = 5;
    public static final int indexLowerZ2 = 6;
    /**
     * Each array lists attribute ids in strictly ascending order. Here position 0 is 0x10100b3 and
     * position 1 is 0x7f04008f, so an index of 1 reads the second id and 2 is already out of
     * range.
     */
    public static final int[] valuesLowerA = { 0x10100b3, 0x7f04008f };
    public static final int[] valuesLowerB = { 0x7f04040b, 0x7f04048a, 0x7f040572 };
    /**
     * A one-entry array, so 0 is the only valid position. valuesLowerD, valuesLowerR, valuesLowerU
     * and valuesLowerY are also one entry long.
     */
    public static final int[] valuesLowerC = { 0x7f040453 };
    public static final int[] valuesLowerD = { 0x7f0400c0 };
    /**
     * Ten consecutive ids, so position n holds 0x7f040180 plus n. For example, position 9 is
     * 0x7f040189.
     */
    public static final int[] valuesLowerE = { 0x7f040180, 0x7f040181, 0x7f040182, 0x7f040183, 0x7f040184, 0x7f040185, 0x7f040186, 0x7f040187, 0x7f040188, 0x7f040189 };
    public static final int[] valuesLowerF = { 0x7f04016a, 0x7f04033b };
    /**
     * At 17 entries, this is the longest lower-case array, so its last position is 16. Positions 0
     * to 7 are consecutive ids from 0x7f040037. Position 8 then jumps to 0x7f040041, so the offset
     * rule stops working there.
     */
    public static final int[] valuesLowerG = { 0x7f040037, 0x7f040038, 0x7f040039, 0x7f04003a, 0x7f04003b, 0x7f04003c, 0x7f04003d, 0x7f04003e, 0x7f040041, 0x7f040236, 0x7f040237, 0x7f040238, 0x7f040239, 0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f0404d7 };
    public static final int[] valuesLowerH = { 0x7f0400ba, 0x7f0400f2, 0x7f0402c5, 0x7f04057e, 0x7f04058e, 0x7f0405eb, 0x7f0405ec, 0x7f0405f4, 0x7f0405fa };
    /**
     * 0x10100b3 sits at position 0 here, at position 0 in valuesLowerA and at position 2 in
     * valuesLowerJ. The same attribute therefore has a different index in each array that lists
     * it.
     */
    public static final int[] valuesLowerI = { 0x10100b3, 0x10100f4, 0x10100f5, 0x10100f7, 0x10100f9, 0x101011f, 0x1010120, 0x1010181 };
    public static final int[] valuesLowerJ = { 0x1010098, 0x10100af, 0x10100b3, 0x10100f4, 0x10100f5, 0x101013f, 0x1010140, 0x1010181 };
    /**
     * Every id of valuesLowerL also appears here, but at positions 2, 8 and 9 instead of 0, 1 and
     * 2. An index taken from one of these arrays cannot be reused on the other.
     */
    public static final int[] valuesLowerK = { 0x10100af, 0x10100c4, 0x10100d4, 0x10100d6, 0x10100d7, 0x10100d8, 0x10100d9, 0x10100e5, 0x10100f4, 0x10100f5, 0x101013f, 0x1010140 };
    public static final int[] valuesLowerL = { 0x10100d4, 0x10100f4, 0x10100f5 };
    /**
     * Shares 0x10100c4, 0x10100d4, 0x10100f4 and 0x10100f5 with valuesLowerK. They sit at
     * positions 0 to 3 here, but at 1, 2, 8 and 9 in that array.
     */
    public static final int[] valuesLowerM = { 0x10100c4, 0x10100d4, 0x10100f4, 0x10100f5, 0x10100f8, 0x10100fa };
    public static final int[] valuesLowerN = { 0x7f040230, 0x7f040231, 0x7f040232 };
    public static final int[] valuesLowerO = { 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8 };
    public static final int[] valuesLowerP = { 0x7f04006b, 0x7f04006c, 0x7f040127, 0x7f040251, 0x7f040407 };
    public static final int[] valuesLowerQ = { 0x7f0401ef, 0x7f04035b, 0x7f04035d, 0x7f04035e, 0x7f040360, 0x7f040361, 0x7f0405ef, 0x7f0405f0, 0x7f0405f1, 0x7f0405f2, 0x7f0405fc, 0x7f0405fd, 0x7f0405fe, 0x7f0405ff };
    public static final int[] valuesLowerR = { 0x7f04048d };
    /**
     * Fourteen consecutive ids, so position n holds 0x7f0402d4 plus n for n from 0 to 13.
     */
    public static final int[] valuesLowerS = { 0x7f0402d4, 0x7f0402d5, 0x7f0402d6, 0x7f0402d7, 0x7f0402d8, 0x7f0402d9, 0x7f0402da, 0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1 };
    public static final int[] valuesLowerT = { 0x7f0400a9, 0x7f0400aa, 0x7f0400ab, 0x7f0404df };
    public static final int[] valuesLowerU = { 0x7f04033a };
    /**
     * Nine consecutive ids, so position n holds 0x7f0402e3 plus n, up to position 8.
     */
    public static final int[] valuesLowerV = { 0x7f0402e3, 0x7f0402e4, 0x7f0402e5, 0x7f0402e6, 0x7f0402e7, 0x7f0402e8, 0x7f0402e9, 0x7f0402ea, 0x7f0402eb };
    /**
     * Thirteen consecutive ids from 0x7f0402ec, so position n holds that id plus n, up to position
     * 12.
     */
    public static final int[] valuesLowerW = { 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef, 0x7f0402f0, 0x7f0402f1, 0x7f0402f2, 0x7f0402f3, 0x7f0402f4, 0x7f0402f5, 0x7f0402f6, 0x7f0402f7, 0x7f0402f8 };
    /**
     * Holds seven of valuesLowerW's ids but skips 0x7f0402f1 and 0x7f0402f2. From position 5 on,
     * its positions trail W's by two: 0x7f0402f3 is at 5 here and at 7 in valuesLowerW.
     */
    public static final int[] valuesLowerX = { 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f0402ef, 0x7f0402f0, 0x7f0402f3, 0x7f0402f4 };
    public static final int[] valuesLowerY = { 0x7f0402a2 };
    /**
     * Two entries with a gap between them, so position 1 is 0x7f0402d3, not the first id plus one.
     */
    public static final int[] valuesLowerZ = { 0x7f0402d1, 0x7f0402d3 };
    /**
     * The upper-case arrays are also ascending, so a smaller id such as 0x10100d4 sits at position
     * 0 here. The same id is at position 2 in valuesLowerK and at position 0 in valuesLowerL.
     */
    public static final int[] valuesUpperA = { 0x10100d4, 0x7f04018b, 0x7f04018c, 0x7f04018d, 0x7f04018e };
    public static final int[] valuesUpperB = { 0x7f04006f, 0x7f04018f, 0x7f040212, 0x7f040213, 0x7f04033c, 0x7f0404a3 };
    public static final int[] valuesUpperC = { 0x1010121, 0x7f040471, 0x7f040472, 0x7f040473, 0x7f040474 };
    /**
     * Thirteen entries with several gaps, so only positions 0 to 12 are valid. Ids cannot be
     * derived from a position by adding an offset.
     */
    public static final int[] valuesUpperD = { 0x7f040179, 0x7f0401df, 0x7f0401e0, 0x7f040508, 0x7f040509, 0x7f04050f, 0x7f040510, 0x7f040518, 0x7f040526, 0x7f040527, 0x7f040528, 0x7f040529, 0x7f04052a };
    public static final int[] valuesUpperE = { 0x7f04051e, 0x7f04051f, 0x7f040520, 0x7f040521, 0x7f040522, 0x7f040523, 0x7f040524, 0x7f040525 };
    public static final int[] valuesUpperF = { 0x7f040567, 0x7f040568 };
    public static final int[] valuesUpperG = { 0x7f0402fe, 0x7f04040f, 0x7f040662 };
    /**
     * 0x101011f is at position 0 here and at position 5 in valuesLowerI.
     */
    public static final int[] valuesUpperH = { 0x101011f, 0x7f040026, 0x7f040070, 0x7f04009f, 0x7f0400a2, 0x7f0400a3, 0x7f040233, 0x7f040404 };
    /**
     * Twenty-one consecutive ids, so position n holds 0x7f040076 plus n for n from 0 to 20. It is
     * the only array here that admits an index of 20.
     */
    public static final int[] valuesUpperI = { 0x7f040076, 0x7f040077, 0x7f040078, 0x7f040079, 0x7f04007a, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040085, 0x7f040086, 0x7f040087, 0x7f040088, 0x7f040089, 0x7f04008a };
    public static final int[] valuesUpperJ = { 0x7f040029, 0x7f04002a, 0x7f04002b, 0x7f04002c, 0x7f04002d };
    /**
     * Eleven entries, so positions 0 to 10 are valid. An index of 11 or more reads past its end.
     */
    public static final int[] valuesUpperK = { 0x7f04006d, 0x7f040114, 0x7f040115, 0x7f040214, 0x7f040215, 0x7f04023b, 0x7f04031c, 0x7f04031d, 0x7f0403c7, 0x7f0403c8, 0x7f04065d };

    // Named styleables the widgets read, declared in res/values/ui_attrs.xml.
    public static final int[] AutoFitLayout_Layout = R.styleable.AutoFitLayout_Layout;
    /**
     * An index into AutoFitLayout_Layout. It is valid only on a TypedArray obtained with that
     * exact array. Local names may differ from R's: this one drops R's layout_ segment, so search
     * R by the right-hand name.
     */
    public static final int AutoFitLayout_Layout_autoFit = R.styleable.AutoFitLayout_Layout_layout_autoFit;
    /**
     * The android_ segment in R's name marks a platform attribute listed inside this app-defined
     * styleable.
     */
    public static final int AutoFitLayout_Layout_gravity = R.styleable.AutoFitLayout_Layout_android_layout_gravity;
    /**
     * Pairs with the three indexes below. Only maxLines comes from a platform attribute.
     */
    public static final int[] AutoFitTextView = R.styleable.AutoFitTextView;
    public static final int AutoFitTextView_defaultTextSize = R.styleable.AutoFitTextView_defaultTextSize;
    public static final int AutoFitTextView_maxLines = R.styleable.AutoFitTextView_android_maxLines;
    public static final int AutoFitTextView_overflowTextSize = R.styleable.AutoFitTextView_overflowTextSize;
    public static final int[] AutoResizeTextView = R.styleable.AutoResizeTextView;
    public static final int AutoResizeTextView_minTextSize = R.styleable.AutoResizeTextView_minTextSize;
    public static final int[] CountDownView = R.styleable.CountDownView;
    /**
     * Several widgets here strip an R prefix (cdv, fpb, rrl, sv). Constants like
     * CountDownView_cornerRadius and RoundedRelativeLayout_cornerRadius look alike but point at
     * different R entries and arrays.
     */
    public static final int CountDownView_cornerRadius = R.styleable.CountDownView_cdvCornerRadius;
    public static final int CountDownView_drawBackground = R.styleable.CountDownView_cdvDrawBackground;
    /**
     * fontFamily, padding, textColor and textSize read R's android_ entries, while the other
     * CountDownView indexes read cdv-prefixed ones.
     */
    public static final int CountDownView_fontFamily = R.styleable.CountDownView_android_fontFamily;
    public static final int CountDownView_padding = R.styleable.CountDownView_android_padding;
    public static final int CountDownView_textBackgroundColor = R.styleable.CountDownView_cdvTextBackgroundColor;
    public static final int CountDownView_textBold = R.styleable.CountDownView_cdvTextBold;
    public static final int CountDownView_textColor = R.styleable.CountDownView_android_textColor;
    public static final int CountDownView_textSize = R.styleable.CountDownView_android_textSize;
    public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
    /**
     * The local name differs from R's: this holds R's animDuration index.
     */
    public static final int ExpandableTextView_animationDuration = R.styleable.ExpandableTextView_animDuration;
    /**
     * The local name differs from R's: collapseAlpha holds R's animAlphaStart index.
     */
    public static final int ExpandableTextView_collapseAlpha = R.styleable.ExpandableTextView_animAlphaStart;
    public static final int ExpandableTextView_collapseDrawable = R.styleable.ExpandableTextView_collapseDrawable;
    public static final int ExpandableTextView_expandDrawable = R.styleable.ExpandableTextView_expandDrawable;
    public static final int ExpandableTextView_maxCollapsedLines = R.styleable.ExpandableTextView_maxCollapsedLines;
    public static final int[] FelinPowerfulButton = R.styleable.FelinPowerfulButton;
    /**
     * Each FelinPowerfulButton constant holds R's fpb-prefixed index of the same suffix. These
     * values are only valid for the FelinPowerfulButton array.
     */
    public static final int FelinPowerfulButton_backgroundColor = R.styleable.FelinPowerfulButton_fpbBackgroundColor;
    public static final int FelinPowerfulButton_buttonStyle = R.styleable.FelinPowerfulButton_fpbButtonStyle;
    public static final int FelinPowerfulButton_cornerRadius = R.styleable.FelinPowerfulButton_fpbCornerRadius;
    public static final int FelinPowerfulButton_disabledTextColor = R.styleable.FelinPowerfulButton_fpbDisabledTextColor;
    public static final int FelinPowerfulButton_fillColor = R.styleable.FelinPowerfulButton_fpbFillColor;
    public static final int FelinPowerfulButton_filled = R.styleable.FelinPowerfulButton_fpbFilled;
    public static final int FelinPowerfulButton_gradientColors = R.styleable.FelinPowerfulButton_fpbGradientColors;
    public static final int FelinPowerfulButton_gradientEndColor = R.styleable.FelinPowerfulButton_fpbGradientEndColor;
    public static final int FelinPowerfulButton_gradientOrientation = R.styleable.FelinPowerfulButton_fpbGradientOrientation;
    public static final int FelinPowerfulButton_gradientStartColor = R.styleable.FelinPowerfulButton_fpbGradientStartColor;
    public static final int FelinPowerfulButton_shape = R.styleable.FelinPowerfulButton_fpbShape;
    public static final int FelinPowerfulButton_strokeColor = R.styleable.FelinPowerfulButton_fpbStrokeColor;
    public static final int FelinPowerfulButton_strokeWidth = R.styleable.FelinPowerfulButton_fpbStrokeWidth;
    public static final int FelinPowerfulButton_textColor = R.styleable.FelinPowerfulButton_fpbTextColor;
    public static final int[] FelinProgressBarButton = R.styleable.FelinProgressBarButton;
    /**
     * All three indexes read platform attributes, marked android_ in their R names.
     */
    public static final int FelinProgressBarButton_text = R.styleable.FelinProgressBarButton_android_text;
    public static final int FelinProgressBarButton_textColor = R.styleable.FelinProgressBarButton_android_textColor;
    public static final int FelinProgressBarButton_textSize = R.styleable.FelinProgressBarButton_android_textSize;
    public static final int[] FelinScrimInsetsScrollView = R.styleable.FelinScrimInsetsScrollView;
    public static final int FelinScrimInsetsScrollView_scrimDrawable = R.styleable.FelinScrimInsetsScrollView_scrimDrawable;
    public static final int[] RoundedRelativeLayout = R.styleable.RoundedRelativeLayout;
    /**
     * RoundedRelativeLayout indexes come from R's rrl-prefixed entries, one per corner plus an
     * overall radius, circle flag and stroke.
     */
    public static final int RoundedRelativeLayout_cornerRadius = R.styleable.RoundedRelativeLayout_rrlCornerRadius;
    public static final int RoundedRelativeLayout_isCircle = R.styleable.RoundedRelativeLayout_rrlIsCircle;
    public static final int RoundedRelativeLayout_leftBottomCornerRadius = R.styleable.RoundedRelativeLayout_rrlLeftBottomCornerRadius;
    public static final int RoundedRelativeLayout_leftTopCornerRadius = R.styleable.RoundedRelativeLayout_rrlLeftTopCornerRadius;
    public static final int RoundedRelativeLayout_rightBottomCornerRadius = R.styleable.RoundedRelativeLayout_rrlRightBottomCornerRadius;
    public static final int RoundedRelativeLayout_rightTopCornerRadius = R.styleable.RoundedRelativeLayout_rrlRightTopCornerRadius;
    public static final int RoundedRelativeLayout_strokeColor = R.styleable.RoundedRelativeLayout_rrlStrokeColor;
    public static final int RoundedRelativeLayout_strokeWidth = R.styleable.RoundedRelativeLayout_rrlStrokeWidth;
    public static final int[] SimpleFlowView = R.styleable.SimpleFlowView;
    public static final int SimpleFlowView_optHorizontalSpacing = R.styleable.SimpleFlowView_optHorizontalSpacing;
    public static final int SimpleFlowView_optMaxLines = R.styleable.SimpleFlowView_optMaxLines;
    public static final int SimpleFlowView_optVerticalSpacing = R.styleable.SimpleFlowView_optVerticalSpacing;
    /**
     * The field is named styleable, but it holds R.styleable.StateView. The StateView_ indexes
     * below belong to this array.
     */
    public static final int[] styleable = R.styleable.StateView;
    /**
     * Each StateView constant drops R's sv prefix, for example svCornerRadius becomes
     * StateView_cornerRadius.
     */
    public static final int StateView_cornerRadius = R.styleable.StateView_svCornerRadius;
    public static final int StateView_cornerRadiusBottomLeft = R.styleable.StateView_svCornerRadiusBottomLeft;
    public static final int StateView_cornerRadiusBottomRight = R.styleable.StateView_svCornerRadiusBottomRight;
    public static final int StateView_cornerRadiusTopLeft = R.styleable.StateView_svCornerRadiusTopLeft;
    public static final int StateView_cornerRadiusTopRight = R.styleable.StateView_svCornerRadiusTopRight;
    public static final int StateView_defaultStrokeColor = R.styleable.StateView_svDefaultStrokeColor;
    public static final int StateView_enabled = R.styleable.StateView_svEnabled;
    public static final int StateView_fillColor = R.styleable.StateView_svFillColor;
    public static final int StateView_fillColors = R.styleable.StateView_svFillColors;
    public static final int StateView_pressedEnabled = R.styleable.StateView_svPressedEnabled;
    public static final int StateView_pressedStrokeColor = R.styleable.StateView_svPressedStrokeColor;
    public static final int StateView_pressedTextColor = R.styleable.StateView_svPressedTextColor;
    public static final int StateView_rippleEnabled = R.styleable.StateView_svRippleEnabled;
    public static final int StateView_strokeColor = R.styleable.StateView_svStrokeColor;
    public static final int StateView_strokeColors = R.styleable.StateView_svStrokeColors;
    public static final int StateView_strokeWidth = R.styleable.StateView_svStrokeWidth;
    public static final int[] TouchDelegateCheckBox = R.styleable.TouchDelegateCheckBox;
    /**
     * Indexes into TouchDelegateCheckBox. There is one overall touch padding and one per side.
     */
    public static final int TouchDelegateCheckBox_touchPadding = R.styleable.TouchDelegateCheckBox_touchPadding;
    public static final int TouchDelegateCheckBox_touchPaddingBottom = R.styleable.TouchDelegateCheckBox_touchPaddingBottom;
    public static final int TouchDelegateCheckBox_touchPaddingLeft = R.styleable.TouchDelegateCheckBox_touchPaddingLeft;
    public static final int TouchDelegateCheckBox_touchPaddingRight = R.styleable.TouchDelegateCheckBox_touchPaddingRight;
    public static final int TouchDelegateCheckBox_touchPaddingTop = R.styleable.TouchDelegateCheckBox_touchPaddingTop;
    /**
     * The ContentStatusFrameLayout indexes below use a contentStatus prefix instead of R's
     * class-name prefix.
     */
    public static final int[] contentStatusFrameLayout = R.styleable.ContentStatusFrameLayout;
    public static final int contentStatusEmptyImage = R.styleable.ContentStatusFrameLayout_emptyImage;
    public static final int contentStatusEmptyLayout = R.styleable.ContentStatusFrameLayout_emptyLayout;
    public static final int contentStatusEmptyText = R.styleable.ContentStatusFrameLayout_emptyText;
    /**
     * Holds R's emptyTextColorRes index, even though the local name leaves off Res. The same
     * applies to contentStatusErrorTextColor.
     */
    public static final int contentStatusEmptyTextColor = R.styleable.ContentStatusFrameLayout_emptyTextColorRes;
    public static final int contentStatusErrorImage = R.styleable.ContentStatusFrameLayout_errorImage;
    public static final int contentStatusErrorLayout = R.styleable.ContentStatusFrameLayout_errorLayout;
    public static final int contentStatusErrorText = R.styleable.ContentStatusFrameLayout_errorText;
    public static final int contentStatusErrorTextColor = R.styleable.ContentStatusFrameLayout_errorTextColorRes;
    public static final int contentStatusProgressLayout = R.styleable.ContentStatusFrameLayout_progressLayout;
    /**
     * FelinCountDownView is a separate R array from CountDownView, so the countDown indexes below
     * cannot be used with a TypedArray from the other.
     */
    public static final int[] felinCountDownView = R.styleable.FelinCountDownView;
    public static final int countDownCornerRadius = R.styleable.FelinCountDownView_countDownCornerRadius;
    public static final int countDownFakeBold = R.styleable.FelinCountDownView_countDownFakeBold;
    public static final int countDownPadding = R.styleable.FelinCountDownView_countDownPadding;
    public static final int countDownSplitTextColor = R.styleable.FelinCountDownView_countDownSplitTextColor;
    public static final int countDownTextBackground = R.styleable.FelinCountDownView_countDownTextBackground;
    public static final int countDownTextBackgroundColor = R.styleable.FelinCountDownView_countDownTextBackgroundColor;
    public static final int countDownTextColor = R.styleable.FelinCountDownView_countDownTextColor;
    public static final int countDownTextSize = R.styleable.FelinCountDownView_countDownTextSize;
    public static final int countDownTypeface = R.styleable.FelinCountDownView_countDownTypeface;
    /**
     * Indexes into RichFloorCountDownView. Each one drops R's rf prefix from its attribute name.
     */
    public static final int[] richFloorCountDownView = R.styleable.RichFloorCountDownView;
    public static final int richFloorBehaviorType = R.styleable.RichFloorCountDownView_rfBehaviorType;
    public static final int richFloorFontFamily = R.styleable.RichFloorCountDownView_rfFontFamily;
    public static final int richFloorGap = R.styleable.RichFloorCountDownView_rfGap;
    public static final int richFloorShowTextBackground = R.styleable.RichFloorCountDownView_rfShowTextBackground;
    public static final int richFloorSplitTextColor = R.styleable.RichFloorCountDownView_rfSplitTextColor;
    public static final int richFloorTextBackgroundColor = R.styleable.RichFloorCountDownView_rfTextBackgroundColor;
    public static final int richFloorTextColor = R.styleable.RichFloorCountDownView_rfTextColor;
    public static final int richFloorTextSize = R.styleable.RichFloorCountDownView_rfTextSize;
    public static final int richFloorTimeBold = R.styleable.RichFloorCountDownView_rfTimeBold;
    public static final int richFloorUnitBackgroundColor = R.styleable.RichFloorCountDownView_rfUnitBackgroundColor;
    public static final int richFloorUnitColor = R.styleable.RichFloorCountDownView_rfUnitColor;
    public static final int richFloorUnitTextSize = R.styleable.RichFloorCountDownView_rfUnitTextSize;
    /**
     * Holds R's FepMaxHeightNestedScrollView array. Its single index reads the fepMaxHeight entry.
     */
    public static final int[] maxHeightNestedScrollView = R.styleable.FepMaxHeightNestedScrollView;
    public static final int maxHeightNestedScrollViewMaxHeight = R.styleable.FepMaxHeightNestedScrollView_fepMaxHeight;
    public static final int[] slidingPagerIndicator = R.styleable.FelinSlidingPagerIndicator;
    /**
     * The slidingIndicator indexes read R's ci_-prefixed entries of FelinSlidingPagerIndicator.
     */
    public static final int slidingIndicatorAnimator = R.styleable.FelinSlidingPagerIndicator_ci_animator;
    public static final int slidingIndicatorDrawable = R.styleable.FelinSlidingPagerIndicator_ci_drawable;
    public static final int slidingIndicatorGravity = R.styleable.FelinSlidingPagerIndicator_ci_gravity;
    public static final int slidingIndicatorHeight = R.styleable.FelinSlidingPagerIndicator_ci_height;
    public static final int slidingIndicatorMargin = R.styleable.FelinSlidingPagerIndicator_ci_margin;
    public static final int slidingIndicatorOrientation = R.styleable.FelinSlidingPagerIndicator_ci_orientation;
    /**
     * The local name differs from R's: this holds the index of ci_animator_reverse.
     */
    public static final int slidingIndicatorUnselectedAnimator = R.styleable.FelinSlidingPagerIndicator_ci_animator_reverse;
    public static final int slidingIndicatorUnselectedDrawable = R.styleable.FelinSlidingPagerIndicator_ci_drawable_unselected;
    public static final int slidingIndicatorWidth = R.styleable.FelinSlidingPagerIndicator_ci_width;
    /**
     * Holds R's ForegroundView array. foregroundDrawable reads its platform foreground entry.
     */
    public static final int[] foreground = R.styleable.ForegroundView;
    public static final int foregroundDrawable = R.styleable.ForegroundView_android_foreground;
    public static final int foregroundRadius = R.styleable.ForegroundView_foregroundRadius;
    public static final int[] foregroundLayout = R.styleable.ForegroundLayout;
    public static final int foregroundLayoutDrawable = R.styleable.ForegroundLayout_foregroundLayoutDrawable;
    public static final int foregroundLayoutGravity = R.styleable.ForegroundLayout_foregroundLayoutGravity;
    public static final int foregroundLayoutPosition = R.styleable.ForegroundLayout_foregroundLayoutPosition;
    /**
     * The same array object as foregroundLayout, not a copy, so a write through either name shows
     * in both. It must stay below foregroundLayout, because a simple-name reference to a later
     * static field in an initializer does not compile.
     */
    public static final int[] foregroundLayoutAttrs = foregroundLayout;
    public static final int[] foregroundViewAttrs = R.styleable.ForegroundViewAttrs;
    /**
     * Also reads the platform foreground attribute, but as a position in ForegroundViewAttrs. It
     * is not interchangeable with foregroundDrawable, which belongs to ForegroundView.
     */
    public static final int foregroundViewDrawable = R.styleable.ForegroundViewAttrs_android_foreground;
}
