/*
 * Holds Android resource ids as int constants grouped by resource type, plus the attribute arrays
 * and index constants used to read styled attributes. Each value is a literal, so it stays right
 * only while it matches the resource table packaged with the app. Comparing a hexadecimal name
 * with its value is the quick check. In Styleable, an index constant is a position in its array,
 * not a resource id.
 */
package app.core;

// Resource ids are named after their hexadecimal value.
public final class ResIds {
    /**
     * Only static constants live here, so no instance is needed.
     */
    private ResIds() {}

    /**
     * Attribute ids carry type byte 04 after the 7f package byte: attr_7f04002f is 0x7f04002f,
     * which is 2130968623.
     */
    public static final class Attr {
        public static final int attr_7f04002f = 2130968623;
        public static final int attr_7f0401d8 = 2130969048;
        public static final int attr_7f0401da = 2130969050;
        public static final int attr_7f0401db = 2130969051;
        public static final int attr_7f0401dc = 2130969052;
        public static final int attr_7f0401dd = 2130969053;
        public static final int attr_7f0401de = 2130969054;
        public static final int attr_7f0401df = 2130969055;
        public static final int attr_7f0401e1 = 2130969057;
        public static final int attr_7f0401e2 = 2130969058;
        public static final int attr_7f0401e3 = 2130969059;
        /**
         * attr_7f0404b2 (2130969778) is also the last entry of the attrs_01010532_7f0404b2 array
         * in Styleable.
         */
        public static final int attr_7f0404b2 = 2130969778;

        private Attr() {}
    }

    /**
     * Colour ids use type byte 06: color_7f060273 is 0x7f060273, which is 2131100275.
     */
    public static final class Color2 {
        public static final int color_7f060273 = 2131100275;
        public static final int color_7f060274 = 2131100276;
        public static final int color_7f06029e = 2131100318;
        /**
         * color_7f0602a0 is 2131100320, two past color_7f06029e, matching the hex gap of 2.
         */
        public static final int color_7f0602a0 = 2131100320;

        private Color2() {}
    }

    /**
     * Dimension ids use type byte 07. dimen_7f070061 is 2131165281, and each later constant adds
     * the difference of its hex suffix, so dimen_7f07029b is 2131165851.
     */
    public static final class Dimen {
        public static final int dimen_7f070061 = 2131165281;
        public static final int dimen_7f070062 = 2131165282;
        public static final int dimen_7f070063 = 2131165283;
        public static final int dimen_7f070064 = 2131165284;
        public static final int dimen_7f070065 = 2131165285;
        public static final int dimen_7f070066 = 2131165286;
        public static final int dimen_7f070067 = 2131165287;
        public static final int dimen_7f07029b = 2131165851;
        public static final int dimen_7f07029c = 2131165852;
        public static final int dimen_7f07029d = 2131165853;
        public static final int dimen_7f07029e = 2131165854;
        public static final int dimen_7f07029f = 2131165855;
        public static final int dimen_7f0702a0 = 2131165856;
        public static final int dimen_7f0702a1 = 2131165857;
        public static final int dimen_7f0702a2 = 2131165858;
        public static final int dimen_7f0702a3 = 2131165859;
        public static final int dimen_7f0702a4 = 2131165860;
        public static final int dimen_7f0702a5 = 2131165861;
        public static final int dimen_7f0702a6 = 2131165862;
        public static final int dimen_7f0702a7 = 2131165863;
        public static final int dimen_7f0702a8 = 2131165864;
        public static final int dimen_7f0702a9 = 2131165865;

        private Dimen() {}
    }

    /**
     * Drawable ids use type byte 08. drawable_7f0802e6 is 2131231462, and values jump by the hex
     * gap, so drawable_7f0802ed is 2131231469 and drawable_7f0802ef is 2131231471.
     */
    public static final class Drawable2 {
        public static final int drawable_7f0802e6 = 2131231462;
        public static final int drawable_7f0802e7 = 2131231463;
        public static final int drawable_7f0802e8 = 2131231464;
        public static final int drawable_7f0802e9 = 2131231465;
        public static final int drawable_7f0802ea = 2131231466;
        public static final int drawable_7f0802eb = 2131231467;
        public static final int drawable_7f0802ec = 2131231468;
        public static final int drawable_7f0802ed = 2131231469;
        public static final int drawable_7f0802ef = 2131231471;
        public static final int drawable_7f0802f0 = 2131231472;
        public static final int drawable_7f0802f1 = 2131231473;
        public static final int drawable_7f0802f2 = 2131231474;

        private Drawable2() {}
    }

    /**
     * View ids use type byte 09: id_7f09002f is 2131296303. The declarations are not in numeric
     * order, which does not matter for constants, so look an id up by its name, not its position.
     */
    public static final class Id {
        public static final int id_7f09002f = 2131296303;
        public static final int id_7f090030 = 2131296304;
        public static final int id_7f090031 = 2131296305;
        public static final int id_7f090032 = 2131296306;
        public static final int id_7f090033 = 2131296307;
        public static final int id_7f090034 = 2131296308;
        public static final int id_7f090035 = 2131296309;
        public static final int id_7f090041 = 2131296321;
        public static final int id_7f090043 = 2131296323;
        public static final int id_7f090046 = 2131296326;
        public static final int id_7f09004c = 2131296332;
        public static final int id_7f09004d = 2131296333;
        public static final int id_7f09006c = 2131296364;
        public static final int id_7f090081 = 2131296385;
        public static final int id_7f09012b = 2131296555;
        public static final int id_7f09017a = 2131296634;
        public static final int id_7f0901c6 = 2131296710;
        public static final int id_7f0901ee = 2131296750;
        public static final int id_7f0901ef = 2131296751;
        public static final int id_7f090218 = 2131296792;
        public static final int id_7f09021d = 2131296797;
        public static final int id_7f0902b2 = 2131296946;
        public static final int id_7f0902b3 = 2131296947;
        public static final int id_7f090325 = 2131297061;
        public static final int id_7f090328 = 2131297064;
        public static final int id_7f090329 = 2131297065;
        /**
         * id_7f090015 (2131296277) is the lowest id here. From here to id_7f0904a3 the entries
         * alternate between low 7f0900xx ids and high 7f0903xx or 7f0904xx ids.
         */
        public static final int id_7f090015 = 2131296277;
        public static final int id_7f09032a = 2131297066;
        public static final int id_7f090016 = 2131296278;
        public static final int id_7f0903fc = 2131297276;
        public static final int id_7f090017 = 2131296279;
        public static final int id_7f0903fd = 2131297277;
        public static final int id_7f090018 = 2131296280;
        public static final int id_7f090479 = 2131297401;
        public static final int id_7f090019 = 2131296281;
        public static final int id_7f09047a = 2131297402;
        public static final int id_7f09001a = 2131296282;
        public static final int id_7f09047b = 2131297403;
        public static final int id_7f09001b = 2131296283;
        public static final int id_7f09047c = 2131297404;
        public static final int id_7f09001c = 2131296284;
        public static final int id_7f090480 = 2131297408;
        public static final int id_7f09001d = 2131296285;
        public static final int id_7f090482 = 2131297410;
        public static final int id_7f09001e = 2131296286;
        public static final int id_7f090483 = 2131297411;
        public static final int id_7f09001f = 2131296287;
        public static final int id_7f090484 = 2131297412;
        public static final int id_7f090020 = 2131296288;
        public static final int id_7f090487 = 2131297415;
        public static final int id_7f090021 = 2131296289;
        public static final int id_7f090488 = 2131297416;
        public static final int id_7f090022 = 2131296290;
        public static final int id_7f0904a2 = 2131297442;
        public static final int id_7f090023 = 2131296291;
        public static final int id_7f0904a3 = 2131297443;
        public static final int id_7f090024 = 2131296292;
        public static final int id_7f090025 = 2131296293;
        public static final int id_7f090026 = 2131296294;
        public static final int id_7f090027 = 2131296295;
        public static final int id_7f090028 = 2131296296;
        public static final int id_7f090029 = 2131296297;
        public static final int id_7f09002a = 2131296298;
        public static final int id_7f09002b = 2131296299;
        public static final int id_7f09002c = 2131296300;
        public static final int id_7f09002d = 2131296301;
        public static final int id_7f09002e = 2131296302;

        private Id() {}
    }

    /**
     * Mipmap ids use type byte 0a: mipmap_7f0a0116 is 2131362070.
     */
    public static final class Mipmap {
        public static final int mipmap_7f0a0116 = 2131362070;

        private Mipmap() {}
    }

    /**
     * Layout ids use type byte 0c: layout_7f0c004e is 2131492942, and layout_7f0c00ca is one more
     * than layout_7f0c00c9.
     */
    public static final class Layout {
        public static final int layout_7f0c004e = 2131492942;
        public static final int layout_7f0c00c9 = 2131493065;
        public static final int layout_7f0c00ca = 2131493066;
        public static final int layout_7f0c00d1 = 2131493073;
        public static final int layout_7f0c00d2 = 2131493074;
        public static final int layout_7f0c00d6 = 2131493078;
        public static final int layout_7f0c00d7 = 2131493079;

        private Layout() {}
    }

    /**
     * String ids use type byte 12: string_7f120367 is 2131886951.
     */
    public static final class Str {
        public static final int string_7f120367 = 2131886951;

        private Str() {}
    }

    /**
     * Style ids use type byte 13: style_7f1301de is 2131952094.
     */
    public static final class Style {
        public static final int style_7f1301de = 2131952094;
        public static final int style_7f1301df = 2131952095;
        public static final int style_7f1301e1 = 2131952097;
        public static final int style_7f1301e4 = 2131952100;
        public static final int style_7f1301e6 = 2131952102;
        /**
         * style_7f13034c is 2131952460; its distance from style_7f1301e6 equals the hex gap 0x166,
         * which is 358.
         */
        public static final int style_7f13034c = 2131952460;
        public static final int style_7f13034d = 2131952461;

        private Style() {}
    }

    // Attribute arrays are named after their first and last attribute id;
    // index constants after their array and the attribute they point at.
    public static final class Styleable {
        /**
         * Index constants count from 0 in the order of their array. This one is position 0 of
         * attrs_0101019d_01010513, whose first element 16843165 is 0x0101019d. The 0101 prefix
         * marks ids from the framework package rather than the app's 7f package.
         */
        public static final int attrs_0101019d_01010513_0101019d = 0;
        public static final int attrs_0101019d_01010513_0101019e = 1;
        public static final int attrs_0101019d_01010513_010101a1 = 2;
        public static final int attrs_0101019d_01010513_010101a2 = 3;
        public static final int attrs_0101019d_01010513_010101a3 = 4;
        public static final int attrs_0101019d_01010513_010101a4 = 5;
        public static final int attrs_0101019d_01010513_01010201 = 6;
        public static final int attrs_0101019d_01010513_0101020b = 7;
        public static final int attrs_0101019d_01010513_01010510 = 8;
        public static final int attrs_0101019d_01010513_01010511 = 9;
        public static final int attrs_0101019d_01010513_01010512 = 10;
        /**
         * Index 11 points at the last element, 16844051, which is 0x01010513, the id that ends the
         * array's name.
         */
        public static final int attrs_0101019d_01010513_01010513 = 11;
        public static final int attrs_010101a5_01010514_010101a5 = 0;
        public static final int attrs_010101a5_01010514_01010514 = 1;
        /**
         * A second array also starts with 0x010101a5, so only the last id in the prefix tells
         * attrs_010101a5_7f040249 apart from attrs_010101a5_01010514.
         */
        public static final int attrs_010101a5_7f040249_010101a5 = 0;
        public static final int attrs_010101a5_7f040249_0101031f = 1;
        public static final int attrs_010101a5_7f040249_01010647 = 2;
        /**
         * Index 3 of attrs_010101a5_7f040249 holds 2130968623, the same id as Attr.attr_7f04002f,
         * so both names refer to one attribute.
         */
        public static final int attrs_010101a5_7f040249_7f04002f = 3;
        public static final int attrs_010101a5_7f040249_7f040249 = 4;
        /**
         * The seven indexes 0 to 6 follow the consecutive ids 0x7f0401da to 0x7f0401e0 in
         * attrs_7f0401da_7f0401e0.
         */
        public static final int attrs_7f0401da_7f0401e0_7f0401da = 0;
        public static final int attrs_7f0401da_7f0401e0_7f0401db = 1;
        public static final int attrs_7f0401da_7f0401e0_7f0401dc = 2;
        public static final int attrs_7f0401da_7f0401e0_7f0401dd = 3;
        public static final int attrs_7f0401da_7f0401e0_7f0401de = 4;
        public static final int attrs_7f0401da_7f0401e0_7f0401df = 5;
        public static final int attrs_7f0401da_7f0401e0_7f0401e0 = 6;
        /**
         * This array puts five framework ids before five app ids, and the indexes follow that
         * order, so index 5 is 2130969048, matching Attr.attr_7f0401d8.
         */
        public static final int attrs_01010532_7f0404b2_01010532 = 0;
        public static final int attrs_01010532_7f0404b2_01010533 = 1;
        public static final int attrs_01010532_7f0404b2_0101053f = 2;
        public static final int attrs_01010532_7f0404b2_0101056f = 3;
        public static final int attrs_01010532_7f0404b2_01010570 = 4;
        public static final int attrs_01010532_7f0404b2_7f0401d8 = 5;
        public static final int attrs_01010532_7f0404b2_7f0401e1 = 6;
        public static final int attrs_01010532_7f0404b2_7f0401e2 = 7;
        public static final int attrs_01010532_7f0404b2_7f0401e3 = 8;
        public static final int attrs_01010532_7f0404b2_7f0404b2 = 9;
        /**
         * Each array is in ascending id order, which is the order its index constants assume.
         * Inserting an id would shift every later index, so the constants would have to be
         * renumbered with it.
         */
        public static final int[] attrs_010101a5_7f040249 = {16843173, 16843551, 16844359, 2130968623, 2130969161};
        public static final int[] attrs_7f0401da_7f0401e0 = {
                2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056
        };
        public static final int[] attrs_01010532_7f0404b2 = {
                16844082, 16844083, 16844095, 16844143, 16844144, 2130969048, 2130969057, 2130969058, 2130969059, 2130969778
        };
        /**
         * Twelve framework ids, read through indexes 0 to 11 of the attrs_0101019d_01010513
         * constants.
         */
        public static final int[] attrs_0101019d_01010513 = {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
        };
        /**
         * Two entries: 16843173 (0x010101a5) at index 0 and 16844052 (0x01010514) at index 1.
         */
        public static final int[] attrs_010101a5_01010514 = {16843173, 16844052};

        private Styleable() {}
    }
}
