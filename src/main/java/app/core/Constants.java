/*
 * Holds int constants only, with no methods or state. Each is a static final int with a constant
 * initializer, so Java copies its value into every class that uses it, and a changed value takes
 * effect only after those classes are recompiled. Values repeat across prefixes, so a bare number
 * does not reveal which group it came from.
 */
package app.core;

public class Constants {
    /**
     * Every FLAG_ constant, from FLAG_1 to FLAG_524288, has exactly one bit set, together covering
     * bits 0 through 19, so they can be OR'd into one int and tested with & without overlap; here
     * 1 << 13 is 8192.
     */
    public static final int FLAG_8192 = 1 << 13;
    /**
     * SWITCH_0 and SWITCH_1 reuse 0 and 1 like OPTION_, TOGGLE_ and several other groups, so only
     * the constant's name tells these groups apart.
     */
    public static final int SWITCH_0 = 0;
    public static final int CHANNEL_5 = 5;
    public static final int KEY_6 = 6;
    public static final int SOURCE_3 = 3;
    /**
     * ITEM_0 through ITEM_17 form an unbroken run even though they are declared out of order;
     * declaration order has no effect on the values.
     */
    public static final int ITEM_14 = 14;
    public static final int FLAG_16384 = 1 << 14;
    public static final int SWITCH_1 = 1;
    public static final int CHANNEL_20 = 20;
    public static final int KEY_7 = 7;
    public static final int SOURCE_4 = 4;
    public static final int ITEM_15 = 15;
    public static final int FLAG_32768 = 1 << 15;
    public static final int STATE_0 = 0;
    public static final int CHANNEL_21 = 21;
    public static final int KEY_8 = 8;
    public static final int SOURCE_5 = 5;
    public static final int ITEM_16 = 16;
    public static final int FLAG_65536 = 1 << 16;
    public static final int STATE_1 = 1;
    public static final int OPTION_0 = 0;
    public static final int KEY_9 = 9;
    public static final int TARGET_0 = 0;
    public static final int ITEM_17 = 17;
    public static final int FLAG_131072 = 1 << 17;
    public static final int STATE_2 = 2;
    public static final int OPTION_1 = 1;
    public static final int KEY_10 = 10;
    public static final int TARGET_1 = 1;
    public static final int FORMAT_0 = 0;
    public static final int FLAG_262144 = 1 << 18;
    public static final int STATE_3 = 3;
    public static final int OPTION_2 = 2;
    public static final int KEY_11 = 11;
    public static final int TARGET_2 = 2;
    public static final int FORMAT_1 = 1;
    public static final int FLAG_524288 = 1 << 19;
    public static final int STATE_4 = 4;
    public static final int OPTION_3 = 3;
    public static final int KEY_12 = 12;
    public static final int TARGET_3 = 3;
    /**
     * FORMAT_ values are 0, 1, 5, 6 and 10, so 2 to 4 and 7 to 9 belong to no FORMAT_ constant.
     */
    public static final int FORMAT_5 = 5;
    public static final int NUMBER_5 = 5;
    public static final int STATE_5 = 5;
    public static final int TOGGLE_0 = 0;
    public static final int KEY_13 = 13;
    public static final int TARGET_4 = 4;
    public static final int FORMAT_6 = 6;
    public static final int CODE_200 = 200;
    public static final int STATE_6 = 6;
    public static final int TOGGLE_1 = 1;
    /**
     * KEY_13_B has the same value as KEY_13, so a switch cannot use both as case labels and an
     * equality check cannot tell them apart.
     */
    public static final int KEY_13_B = 13;
    public static final int DIRECTION_0 = 0;
    public static final int FORMAT_10 = 10;
    /**
     * CODE_200_B and CODE_200_C both equal CODE_200; the same holds for CODE_213_B, PRIORITY_5_B,
     * RESULT_100_B and RESULT_150_B against their unsuffixed names.
     */
    public static final int CODE_200_B = 200;
    public static final int STATE_7 = 7;
    public static final int BASE_0 = 0;
    public static final int KEY_14 = 14;
    public static final int DIRECTION_1 = 1;
    public static final int ERROR_0 = 0;
    public static final int CODE_200_C = 200;
    public static final int MODE_0 = 0;
    public static final int EVENT_0 = 0;
    public static final int KEY_15 = 15;
    public static final int DIRECTION_2 = 2;
    public static final int ERROR_1 = 1;
    /**
     * CODE_ values run without gaps from 200 to 223, then continue sparsely at 226, 227, 228, 231,
     * 236, 239, 242 and 243.
     */
    public static final int CODE_201 = 201;
    public static final int MODE_1 = 1;
    public static final int EVENT_1 = 1;
    public static final int KEY_16 = 16;
    public static final int CATEGORY_0 = 0;
    public static final int ERROR_2 = 2;
    public static final int CODE_202 = 202;
    public static final int MODE_2 = 2;
    public static final int EVENT_2 = 2;
    public static final int SLOT_0 = 0;
    public static final int CATEGORY_1 = 1;
    public static final int ERROR_3 = 3;
    public static final int CODE_203 = 203;
    public static final int MODE_3 = 3;
    public static final int EVENT_3 = 3;
    public static final int SLOT_1 = 1;
    public static final int CATEGORY_2 = 2;
    public static final int ERROR_4 = 4;
    public static final int CODE_204 = 204;
    public static final int LEVEL_0 = 0;
    public static final int EVENT_4 = 4;
    public static final int SLOT_2 = 2;
    public static final int CATEGORY_3 = 3;
    /**
     * ERROR_99 stands apart from ERROR_0 to ERROR_4, so a range check over 0 to 4 leaves it out.
     */
    public static final int ERROR_99 = 99;
    public static final int CODE_205 = 205;
    public static final int LEVEL_1 = 1;
    public static final int EVENT_5 = 5;
    public static final int SLOT_3 = 3;
    public static final int CATEGORY_4 = 4;
    /**
     * REASON_ values are 2, 100, 102 and 103; 101 is not among them.
     */
    public static final int REASON_2 = 2;
    public static final int CODE_206 = 206;
    public static final int LEVEL_2 = 2;
    public static final int EVENT_6 = 6;
    public static final int SLOT_4 = 4;
    public static final int CATEGORY_5 = 5;
    public static final int REASON_100 = 100;
    public static final int CODE_207 = 207;
    public static final int LEVEL_3 = 3;
    public static final int EVENT_7 = 7;
    public static final int SLOT_5 = 5;
    public static final int CATEGORY_6 = 6;
    public static final int REASON_102 = 102;
    public static final int CODE_208 = 208;
    public static final int LEVEL_4 = 4;
    /**
     * EVENT_30 follows EVENT_0 to EVENT_7 with no values in between.
     */
    public static final int EVENT_30 = 30;
    public static final int SLOT_6 = 6;
    public static final int CATEGORY_7 = 7;
    public static final int REASON_103 = 103;
    public static final int CODE_209 = 209;
    public static final int LEVEL_5 = 5;
    public static final int STAGE_0 = 0;
    public static final int SLOT_7 = 7;
    public static final int CATEGORY_8 = 8;
    public static final int SIDE_0 = 0;
    public static final int CODE_210 = 210;
    public static final int LEVEL_6 = 6;
    public static final int STAGE_1 = 1;
    public static final int SLOT_8 = 8;
    public static final int CATEGORY_9 = 9;
    public static final int SIDE_1 = 1;
    public static final int CODE_211 = 211;
    public static final int LEVEL_7 = 7;
    public static final int STAGE_2 = 2;
    public static final int SLOT_9 = 9;
    public static final int POSITION_0 = 0;
    public static final int ORIGIN_0 = 0;
    public static final int CODE_212 = 212;
    public static final int KIND_0 = 0;
    public static final int STAGE_3 = 3;
    /**
     * PRIORITY_ values in declaration order are 5, 1, 5 and 8, so 5 appears twice.
     */
    public static final int PRIORITY_5 = 5;
    public static final int POSITION_1 = 1;
    public static final int ORIGIN_1 = 1;
    public static final int CODE_213 = 213;
    public static final int KIND_1 = 1;
    public static final int STAGE_4 = 4;
    public static final int PRIORITY_1 = 1;
    public static final int POSITION_2 = 2;
    /**
     * ORIGIN_ values are 0, 1, 5, 6, 2 and 103, declared out of numeric order.
     */
    public static final int ORIGIN_5 = 5;
    public static final int CODE_213_B = 213;
    public static final int KIND_2 = 2;
    /**
     * STAGE_8 follows STAGE_0 to STAGE_4, leaving 5 to 7 unused by this group.
     */
    public static final int STAGE_8 = 8;
    public static final int PRIORITY_5_B = 5;
    public static final int POSITION_3 = 3;
    public static final int ORIGIN_6 = 6;
    public static final int CODE_214 = 214;
    public static final int STEP_1 = 1;
    public static final int PHASE_0 = 0;
    public static final int PRIORITY_8 = 8;
    public static final int POSITION_4 = 4;
    public static final int ORIGIN_2 = 2;
    public static final int TYPE_0 = 0;
    public static final int CODE_215 = 215;
    public static final int STEP_2 = 2;
    public static final int PHASE_1 = 1;
    public static final int ROLE_0 = 0;
    public static final int REQUEST_0 = 0;
    public static final int ORIGIN_103 = 103;
    public static final int TYPE_1 = 1;
    public static final int CODE_216 = 216;
    public static final int STEP_3 = 3;
    public static final int PHASE_2 = 2;
    public static final int ROLE_1 = 1;
    public static final int REQUEST_1 = 1;
    public static final int EXTRA_0 = 0;
    public static final int TYPE_2 = 2;
    public static final int CODE_217 = 217;
    public static final int STEP_4 = 4;
    public static final int PHASE_3 = 3;
    public static final int ROLE_2 = 2;
    /**
     * REQUEST_ values are 0, 1, 50, 51, 52 and 225.
     */
    public static final int REQUEST_50 = 50;
    public static final int EXTRA_1 = 1;
    public static final int TYPE_3 = 3;
    public static final int CODE_218 = 218;
    public static final int STEP_5 = 5;
    public static final int PHASE_4 = 4;
    /**
     * ROLE_ skips 3: its values are 0, 1, 2 and 4.
     */
    public static final int ROLE_4 = 4;
    public static final int REQUEST_51 = 51;
    public static final int TYPE_4 = 4;
    public static final int CODE_219 = 219;
    public static final int COMMAND_0 = 0;
    public static final int RESULT_100 = 100;
    /**
     * BIT_1 to BIT_8 have the same values as MASK_1 to MASK_8 and FLAG_1 to FLAG_8, one bit each.
     */
    public static final int BIT_1 = 1;
    public static final int REQUEST_52 = 52;
    public static final int TYPE_5 = 5;
    public static final int CODE_220 = 220;
    public static final int COMMAND_1 = 1;
    public static final int RESULT_100_B = 100;
    public static final int BIT_2 = 2;
    public static final int REQUEST_225 = 225;
    public static final int TYPE_6 = 6;
    public static final int CODE_221 = 221;
    public static final int COMMAND_2 = 2;
    public static final int RESULT_101 = 101;
    public static final int BIT_4 = 4;
    public static final int SCREEN_0 = 0;
    public static final int TYPE_7 = 7;
    public static final int CODE_222 = 222;
    public static final int COMMAND_3 = 3;
    public static final int RESULT_150 = 150;
    public static final int BIT_8 = 8;
    public static final int SCREEN_1 = 1;
    public static final int TYPE_8 = 8;
    public static final int CODE_223 = 223;
    public static final int COMMAND_4 = 4;
    public static final int RESULT_150_B = 150;
    /**
     * SIZE_1024000 is 1000 × 1024, which is not a power of two; 1 << 20 would be 1048576.
     */
    public static final int SIZE_1024000 = 1024000;
    public static final int SCREEN_2 = 2;
    /**
     * TYPE_ runs from 0 to 8, then jumps to 60, 61, 99 and 100.
     */
    public static final int TYPE_60 = 60;
    public static final int CODE_226 = 226;
    public static final int COMMAND_5 = 5;
    public static final int RESULT_151 = 151;
    public static final int STATUS_0 = 0;
    public static final int SCREEN_3 = 3;
    public static final int TYPE_61 = 61;
    public static final int CODE_227 = 227;
    public static final int COMMAND_6 = 6;
    public static final int RESULT_200 = 200;
    public static final int STATUS_1 = 1;
    public static final int SCREEN_4 = 4;
    public static final int TYPE_99 = 99;
    public static final int CODE_228 = 228;
    public static final int COMMAND_7 = 7;
    public static final int INDEX_0 = 0;
    public static final int STATUS_2 = 2;
    public static final int SCREEN_5 = 5;
    public static final int TYPE_100 = 100;
    public static final int CODE_231 = 231;
    public static final int COMMAND_8 = 8;
    public static final int INDEX_1 = 1;
    /**
     * STATUS_ has 0, 1 and 2, then jumps to 30 and 31.
     */
    public static final int STATUS_30 = 30;
    public static final int ITEM_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int CODE_236 = 236;
    public static final int COMMAND_11 = 11;
    public static final int INDEX_2 = 2;
    public static final int STATUS_31 = 31;
    public static final int ITEM_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int CODE_239 = 239;
    public static final int COMMAND_14 = 14;
    public static final int INDEX_3 = 3;
    public static final int ACTION_0 = 0;
    public static final int ITEM_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int CODE_242 = 242;
    public static final int COMMAND_20 = 20;
    public static final int INDEX_4 = 4;
    public static final int ACTION_1 = 1;
    public static final int ITEM_3 = 3;
    public static final int FLAG_8 = 8;
    public static final int CODE_243 = 243;
    /**
     * COMMAND_ runs from 0 to 8, then continues at 11, 14, 20, 24, 26 and 31.
     */
    public static final int COMMAND_24 = 24;
    public static final int ORDER_0 = 0;
    public static final int ACTION_2 = 2;
    public static final int ITEM_4 = 4;
    public static final int FLAG_16 = 16;
    public static final int ID_0 = 0;
    public static final int COMMAND_26 = 26;
    public static final int ORDER_1 = 1;
    public static final int ACTION_3 = 3;
    public static final int ITEM_5 = 5;
    public static final int FLAG_32 = 32;
    public static final int ID_1 = 1;
    public static final int COMMAND_31 = 31;
    public static final int ORDER_2 = 2;
    public static final int ACTION_4 = 4;
    public static final int ITEM_6 = 6;
    public static final int FLAG_64 = 64;
    /**
     * ID_ values are 0, 1, 8, 70, 72, 85, 86, 222 and 223; ID_222 and ID_223 share their values
     * with CODE_222 and CODE_223.
     */
    public static final int ID_8 = 8;
    public static final int MASK_1 = 1;
    /**
     * ORDER_NONE is the only negative constant here, outside the 0 to 2 of the other ORDER_
     * values, so a test for a value below 0 separates it from them.
     */
    public static final int ORDER_NONE = -1;
    public static final int ACTION_5 = 5;
    public static final int ITEM_7 = 7;
    public static final int FLAG_128 = 128;
    public static final int ID_70 = 70;
    public static final int MASK_2 = 2;
    /**
     * KEY_0 to KEY_16 form an unbroken run, and KEY_13_B adds a second 13.
     */
    public static final int KEY_0 = 0;
    public static final int ACTION_6 = 6;
    public static final int ITEM_8 = 8;
    public static final int FLAG_256 = 256;
    public static final int ID_72 = 72;
    public static final int MASK_4 = 4;
    public static final int KEY_1 = 1;
    public static final int ACTION_7 = 7;
    public static final int ITEM_9 = 9;
    public static final int FLAG_512 = 512;
    public static final int ID_85 = 85;
    public static final int MASK_8 = 8;
    public static final int KEY_2 = 2;
    public static final int ACTION_8 = 8;
    public static final int ITEM_10 = 10;
    public static final int FLAG_1024 = 1024;
    public static final int ID_86 = 86;
    /**
     * MASK_ constants are 1, 2, 4, 8 and 16, one bit each; 1 << 4 gives 16, the same as FLAG_16
     * and SIZE_16.
     */
    public static final int MASK_16 = 1 << 4;
    public static final int KEY_3 = 3;
    public static final int SOURCE_0 = 0;
    public static final int ITEM_11 = 11;
    public static final int FLAG_2048 = 1 << 11;
    public static final int ID_222 = 222;
    /**
     * SIZE_8 and SIZE_16 are 8 and 16; SIZE_1024000 is the only other SIZE_ constant.
     */
    public static final int SIZE_8 = 8;
    public static final int KEY_4 = 4;
    public static final int SOURCE_1 = 1;
    public static final int ITEM_12 = 12;
    public static final int FLAG_4096 = 1 << 12;
    public static final int ID_223 = 223;
    public static final int SIZE_16 = 1 << 4;
    public static final int KEY_5 = 5;
    public static final int SOURCE_2 = 2;
    public static final int ITEM_13 = 13;
}
