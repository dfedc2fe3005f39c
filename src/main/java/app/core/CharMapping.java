/*
 * Static helpers that translate characters and key codes. One moves chars into the printable ASCII
 * range and raises lowercase to uppercase, two look codes up in fixed pair tables, and two
 * classify chars.
 */
package app.core;

public class CharMapping {
    private static final int[][] forwardKeyMap = {{29, 65}, {30, 66}, {31, 67}, {32, 68}, {33, 69}, {34, 70},
            {35, 71}, {36, 72}, {37, 73}, {38, 74}, {39, 75}, {40, 76}, {41, 77}, {42, 78}, {43, 79}, {44, 80},
            {45, 81}, {46, 82}, {47, 83}, {48, 84}, {49, 85}, {50, 86}, {51, 87}, {52, 88}, {53, 89}, {54, 90},
            {76, 47}, {59, 65505}, {62, 32}, {67, 65288}, {66, 65293}};
    private static final int[][] reverseKeyMap = {{59, 65505}, {92, 65515}, {67, 65288}, {66, 65293},
            {61, 65289}, {21, 65361}, {22, 65363}, {19, 65362}, {20, 65364}};

    /**
     * Char 165 is first folded to a backslash. Lowercase letters lose 32, so 'a' (97) returns 65,
     * and chars outside space to tilde are logged and returned unchanged.
     */
    public static int toAsciiChar(char c) {
        if (c == 165) {
            c = '\\';
        }
        if (c >= ' ' && c <= 126) {
            return (c >= 'a' && c <= 'z') ? c - ' ' : c;
        }
        AppLogger.error(String.format("Cannot convert char %02X", Integer.valueOf(c)));
        return c;
    }

    /**
     * Returns the partner of the first pair whose first value equals keyCode, so 29 gives 65. A
     * code found in no pair is returned as it is, and mapReverse works the same way on
     * reverseKeyMap.
     */
    public static int mapForward(int keyCode) {
        for (int[] keyEntry : forwardKeyMap) {
            if (keyEntry[0] == keyCode) {
                return keyEntry[1];
            }
        }
        return keyCode;
    }

    public static int mapReverse(int keyCode) {
        for (int[] keyEntry : reverseKeyMap) {
            if (keyEntry[0] == keyCode) {
                return keyEntry[1];
            }
        }
        return keyCode;
    }

    public static boolean isSymbolChar(char c) {
        if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ~!#$%&*()_+|{}<>?\"".indexOf(c) < 0) {
            // Chars outside the first set count as symbols only if they fall in one of two small
            // sets, chosen by whether AgentHelper.mode is 17.
            if (AgentHelper.mode == 17) {
                return "'=`".indexOf(c) >= 0;
            }
            return ":@^".indexOf(c) >= 0;
        }
        return true;
    }

    public static boolean isPrintable(char c) {
        return (c >= ' ' && c <= '~') || c == 165;
    }
}
