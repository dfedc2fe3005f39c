package app.core;

import java.util.HashMap;

/**
 * Singleton mapper from typed characters to key codes and from those codes to a second code table.
 * It holds no per-call state.
 */
public final class KeyCodeMapper {
   @NotNull
   public static final KeyCodeMapper INSTANCE = new KeyCodeMapper();
   // Translates one key code into another
   @NotNull
   private static final HashMap<Integer, Integer> codeByKey;

   private KeyCodeMapper() {
   }

   // Key code for a typed character, 0 when the character has no mapping
   public final int toCode(char c) {
      // Letters match in either case, so 'c' and 'C' both give 31. The letters a to z run from 29
      // to 54 in order, so 'c' is 29 + 2.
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
         // Callers must treat 0 as "no key". 0 is not a key of codeByKey, so getCode(toCode(c)) is
         // also 0 for such a character.
         code = 0;
      }

      return code;
   }

   /**
    * Chained with toCode: 'a' gives 29, and getCode(29) gives 100. A null or unknown key gives 0
    * rather than null.
    */
   public final int getCode(@MaybeNull Integer key) {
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
      // True only for the char values listed here and in the switch and if below. 41, 93 and 125
      // are the ASCII ')', ']' and '}'.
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
      // This set includes 165, 8361 and 12429, the same chars toCode special-cases. '.', ',', '-'
      // and '/' are not symbols here, even though isBasicChar accepts them.
      if (c != 33 && c != '#' && c != '$' && c != 37 && c != 124 && c != 123 && c != 125 && c != '<' && c != '>' && c != 63 && c != 61 && c != 92 && c != 165 && c != '~' && c != '@' && c != 94 && c != 38 && c != '*' && c != 40 && c != 41 && c != 95 && c != 43 && c != 58 && c != 96 && c != '\'' && c != '"' && c != 8361 && c != 12429 && c != 91 && c != 93 && c != 59) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public final boolean isUpperLetter(char c) {
      boolean result;
      // Only ASCII A to Z count; other upper-case letters return false.
      if (c == 'A' || c == 'B' || c == 'C' || c == 'D' || c == 'E' || c == 'F' || c == 'G' || c == 'H' || c == 'I' || c == 'J' || c == 'K' || c == 'L' || c == 'M' || c == 'N' || c == 'O' || c == 'P' || c == 'Q' || c == 'R' || c == 'S' || c == 'T' || c == 'U' || c == 'V' || c == 'W' || c == 'X' || c == 'Y' || c == 'Z') {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isBasicChar(char c) {
      boolean result;
      // Upper-casing first lets a to z pass the letter test without listing lower case.
      char upper = Character.toUpperCase(c);
      if (upper == 'A' || upper == 'B' || upper == 'C' || upper == 'D' || upper == 'E' || upper == 'F' || upper == 'G' || upper == 'H' || upper == 'I' || upper == 'J' || upper == 'K' || upper == 'L' || upper == 'M' || upper == 'N' || upper == 'O' || upper == 'P' || upper == 'Q' || upper == 'R' || upper == 'S' || upper == 'T' || upper == 'U' || upper == 'V' || upper == 'W' || upper == 'X' || upper == 'Y' || upper == 'Z') {
         result = true;
      } else if (upper != '1' && upper != '2' && upper != '3' && upper != '4' && upper != '5' && upper != '6' && upper != '7' && upper != '8' && upper != '9' && upper != '0' && upper != ' ' && upper != '.' && upper != '-' && upper != '/' && upper != ',') {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   static {
      // Keys are the toCode results plus further codes, each pair being key then value. For
      // example, 54 ('z') maps to 125 and 7 ('0') to 135.
      Pair[] pairs = new Pair[]{
         TuplesKt.a(29, 100), TuplesKt.a(30, 101), TuplesKt.a(31, 102), TuplesKt.a(32, 103), TuplesKt.a(33, 104),
         TuplesKt.a(34, 105), TuplesKt.a(35, 106), TuplesKt.a(36, 107), TuplesKt.a(37, 108), TuplesKt.a(38, 109),
         TuplesKt.a(39, 110), TuplesKt.a(40, 111), TuplesKt.a(41, 112), TuplesKt.a(42, 113), TuplesKt.a(43, 114),
         TuplesKt.a(44, 115), TuplesKt.a(45, 116), TuplesKt.a(46, 117), TuplesKt.a(47, 118), TuplesKt.a(48, 119),
         TuplesKt.a(49, 120), TuplesKt.a(50, 121), TuplesKt.a(51, 122), TuplesKt.a(52, 123), TuplesKt.a(53, 124),
         TuplesKt.a(54, 125), TuplesKt.a(8, 126), TuplesKt.a(9, 127), TuplesKt.a(10, 128), TuplesKt.a(11, 129),
         TuplesKt.a(12, 130), TuplesKt.a(13, 131), TuplesKt.a(14, 132), TuplesKt.a(15, 133), TuplesKt.a(16, 134),
         TuplesKt.a(7, 135), TuplesKt.a(68, 136), TuplesKt.a(69, 137), TuplesKt.a(70, 138), TuplesKt.a(71, 139),
         TuplesKt.a(72, 140), TuplesKt.a(73, 141), TuplesKt.a(74, 142), TuplesKt.a(75, 143), TuplesKt.a(55, 144),
         TuplesKt.a(56, 145), TuplesKt.a(76, 146), TuplesKt.a(61, 147), TuplesKt.a(115, 148), TuplesKt.a(59, 149),
         TuplesKt.a(113, 150), TuplesKt.a(57, 151), TuplesKt.a(117, 152), TuplesKt.a(62, 153), TuplesKt.a(118, 154),
         TuplesKt.a(58, 155), TuplesKt.a(114, 156), TuplesKt.a(60, 157), TuplesKt.a(66, 158), TuplesKt.a(67, 159),
         TuplesKt.a(119, 160), TuplesKt.a(204, 201), TuplesKt.a(218, 202), TuplesKt.a(216, 203), TuplesKt.a(217, 204),
         TuplesKt.a(211, 206), TuplesKt.a(211, 207), TuplesKt.a(95, 208), TuplesKt.a(111, 300), TuplesKt.a(131, 301),
         TuplesKt.a(132, 302), TuplesKt.a(133, 303), TuplesKt.a(134, 304), TuplesKt.a(135, 305), TuplesKt.a(136, 306),
         TuplesKt.a(137, 307), TuplesKt.a(138, 308), TuplesKt.a(139, 309), TuplesKt.a(140, 310), TuplesKt.a(141, 311),
         TuplesKt.a(142, 312), TuplesKt.a(120, 321), TuplesKt.a(116, 322), TuplesKt.a(121, 323), TuplesKt.a(143, 400),
         TuplesKt.a(144, 401), TuplesKt.a(145, 402), TuplesKt.a(146, 403), TuplesKt.a(147, 404), TuplesKt.a(148, 405),
         TuplesKt.a(149, 406), TuplesKt.a(150, 407), TuplesKt.a(151, 408), TuplesKt.a(152, 409), TuplesKt.a(153, 410),
         TuplesKt.a(160, 411), TuplesKt.a(158, 412), TuplesKt.a(157, 413), TuplesKt.a(156, 414), TuplesKt.a(155, 415),
         TuplesKt.a(154, 416), TuplesKt.a(161, 417), TuplesKt.a(159, 450), TuplesKt.a(124, 500), TuplesKt.a(122, 501),
         TuplesKt.a(92, 502), TuplesKt.a(93, 503), TuplesKt.a(123, 504), TuplesKt.a(112, 505), TuplesKt.a(21, 600),
         TuplesKt.a(22, 601), TuplesKt.a(20, 602), TuplesKt.a(19, 603), TuplesKt.a(216, 203), TuplesKt.a(217, 204)
      };
      // Filled once in the static initializer; getCode only reads it afterwards.
      codeByKey = MapsKt.M(pairs);
   }
}
