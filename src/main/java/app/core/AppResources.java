/*
 * Groups fixed integer constants into nested holder classes, one per kind of value (attributes,
 * colors, dimensions, drawables, ids, integers, layouts, strings, styles and styleables), and none
 * of these classes can be instantiated. Each holder exposes only static final fields, read as
 * AppResources.Attr.attr1 and so on, so there is no shared state and no call order to keep. The
 * Styleable holder ties the others together: its int arrays repeat several Attr values, and its
 * small index constants count positions within arrays of matching length. Every int field here is
 * a compile-time constant, so Java copies its value into any code that uses it, and changing one
 * means recompiling those users.
 */
package app.core;

public final class AppResources {
    private AppResources() {
        // Prevent class instantiation
    }

    /**
     * Twenty-one ascending values, most of which recur inside the Styleable arrays: attr1 in
     * styleableAttrs1, attr13 and attr20 in styleableAttrs2, attr14 to attr19 in styleableAttrs3,
     * attr4 to attr9 in styleableAttrs4, and attr3, attr10 to attr12 and attr21 in
     * styleableAttrs5. attr2 appears in none of them. The arrays hold literal numbers rather than
     * references to these fields, so a value changed here no longer matches its copy there.
     */
    public static final class Attr {
        public static final int attr1 = 2130968623;
        public static final int attr2 = 2130968873;
        public static final int attr3 = 2130969048;
        public static final int attr4 = 2130969050;
        public static final int attr5 = 2130969051;
        public static final int attr6 = 2130969052;
        public static final int attr7 = 2130969053;
        public static final int attr8 = 2130969054;
        public static final int attr9 = 2130969055;
        public static final int attr10 = 2130969057;
        public static final int attr11 = 2130969058;
        public static final int attr12 = 2130969059;
        public static final int attr13 = 2130969160;
        public static final int attr14 = 2130969172;
        public static final int attr15 = 2130969173;
        public static final int attr16 = 2130969174;
        public static final int attr17 = 2130969223;
        public static final int attr18 = 2130969233;
        public static final int attr19 = 2130969234;
        public static final int attr20 = 2130969585;
        public static final int attr21 = 2130969778;

        private Attr() {
            // Prevent class instantiation
        }
    }

    /**
     * Seven values in two runs of consecutive numbers, color1 to color3 and color5 to color7, with
     * color4 standing alone between them.
     */
    public static final class Color2 {
        public static final int color1 = 2131100275;
        public static final int color2 = 2131100276;
        public static final int color3 = 2131100277;
        public static final int color4 = 2131100282;
        public static final int color5 = 2131100318;
        public static final int color6 = 2131100319;
        public static final int color7 = 2131100320;

        private Color2() {
            // Prevent class instantiation
        }
    }

    /**
     * Twenty-six ascending values in three runs of consecutive numbers: dimen1 to dimen7, dimen8
     * to dimen22 and dimen23 to dimen26.
     */
    public static final class Dimen {
        public static final int dimen1 = 2131165281;
        public static final int dimen2 = 2131165282;
        public static final int dimen3 = 2131165283;
        public static final int dimen4 = 2131165284;
        public static final int dimen5 = 2131165285;
        public static final int dimen6 = 2131165286;
        public static final int dimen7 = 2131165287;
        public static final int dimen8 = 2131165851;
        public static final int dimen9 = 2131165852;
        public static final int dimen10 = 2131165853;
        public static final int dimen11 = 2131165854;
        public static final int dimen12 = 2131165855;
        public static final int dimen13 = 2131165856;
        public static final int dimen14 = 2131165857;
        public static final int dimen15 = 2131165858;
        public static final int dimen16 = 2131165859;
        public static final int dimen17 = 2131165860;
        public static final int dimen18 = 2131165861;
        public static final int dimen19 = 2131165862;
        public static final int dimen20 = 2131165863;
        public static final int dimen21 = 2131165864;
        public static final int dimen22 = 2131165865;
        public static final int dimen23 = 2131165915;
        public static final int dimen24 = 2131165916;
        public static final int dimen25 = 2131165917;
        public static final int dimen26 = 2131165918;

        private Dimen() {
            // Prevent class instantiation
        }
    }

    /**
     * Twelve ascending values, consecutive except for a single skipped number between drawable8
     * and drawable9.
     */
    public static final class Drawable2 {
        public static final int drawable1 = 2131231462;
        public static final int drawable2 = 2131231463;
        public static final int drawable3 = 2131231464;
        public static final int drawable4 = 2131231465;
        public static final int drawable5 = 2131231466;
        public static final int drawable6 = 2131231467;
        public static final int drawable7 = 2131231468;
        public static final int drawable8 = 2131231469;
        public static final int drawable9 = 2131231471;
        public static final int drawable10 = 2131231472;
        public static final int drawable11 = 2131231473;
        public static final int drawable12 = 2131231474;

        private Drawable2() {
            // Prevent class instantiation
        }
    }

    /**
     * The fields are not in numeric order. id1 to id14 ascend from a higher start than id15 to
     * id40, and id40 is exactly one below id1, so id15 to id40 followed by id1 to id14 forms one
     * ascending sequence. Code that assumes idN grows with N, for example when sorting or
     * range-checking, gets the wrong answer for this holder.
     */
    public static final class Id {
        public static final int id1 = 2131297066;
        public static final int id2 = 2131297273;
        public static final int id3 = 2131297276;
        public static final int id4 = 2131297277;
        public static final int id5 = 2131297376;
        public static final int id6 = 2131297384;
        public static final int id7 = 2131297410;
        public static final int id8 = 2131297411;
        public static final int id9 = 2131297412;
        public static final int id10 = 2131297415;
        public static final int id11 = 2131297416;
        public static final int id12 = 2131297442;
        public static final int id13 = 2131297443;
        public static final int id14 = 2131297472;
        public static final int id15 = 2131296310;
        public static final int id16 = 2131296321;
        public static final int id17 = 2131296323;
        public static final int id18 = 2131296326;
        public static final int id19 = 2131296332;
        public static final int id20 = 2131296333;
        public static final int id21 = 2131296364;
        public static final int id22 = 2131296385;
        public static final int id23 = 2131296387;
        public static final int id24 = 2131296512;
        public static final int id25 = 2131296555;
        public static final int id26 = 2131296672;
        public static final int id27 = 2131296676;
        public static final int id28 = 2131296710;
        public static final int id29 = 2131296750;
        public static final int id30 = 2131296751;
        public static final int id31 = 2131296792;
        public static final int id32 = 2131296797;
        public static final int id33 = 2131296934;
        public static final int id34 = 2131296946;
        public static final int id35 = 2131296947;
        public static final int id36 = 2131296997;
        public static final int id37 = 2131297060;
        public static final int id38 = 2131297061;
        public static final int id39 = 2131297064;
        public static final int id40 = 2131297065;

        private Id() {
            // Prevent class instantiation
        }
    }

    /**
     * Because this nested class is named Integer, the simple name Integer inside AppResources
     * refers to it and not to java.lang.Integer, so code added in this file must write
     * java.lang.Integer for the boxed type. The int keyword used by the fields is unaffected.
     */
    public static final class Integer {
        public static final int integer1 = 2131361796;
        public static final int integer2 = 2131362070;

        private Integer() {
            // Prevent class instantiation
        }
    }

    /**
     * Fifteen consecutive values, each one above the previous.
     */
    public static final class Layout {
        public static final int layout1 = 2131493065;
        public static final int layout2 = 2131493066;
        public static final int layout3 = 2131493067;
        public static final int layout4 = 2131493068;
        public static final int layout5 = 2131493069;
        public static final int layout6 = 2131493070;
        public static final int layout7 = 2131493071;
        public static final int layout8 = 2131493072;
        public static final int layout9 = 2131493073;
        public static final int layout10 = 2131493074;
        public static final int layout11 = 2131493075;
        public static final int layout12 = 2131493076;
        public static final int layout13 = 2131493077;
        public static final int layout14 = 2131493078;
        public static final int layout15 = 2131493079;

        private Layout() {
            // Prevent class instantiation
        }
    }

    /**
     * Like Integer above, this class shadows java.lang.String throughout AppResources, so any
     * member added in this file that needs text must spell out java.lang.String. It holds a single
     * value.
     */
    public static final class String {
        public static final int string1 = 2131886951;

        private String() {
            // Prevent class instantiation
        }
    }

    /**
     * Thirteen ascending values: style1 to style10 are consecutive, style11 and style12 form a
     * second consecutive pair, and style13 stands alone.
     */
    public static final class Style {
        public static final int style1 = 2131952094;
        public static final int style2 = 2131952095;
        public static final int style3 = 2131952096;
        public static final int style4 = 2131952097;
        public static final int style5 = 2131952098;
        public static final int style6 = 2131952099;
        public static final int style7 = 2131952100;
        public static final int style8 = 2131952101;
        public static final int style9 = 2131952102;
        public static final int style10 = 2131952103;
        public static final int style11 = 2131952460;
        public static final int style12 = 2131952461;
        public static final int style13 = 2131952745;

        private Style() {
            // Prevent class instantiation
        }
    }

    /**
     * Holds seven runs of small index constants and seven int arrays. Each run counts from 0 up to
     * one less than its length, and the run lengths 10, 12, 2, 5, 2, 7 and 7 are the same as the
     * seven array lengths taken in another order. Each constant is therefore a valid position in
     * an array whose size equals its run's length.
     */
    public static final class Styleable {
        /**
         * styleable1 to styleable10 run from 0 to 9, the ten positions of styleableAttrs5. Used
         * with that array, styleable6 (5) selects attr3's value.
         */
        public static final int styleable1 = 0;
        public static final int styleable2 = 1;
        public static final int styleable3 = 2;
        public static final int styleable4 = 3;
        public static final int styleable5 = 4;
        public static final int styleable6 = 5;
        public static final int styleable7 = 6;
        public static final int styleable8 = 7;
        public static final int styleable9 = 8;
        public static final int styleable10 = 9;
        /**
         * styleable11 to styleable22 run from 0 to 11, matching the twelve entries of
         * styleableAttrs6, all of which are below every Attr constant.
         */
        public static final int styleable11 = 0;
        public static final int styleable12 = 1;
        public static final int styleable13 = 2;
        public static final int styleable14 = 3;
        public static final int styleable15 = 4;
        public static final int styleable16 = 5;
        public static final int styleable17 = 6;
        public static final int styleable18 = 7;
        public static final int styleable19 = 8;
        public static final int styleable20 = 9;
        public static final int styleable21 = 10;
        public static final int styleable22 = 11;
        public static final int styleable23 = 0;
        public static final int styleable24 = 1;
        /**
         * styleable25 to styleable29 run from 0 to 4, the five positions of styleableAttrs1. Used
         * with that array, styleable28 (3) selects attr1's value.
         */
        public static final int styleable25 = 0;
        public static final int styleable26 = 1;
        public static final int styleable27 = 2;
        public static final int styleable28 = 3;
        public static final int styleable29 = 4;
        public static final int styleable30 = 0;
        public static final int styleable31 = 1;
        public static final int styleable32 = 0;
        public static final int styleable33 = 1;
        public static final int styleable34 = 2;
        public static final int styleable35 = 3;
        public static final int styleable36 = 4;
        public static final int styleable37 = 5;
        public static final int styleable38 = 6;
        public static final int styleable39 = 0;
        public static final int styleable40 = 1;
        public static final int styleable41 = 2;
        public static final int styleable42 = 3;
        public static final int styleable43 = 4;
        public static final int styleable44 = 5;
        public static final int styleable45 = 6;

        /**
         * Each array mixes numbers below the Attr range with numbers equal to Attr constants. Two
         * entries, 2130969161 here and the last entry of styleableAttrs4, have no named field in
         * Attr. 16843173 opens both this array and styleableAttrs7.
         */
        public static final int[] styleableAttrs1 = { 16843173, 16843551, 16844359, 2130968623, 2130969161 };
        public static final int[] styleableAttrs2 = { 2130969160, 2130969585 };
        public static final int[] styleableAttrs3 = { 16842931, 2130969172, 2130969173, 2130969174, 2130969223, 2130969233, 2130969234 };
        public static final int[] styleableAttrs4 = { 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056 };
        public static final int[] styleableAttrs5 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058, 2130969059, 2130969778 };
        public static final int[] styleableAttrs6 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
        /**
         * As with the arrays above, final fixes only the reference: the elements stay writable,
         * and a write by any caller changes the shared array for every reader.
         */
        public static final int[] styleableAttrs7 = { 16843173, 16844052 };

        private Styleable() {
            // Prevent class instantiation
        }
    }
}
