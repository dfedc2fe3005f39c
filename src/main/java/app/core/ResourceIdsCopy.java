/*
 * The same holders, names and values as ResourceIds2, with each nested class suffixed Copy and the
 * holders declared in alphabetical order. Callers see only the values, so an edit made in one
 * class but not the other makes the two disagree. Comparing them group by group confirms they
 * still match.
 */
package app.core;

public final class ResourceIdsCopy {
   /**
    * The private constructor means no instance is ever created; each nested holder does the same.
    */
   private ResourceIdsCopy() {
   }

   /**
    * The same twelve values as AttrIds, in the same order. attrIdC to attrIdH are consecutive, and
    * attrIdL stands far above the rest.
    */
   public static final class AttrIdsCopy {
      public static final int attrIdA = 2130968623;
      public static final int attrIdB = 2130969048;
      public static final int attrIdC = 2130969050;
      public static final int attrIdD = 2130969051;
      public static final int attrIdE = 2130969052;
      public static final int attrIdF = 2130969053;
      public static final int attrIdG = 2130969054;
      public static final int attrIdH = 2130969055;
      public static final int attrIdI = 2130969057;
      public static final int attrIdJ = 2130969058;
      public static final int attrIdK = 2130969059;
      public static final int attrIdL = 2130969778;

      private AttrIdsCopy() {
      }
   }

   /**
    * Four ascending boolean ids: A and B adjacent, C and D two apart.
    */
   public static final class BoolIdsCopy {
      public static final int boolIdA = 2131100275;
      public static final int boolIdB = 2131100276;
      public static final int boolIdC = 2131100318;
      public static final int boolIdD = 2131100320;

      private BoolIdsCopy() {
      }
   }

   /**
    * Declared ahead of the drawables here, although its value exceeds every view id.
    */
   public static final class ButtonIdsCopy {
      public static final int buttonIdA = 2131362070;

      private ButtonIdsCopy() {
      }
   }

   /**
    * drawableIdH and drawableIdI are two apart; every other pair of neighbours differs by one.
    */
   public static final class DrawableIdsCopy {
      public static final int drawableIdA = 2131231462;
      public static final int drawableIdB = 2131231463;
      public static final int drawableIdC = 2131231464;
      public static final int drawableIdD = 2131231465;
      public static final int drawableIdE = 2131231466;
      public static final int drawableIdF = 2131231467;
      public static final int drawableIdG = 2131231468;
      public static final int drawableIdH = 2131231469;
      public static final int drawableIdI = 2131231471;
      public static final int drawableIdJ = 2131231472;
      public static final int drawableIdK = 2131231473;
      public static final int drawableIdL = 2131231474;

      private DrawableIdsCopy() {
      }
   }

   /**
    * Three consecutive pairs: A and B, C and D, E and F.
    */
   public static final class LayoutIdsCopy {
      public static final int layoutIdA = 2131493065;
      public static final int layoutIdB = 2131493066;
      public static final int layoutIdC = 2131493073;
      public static final int layoutIdD = 2131493074;
      public static final int layoutIdE = 2131493078;
      public static final int layoutIdF = 2131493079;

      private LayoutIdsCopy() {
      }
   }

   /**
    * Runs A to G and H to V are each consecutive, with a large break between G and H.
    */
   public static final class MipmapIdsCopy {
      public static final int mipmapIdA = 2131165281;
      public static final int mipmapIdB = 2131165282;
      public static final int mipmapIdC = 2131165283;
      public static final int mipmapIdD = 2131165284;
      public static final int mipmapIdE = 2131165285;
      public static final int mipmapIdF = 2131165286;
      public static final int mipmapIdG = 2131165287;
      public static final int mipmapIdH = 2131165851;
      public static final int mipmapIdI = 2131165852;
      public static final int mipmapIdJ = 2131165853;
      public static final int mipmapIdK = 2131165854;
      public static final int mipmapIdL = 2131165855;
      public static final int mipmapIdM = 2131165856;
      public static final int mipmapIdN = 2131165857;
      public static final int mipmapIdO = 2131165858;
      public static final int mipmapIdP = 2131165859;
      public static final int mipmapIdQ = 2131165860;
      public static final int mipmapIdR = 2131165861;
      public static final int mipmapIdS = 2131165862;
      public static final int mipmapIdT = 2131165863;
      public static final int mipmapIdU = 2131165864;
      public static final int mipmapIdV = 2131165865;

      private MipmapIdsCopy() {
      }
   }

   public static final class StringIdsCopy {
      public static final int stringIdA = 2131886951;

      private StringIdsCopy() {
      }
   }

   /**
    * styleIdF and styleIdG are a consecutive pair well above styleIdA to styleIdE.
    */
   public static final class StyleIdsCopy {
      public static final int styleIdA = 2131952094;
      public static final int styleIdB = 2131952095;
      public static final int styleIdC = 2131952097;
      public static final int styleIdD = 2131952100;
      public static final int styleIdE = 2131952102;
      public static final int styleIdF = 2131952460;
      public static final int styleIdG = 2131952461;

      private StyleIdsCopy() {
      }
   }

   /**
    * All slot constants come first, then each array followed by its index constants. The values,
    * not the placement, tie a constant to an array.
    */
   public static final class StyleableIdsCopy {
      /**
       * Three slot runs restart at 0 and end at 4, 6 and 9, matching arrays of five, seven and ten
       * entries.
       */
      public static final int styleableSlotB = 0;
      public static final int styleableSlotC = 1;
      public static final int styleableSlotD = 2;
      public static final int styleableSlotE = 3;
      public static final int styleableSlotF = 4;
      public static final int styleableSlotH = 0;
      public static final int styleableSlotI = 1;
      public static final int styleableSlotJ = 2;
      public static final int styleableSlotK = 3;
      public static final int styleableSlotL = 4;
      public static final int styleableSlotM = 5;
      public static final int styleableSlotN = 6;
      public static final int styleableSlotP = 0;
      public static final int styleableSlotQ = 1;
      public static final int styleableSlotR = 2;
      public static final int styleableSlotS = 3;
      public static final int styleableSlotT = 4;
      public static final int styleableSlotU = 5;
      public static final int styleableSlotV = 6;
      public static final int styleableSlotW = 7;
      public static final int styleableSlotX = 8;
      public static final int styleableSlotY = 9;
      /**
       * Five ascending entries; the fourth equals attrIdA.
       */
      public static final int[] styleableAttrsA = new int[]{
            16843173,
            16843551,
            16844359,
            2130968623,
            2130969161
      };
      /**
       * Index constants A to L cover 0 to 11 across the class, the twelve positions of
       * styleableAttrsZ.
       */
      public static final int styleableIndexA = 0;
      public static final int styleableIndexB = 1;
      public static final int styleableIndexC = 2;
      public static final int styleableIndexD = 3;
      public static final int styleableIndexE = 4;
      /**
       * attrIdC through attrIdH, then one value with no AttrIdsCopy constant.
       */
      public static final int[] styleableAttrsG = new int[]{
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056
      };
      public static final int styleableIndexF = 5;
      public static final int styleableIndexG = 6;
      /**
       * Ten ascending entries; the last five are attrIdB, attrIdI, attrIdJ, attrIdK and attrIdL.
       */
      public static final int[] styleableAttrsO = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969048,
            2130969057,
            2130969058,
            2130969059,
            2130969778
      };
      public static final int styleableIndexH = 7;
      public static final int styleableIndexI = 8;
      public static final int styleableIndexJ = 9;
      public static final int styleableIndexK = 10;
      public static final int styleableIndexL = 11;
      /**
       * Twelve ascending values, none of them defined in AttrIdsCopy.
       */
      public static final int[] styleableAttrsZ = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
      };
      /**
       * Declared before styleableAttrsM, but 0 and 1 are exactly the positions of that two-entry
       * array.
       */
      public static final int styleableIndexN = 0;
      public static final int styleableIndexO = 1;
      /**
       * Shares its first value with styleableAttrsA.
       */
      public static final int[] styleableAttrsM = new int[]{16843173, 16844052};

      private StyleableIdsCopy() {
      }
   }

   /**
    * Declaration order here does not follow value order.
    */
   public static final class ViewIdsCopy {
      /**
       * These two constants hold the largest view ids in the group.
       */
      public static final int viewIdUpperA = 2131297442;
      public static final int viewIdUpperB = 2131297443;

      /**
       * Declared first among the lettered ids, yet its value still lies between viewIdJ and
       * viewIdL.
       */
      public static final int viewIdK = 2131296751;
      public static final int viewIdA = 2131296321;
      public static final int viewIdB = 2131296323;
      public static final int viewIdC = 2131296326;
      public static final int viewIdD = 2131296332;
      public static final int viewIdE = 2131296333;
      public static final int viewIdF = 2131296364;
      public static final int viewIdG = 2131296385;
      public static final int viewIdH = 2131296555;
      public static final int viewIdI = 2131296710;
      public static final int viewIdJ = 2131296750;
      public static final int viewIdL = 2131296792;
      public static final int viewIdM = 2131296797;
      public static final int viewIdN = 2131296946;
      public static final int viewIdO = 2131296947;
      public static final int viewIdP = 2131297061;
      public static final int viewIdQ = 2131297064;
      public static final int viewIdR = 2131297065;
      public static final int viewIdS = 2131297066;
      public static final int viewIdT = 2131297276;
      public static final int viewIdU = 2131297277;
      public static final int viewIdV = 2131297410;
      public static final int viewIdW = 2131297411;
      public static final int viewIdX = 2131297412;
      public static final int viewIdY = 2131297415;
      public static final int viewIdZ = 2131297416;

      private ViewIdsCopy() {
      }
   }
}
