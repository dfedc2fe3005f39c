/*
 * Holds int resource identifiers in nested classes, one per kind, plus attribute arrays with index
 * constants into them. Each constant's name repeats its value in hexadecimal, so ATTR_7F04002F is
 * 0x7F04002F, that is 2130968623. The arrays in StyleableIds reuse ids listed in AttrIds as
 * elements, and their index constants pick those elements by position. The outer class and every
 * nested class have private constructors, so they serve only as namespaces.
 */
package app.core;

/**
 * Resource identifiers, each named after its hexadecimal value.
 */
public final class ResourceIds3 {

    /**
     * Private so the class is never instantiated; only its nested constants are used.
     */
    private ResourceIds3() {
    }

    /**
     * Every constant here begins with 0x7F04, as the names show; all are static final ints set
     * from literals, so Java inlines them into code that reads them, and changing a value means
     * recompiling that code.
     */
    public static final class AttrIds {

        /**
         * 0x7F04002F = 0x7F040000 (2130968576) + 0x2F (47) = 2130968623.
         */
        public static final int ATTR_7F04002F = 2130968623;
        public static final int ATTR_7F0401D8 = 2130969048;
        public static final int ATTR_7F0401DA = 2130969050;
        public static final int ATTR_7F0401DB = 2130969051;
        public static final int ATTR_7F0401DC = 2130969052;
        public static final int ATTR_7F0401DD = 2130969053;
        public static final int ATTR_7F0401DE = 2130969054;
        public static final int ATTR_7F0401DF = 2130969055;
        public static final int ATTR_7F0401E1 = 2130969057;
        public static final int ATTR_7F0401E2 = 2130969058;
        public static final int ATTR_7F0401E3 = 2130969059;
        public static final int ATTR_7F0404B2 = 2130969778;

        private AttrIds() {
        }
    }


    /**
     * Example: COLOR_7F060273 is 0x7F060000 (2131099648) plus 0x273 (627), giving 2131100275.
     */
    public static final class ColorIds {

        public static final int COLOR_7F060273 = 2131100275;
        public static final int COLOR_7F060274 = 2131100276;
        public static final int COLOR_7F06029E = 2131100318;
        public static final int COLOR_7F0602A0 = 2131100320;

        private ColorIds() {
        }
    }


    /**
     * Example: DIMEN_7F070061 is 0x7F070000 (2131165184) plus 0x61 (97), giving 2131165281; the
     * rest follow by adding their last hexadecimal digits.
     */
    public static final class DimenIds {

        public static final int DIMEN_7F070061 = 2131165281;
        public static final int DIMEN_7F070062 = 2131165282;
        public static final int DIMEN_7F070063 = 2131165283;
        public static final int DIMEN_7F070064 = 2131165284;
        public static final int DIMEN_7F070065 = 2131165285;
        public static final int DIMEN_7F070066 = 2131165286;
        public static final int DIMEN_7F070067 = 2131165287;
        public static final int DIMEN_7F07029B = 2131165851;
        public static final int DIMEN_7F07029C = 2131165852;
        public static final int DIMEN_7F07029D = 2131165853;
        public static final int DIMEN_7F07029E = 2131165854;
        public static final int DIMEN_7F07029F = 2131165855;
        public static final int DIMEN_7F0702A0 = 2131165856;
        public static final int DIMEN_7F0702A1 = 2131165857;
        public static final int DIMEN_7F0702A2 = 2131165858;
        public static final int DIMEN_7F0702A3 = 2131165859;
        public static final int DIMEN_7F0702A4 = 2131165860;
        public static final int DIMEN_7F0702A5 = 2131165861;
        public static final int DIMEN_7F0702A6 = 2131165862;
        public static final int DIMEN_7F0702A7 = 2131165863;
        public static final int DIMEN_7F0702A8 = 2131165864;
        public static final int DIMEN_7F0702A9 = 2131165865;

        private DimenIds() {
        }
    }


    /**
     * Example: DRAWABLE_7F0802E6 is 0x7F080000 (2131230720) plus 0x2E6 (742), giving 2131231462.
     */
    public static final class DrawableIds {

        public static final int DRAWABLE_7F0802E6 = 2131231462;
        public static final int DRAWABLE_7F0802E7 = 2131231463;
        public static final int DRAWABLE_7F0802E8 = 2131231464;
        public static final int DRAWABLE_7F0802E9 = 2131231465;
        public static final int DRAWABLE_7F0802EA = 2131231466;
        public static final int DRAWABLE_7F0802EB = 2131231467;
        public static final int DRAWABLE_7F0802EC = 2131231468;
        public static final int DRAWABLE_7F0802ED = 2131231469;
        public static final int DRAWABLE_7F0802EF = 2131231471;
        public static final int DRAWABLE_7F0802F0 = 2131231472;
        public static final int DRAWABLE_7F0802F1 = 2131231473;
        public static final int DRAWABLE_7F0802F2 = 2131231474;

        private DrawableIds() {
        }
    }


    /**
     * Example: VIEW_7F0904A2 is 0x7F090000 (2131296256) plus 0x4A2 (1186), giving 2131297442; the
     * first two entries are listed out of numeric order, which has no effect since each is read by
     * name.
     */
    public static final class ViewIds {

        public static final int VIEW_7F0904A2 = 2131297442;
        public static final int VIEW_7F0904A3 = 2131297443;
        public static final int VIEW_7F090041 = 2131296321;
        public static final int VIEW_7F090043 = 2131296323;
        public static final int VIEW_7F090046 = 2131296326;
        public static final int VIEW_7F09004C = 2131296332;
        public static final int VIEW_7F09004D = 2131296333;
        public static final int VIEW_7F09006C = 2131296364;
        public static final int VIEW_7F090081 = 2131296385;
        public static final int VIEW_7F09012B = 2131296555;
        public static final int VIEW_7F0901C6 = 2131296710;
        public static final int VIEW_7F0901EE = 2131296750;
        public static final int VIEW_7F0901EF = 2131296751;
        public static final int VIEW_7F090218 = 2131296792;
        public static final int VIEW_7F09021D = 2131296797;
        public static final int VIEW_7F0902B2 = 2131296946;
        public static final int VIEW_7F0902B3 = 2131296947;
        public static final int VIEW_7F090325 = 2131297061;
        public static final int VIEW_7F090328 = 2131297064;
        public static final int VIEW_7F090329 = 2131297065;
        public static final int VIEW_7F09032A = 2131297066;
        public static final int VIEW_7F0903FC = 2131297276;
        public static final int VIEW_7F0903FD = 2131297277;
        public static final int VIEW_7F090482 = 2131297410;
        public static final int VIEW_7F090483 = 2131297411;
        public static final int VIEW_7F090484 = 2131297412;
        public static final int VIEW_7F090487 = 2131297415;
        public static final int VIEW_7F090488 = 2131297416;

        private ViewIds() {
        }
    }


    /**
     * TRANSITION_7F0A0116 is 0x7F0A0000 (2131361792) plus 0x116 (278), giving 2131362070.
     */
    public static final class TransitionIds {

        public static final int TRANSITION_7F0A0116 = 2131362070;

        private TransitionIds() {
        }
    }


    /**
     * Example: LAYOUT_7F0C00C9 is 0x7F0C0000 (2131492864) plus 0xC9 (201), giving 2131493065.
     */
    public static final class LayoutIds {

        public static final int LAYOUT_7F0C00C9 = 2131493065;
        public static final int LAYOUT_7F0C00CA = 2131493066;
        public static final int LAYOUT_7F0C00D1 = 2131493073;
        public static final int LAYOUT_7F0C00D2 = 2131493074;
        public static final int LAYOUT_7F0C00D6 = 2131493078;
        public static final int LAYOUT_7F0C00D7 = 2131493079;

        private LayoutIds() {
        }
    }


    /**
     * STRING_7F120367 is 0x7F120000 (2131886080) plus 0x367 (871), giving 2131886951.
     */
    public static final class StringIds {

        public static final int STRING_7F120367 = 2131886951;

        private StringIds() {
        }
    }


    /**
     * Example: STYLE_7F1301DE is 0x7F130000 (2131951616) plus 0x1DE (478), giving 2131952094.
     */
    public static final class StyleIds {

        public static final int STYLE_7F1301DE = 2131952094;
        public static final int STYLE_7F1301DF = 2131952095;
        public static final int STYLE_7F1301E1 = 2131952097;
        public static final int STYLE_7F1301E4 = 2131952100;
        public static final int STYLE_7F1301E6 = 2131952102;
        public static final int STYLE_7F13034C = 2131952460;
        public static final int STYLE_7F13034D = 2131952461;

        private StyleIds() {
        }
    }


    /**
     * Attribute sets, named after their last attribute, and the index of each attribute within its set.
     */
    public static final class StyleableIds {

        /**
         * Five ids in ascending order; element 3, 2130968623, is ATTR_7F04002F, and the last,
         * 2130969161, is 0x7F040249, the id the array is named after.
         */
        public static final int[] STYLEABLE_7F040249 = {16843173, 16843551, 16844359, 2130968623, 2130969161};
        /**
         * Each index constant is named array name plus the attribute's hex id and holds that
         * attribute's position: here 16843173, which is 0x010101A5, sits at index 0.
         */
        public static final int STYLEABLE_7F040249_010101A5 = 0;
        public static final int STYLEABLE_7F040249_0101031F = 1;
        public static final int STYLEABLE_7F040249_01010647 = 2;
        public static final int STYLEABLE_7F040249_7F04002F = 3;
        /**
         * Adding an id to the array means keeping the ascending order and renumbering every index
         * constant after it.
         */
        public static final int STYLEABLE_7F040249_7F040249 = 4;
        /**
         * Seven consecutive ids from 0x7F0401DA to 0x7F0401E0; the first six equal ATTR_7F0401DA
         * to ATTR_7F0401DF, at indexes 0 to 5.
         */
        public static final int[] STYLEABLE_7F0401E0 = {2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056};
        public static final int STYLEABLE_7F0401E0_7F0401DA = 0;
        public static final int STYLEABLE_7F0401E0_7F0401DB = 1;
        public static final int STYLEABLE_7F0401E0_7F0401DC = 2;
        public static final int STYLEABLE_7F0401E0_7F0401DD = 3;
        public static final int STYLEABLE_7F0401E0_7F0401DE = 4;
        public static final int STYLEABLE_7F0401E0_7F0401DF = 5;
        /**
         * The last element, 2130969056, is 0x7F0401E0, the id that gives the array its name.
         */
        public static final int STYLEABLE_7F0401E0_7F0401E0 = 6;
        /**
         * Ten ids in ascending order; elements 5 to 9 are ATTR_7F0401D8, ATTR_7F0401E1,
         * ATTR_7F0401E2, ATTR_7F0401E3 and ATTR_7F0404B2.
         */
        public static final int[] STYLEABLE_7F0404B2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058, 2130969059, 2130969778};
        public static final int STYLEABLE_7F0404B2_01010532 = 0;
        public static final int STYLEABLE_7F0404B2_01010533 = 1;
        public static final int STYLEABLE_7F0404B2_0101053F = 2;
        public static final int STYLEABLE_7F0404B2_0101056F = 3;
        public static final int STYLEABLE_7F0404B2_01010570 = 4;
        public static final int STYLEABLE_7F0404B2_7F0401D8 = 5;
        public static final int STYLEABLE_7F0404B2_7F0401E1 = 6;
        public static final int STYLEABLE_7F0404B2_7F0401E2 = 7;
        public static final int STYLEABLE_7F0404B2_7F0401E3 = 8;
        /**
         * Index 9 picks 2130969778, which equals ATTR_7F0404B2 and is the array's last element.
         */
        public static final int STYLEABLE_7F0404B2_7F0404B2 = 9;
        /**
         * Twelve ids in ascending order; the last, 16844051, is 0x01010513, which names the array.
         */
        public static final int[] STYLEABLE_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int STYLEABLE_01010513_0101019D = 0;
        public static final int STYLEABLE_01010513_0101019E = 1;
        public static final int STYLEABLE_01010513_010101A1 = 2;
        public static final int STYLEABLE_01010513_010101A2 = 3;
        public static final int STYLEABLE_01010513_010101A3 = 4;
        public static final int STYLEABLE_01010513_010101A4 = 5;
        public static final int STYLEABLE_01010513_01010201 = 6;
        public static final int STYLEABLE_01010513_0101020B = 7;
        public static final int STYLEABLE_01010513_01010510 = 8;
        public static final int STYLEABLE_01010513_01010511 = 9;
        public static final int STYLEABLE_01010513_01010512 = 10;
        /**
         * Index 11 is the final slot, so valid indexes for this array run from 0 to 11.
         */
        public static final int STYLEABLE_01010513_01010513 = 11;
        /**
         * Two ids; 16843173 also opens STYLEABLE_7F040249, and since index constants belong to one
         * array, each array has its own constant for it, both 0 here.
         */
        public static final int[] STYLEABLE_01010514 = {16843173, 16844052};
        public static final int STYLEABLE_01010514_010101A5 = 0;
        /**
         * 16844052 is 0x01010514, the array's last element and its name.
         */
        public static final int STYLEABLE_01010514_01010514 = 1;

        private StyleableIds() {
        }
    }

}
