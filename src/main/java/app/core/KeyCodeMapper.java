/*
 * Converts typed characters into integer codes in two steps: toCode picks a code through a chain
 * of character comparisons, and getCode translates that code through the static codeByKey table,
 * which the static initializer builds once. For example 'a' gives 29, and getCode(29) gives 100.
 * The other predicates classify single characters against fixed lists and share no state. Callers
 * use the one INSTANCE, because the constructor is private.
 */
package app.core;

import java.util.HashMap;

import androidx.annotation.Nullable;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import org.jetbrains.annotations.NotNull;

public final class KeyCodeMapper {
   /**
    * Shared instance; the private constructor keeps other code from creating more.
    */
   @NotNull
   public static final KeyCodeMapper INSTANCE = new KeyCodeMapper();
   // Translates one key code into another
   @NotNull
   private static final HashMap<Integer, Integer> codeByKey;

   private KeyCodeMapper() {
   }

   // Key code for a typed character, 0 when the character has no mapping
   public final int toCode(char c) {
      // Upper and lower case of a letter share one code, and the letters run consecutively, so 'c'
      // and 'C' both give 31, which is 29 plus 2; the digits '1' to '9' give 8 to 16, while '0'
      // comes before them at 7.
      int code;
      if (c == 'a' || c == 'A') {
         code = 29;
      } else if (c == 'b' || c == 'B') {
         code = 30;
      } else if (c == 'c' || c == 'C') {
         code = 31;
      } else if (c == 'd' || c == 'D') {
         code = 32;
      } else if (c == 'e' || c == 'E') {
         code = 33;
      } else if (c == 'f' || c == 'F') {
         code = 34;
      } else if (c == 'g' || c == 'G') {
         code = 35;
      } else if (c == 'h' || c == 'H') {
         code = 36;
      } else if (c == 'i' || c == 'I') {
         code = 37;
      } else if (c == 'j' || c == 'J') {
         code = 38;
      } else if (c == 'k' || c == 'K') {
         code = 39;
      } else if (c == 'l' || c == 'L') {
         code = 40;
      } else if (c == 'm' || c == 'M') {
         code = 41;
      } else if (c == 'n' || c == 'N') {
         code = 42;
      } else if (c == 'o' || c == 'O') {
         code = 43;
      } else if (c == 'p' || c == 'P') {
         code = 44;
      } else if (c == 'q' || c == 'Q') {
         code = 45;
      } else if (c == 'r' || c == 'R') {
         code = 46;
      } else if (c == 's' || c == 'S') {
         code = 47;
      } else if (c == 't' || c == 'T') {
         code = 48;
      } else if (c == 'u' || c == 'U') {
         code = 49;
      } else if (c == 'v' || c == 'V') {
         code = 50;
      } else if (c == 'w' || c == 'W') {
         code = 51;
      } else if (c == 'x' || c == 'X') {
         code = 52;
      } else if (c == 'y' || c == 'Y') {
         code = 53;
      } else if (c == 'z' || c == 'Z') {
         code = 54;
      } else if (c == '1') {
         code = 8;
      } else if (c == '2') {
         code = 9;
      } else if (c == '3') {
         code = 10;
      } else if (c == '4') {
         code = 11;
      } else if (c == '5') {
         code = 12;
      } else if (c == '6') {
         code = 13;
      } else if (c == '7') {
         code = 14;
      } else if (c == '8') {
         code = 15;
      } else if (c == '9') {
         code = 16;
      } else if (c == '0') {
         code = 7;
      } else if (c == ' ') {
         code = 62;
      } else if (c == '.') {
         code = 56;
      } else if (c == '-') {
         code = 69;
      } else if (c == ';') {
         code = 74;
      } else if (c == '/') {
         code = 76;
      } else if (c == ',') {
         code = 55;
      } else if (c == '=') {
         code = 70;
      } else if (c == '[') {
         code = 71;
      } else if (c == ']') {
         code = 72;
      } else if (c == '\\' || c == '\u20a9') {
         code = 73;
      } else if (c == '\u00a5') {
         code = 216;
      } else if (c == '\u308d') {
         code = 217;
      } else {
         // Any unlisted character, including non-ASCII letters, yields 0; 0 is not a key in
         // codeByKey, so getCode(toCode(c)) is also 0 for such characters.
         code = 0;
      }

      return code;
   }

   /**
    * Falls back to 0 when the table has no entry for the key, and a null key also ends at 0
    * because the table holds no null key; no value in the table is 0, so 0 always means no
    * mapping.
    */
   public final int getCode(@Nullable Integer key) {
      Integer code = codeByKey.get(key);
      int result;
      if (code != null) {
         result = code;
      } else {
         result = 0;
      }

      return result;
   }

   public final boolean isClosingBracket(char c) {
      boolean result;
      // True when c belongs to one fixed set of closing characters; the set is split across the
      // first condition, the switch cases and the last condition, and all three parts give true in
      // the same way. For example U+2769 reaches the switch and gives true, while 'a' fails all
      // three parts and gives false.
      if (c != 12305 && c != 125 && c != 12299 && c != 41 && c != 12303 && c != 93 && c != 12297 && c != 12301 && c != 12309 && c != 65289 && c != 65373 && c != 65341 && c != '\u00bb' && c != '\u2019' && c != '\u201d' && c != '\u203a') {
         switch(c) {
         case '\u2769':
         case '\u276b':
         case '\u276d':
         case '\u276f':
         case '\u2771':
         case '\u2773':
         case '\u2775':
            result = true;
            break;
         default:
            if (c == '\u2986' || c == '\u3017' || c == '\u3019' || c == '\u301e' || c == '\ufd3f' || c == '\ufe5a' || c == '\ufe5c' || c == '\ufe5e' || c == '\uff63') {
               return true;
            }

            result = false;
         }
      } else {
         result = true;
      }

      return result;
   }

   public final boolean isSymbol(char c) {
      boolean result;
      // True only for the listed punctuation. None of the characters that isBasicChar accepts is
      // in this list, and 165, 8361 and 12429 are the same characters that toCode handles as
      // U+00A5, U+20A9 and U+308D.
      if (c != 33 && c != '#' && c != '$' && c != 37 && c != 124 && c != 123 && c != 125 && c != '<' && c != '>' && c != 63 && c != 61 && c != 92 && c != 165 && c != '~' && c != '@' && c != 94 && c != 38 && c != '*' && c != 40 && c != 41 && c != 95 && c != 43 && c != 58 && c != 96 && c != '\'' && c != '"' && c != 8361 && c != 12429 && c != 91 && c != 93 && c != 59) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public final boolean isUpperLetter(char c) {
      boolean result;
      // Only the ASCII capitals A to Z count; unlike isBasicChar there is no case conversion, so
      // 'a' gives false.
      if (c == 'A' || c == 'B' || c == 'C' || c == 'D' || c == 'E' || c == 'F' || c == 'G' || c == 'H' || c == 'I' || c == 'J' || c == 'K' || c == 'L' || c == 'M' || c == 'N' || c == 'O' || c == 'P' || c == 'Q' || c == 'R' || c == 'S' || c == 'T' || c == 'U' || c == 'V' || c == 'W' || c == 'X' || c == 'Y' || c == 'Z') {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isBasicChar(char c) {
      boolean result;
      // Upper-casing first lets one list of capitals cover both cases, and digits and punctuation
      // pass through unchanged. Character.toUpperCase also maps a few non-ASCII letters onto A to
      // Z, such as U+0131 onto 'I', so those count as basic as well.
      char upper = Character.toUpperCase(c);
      if (upper == 'A' || upper == 'B' || upper == 'C' || upper == 'D' || upper == 'E' || upper == 'F' || upper == 'G' || upper == 'H' || upper == 'I' || upper == 'J' || upper == 'K' || upper == 'L' || upper == 'M' || upper == 'N' || upper == 'O' || upper == 'P' || upper == 'Q' || upper == 'R' || upper == 'S' || upper == 'T' || upper == 'U' || upper == 'V' || upper == 'W' || upper == 'X' || upper == 'Y' || upper == 'Z') {
         result = true;
      } else if (upper != '1' && upper != '2' && upper != '3' && upper != '4' && upper != '5' && upper != '6' && upper != '7' && upper != '8' && upper != '9' && upper != '0' && upper != ' ' && upper != '.' && upper != '-' && upper != '/' && upper != ',') {
         // Digits, space, '.', '-', '/' and ',' are basic too; every ASCII character accepted here
         // has a nonzero toCode.
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   static {
      // Each pair is key then value, so '0' goes to 7 and then to 135. When a key repeats, the
      // later pair replaces the earlier one, so 211 ends up mapped to 207; the repeated 216 and
      // 217 pairs carry the same values and change nothing.
      Pair[] pairs = new Pair[]{
         TuplesKt.to(29, 100), TuplesKt.to(30, 101), TuplesKt.to(31, 102), TuplesKt.to(32, 103), TuplesKt.to(33, 104),
         TuplesKt.to(34, 105), TuplesKt.to(35, 106), TuplesKt.to(36, 107), TuplesKt.to(37, 108), TuplesKt.to(38, 109),
         TuplesKt.to(39, 110), TuplesKt.to(40, 111), TuplesKt.to(41, 112), TuplesKt.to(42, 113), TuplesKt.to(43, 114),
         TuplesKt.to(44, 115), TuplesKt.to(45, 116), TuplesKt.to(46, 117), TuplesKt.to(47, 118), TuplesKt.to(48, 119),
         TuplesKt.to(49, 120), TuplesKt.to(50, 121), TuplesKt.to(51, 122), TuplesKt.to(52, 123), TuplesKt.to(53, 124),
         TuplesKt.to(54, 125), TuplesKt.to(8, 126), TuplesKt.to(9, 127), TuplesKt.to(10, 128), TuplesKt.to(11, 129),
         TuplesKt.to(12, 130), TuplesKt.to(13, 131), TuplesKt.to(14, 132), TuplesKt.to(15, 133), TuplesKt.to(16, 134),
         TuplesKt.to(7, 135), TuplesKt.to(68, 136), TuplesKt.to(69, 137), TuplesKt.to(70, 138), TuplesKt.to(71, 139),
         TuplesKt.to(72, 140), TuplesKt.to(73, 141), TuplesKt.to(74, 142), TuplesKt.to(75, 143), TuplesKt.to(55, 144),
         TuplesKt.to(56, 145), TuplesKt.to(76, 146), TuplesKt.to(61, 147), TuplesKt.to(115, 148), TuplesKt.to(59, 149),
         TuplesKt.to(113, 150), TuplesKt.to(57, 151), TuplesKt.to(117, 152), TuplesKt.to(62, 153), TuplesKt.to(118, 154),
         TuplesKt.to(58, 155), TuplesKt.to(114, 156), TuplesKt.to(60, 157), TuplesKt.to(66, 158), TuplesKt.to(67, 159),
         TuplesKt.to(119, 160), TuplesKt.to(204, 201), TuplesKt.to(218, 202), TuplesKt.to(216, 203), TuplesKt.to(217, 204),
         TuplesKt.to(211, 206), TuplesKt.to(211, 207), TuplesKt.to(95, 208), TuplesKt.to(111, 300), TuplesKt.to(131, 301),
         TuplesKt.to(132, 302), TuplesKt.to(133, 303), TuplesKt.to(134, 304), TuplesKt.to(135, 305), TuplesKt.to(136, 306),
         TuplesKt.to(137, 307), TuplesKt.to(138, 308), TuplesKt.to(139, 309), TuplesKt.to(140, 310), TuplesKt.to(141, 311),
         TuplesKt.to(142, 312), TuplesKt.to(120, 321), TuplesKt.to(116, 322), TuplesKt.to(121, 323), TuplesKt.to(143, 400),
         TuplesKt.to(144, 401), TuplesKt.to(145, 402), TuplesKt.to(146, 403), TuplesKt.to(147, 404), TuplesKt.to(148, 405),
         TuplesKt.to(149, 406), TuplesKt.to(150, 407), TuplesKt.to(151, 408), TuplesKt.to(152, 409), TuplesKt.to(153, 410),
         TuplesKt.to(160, 411), TuplesKt.to(158, 412), TuplesKt.to(157, 413), TuplesKt.to(156, 414), TuplesKt.to(155, 415),
         TuplesKt.to(154, 416), TuplesKt.to(161, 417), TuplesKt.to(159, 450), TuplesKt.to(124, 500), TuplesKt.to(122, 501),
         TuplesKt.to(92, 502), TuplesKt.to(93, 503), TuplesKt.to(123, 504), TuplesKt.to(112, 505), TuplesKt.to(21, 600),
         TuplesKt.to(22, 601), TuplesKt.to(20, 602), TuplesKt.to(19, 603), TuplesKt.to(216, 203), TuplesKt.to(217, 204)
      };
      // hashMapOf inserts the pairs in array order, which is why the later duplicate wins.
      codeByKey = MapsKt.hashMapOf(pairs);
   }
}
