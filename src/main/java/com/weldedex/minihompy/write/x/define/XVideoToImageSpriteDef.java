/*
 * Defines 14 SpriteInfo entries and integer constants with values 0 through 13, the same range as
 * the array's positions, extending XSpriteDef.
 */
package com.weldedex.minihompy.write.x.define;

import com.weldedex.minihompy.write.x.view.def.XSpriteDef;
import com.mellalio.x.gl.materials.SpriteInfo;

public class XVideoToImageSpriteDef extends XSpriteDef {

    public static final int vti_bg = 0;
    public static final int x_s_0_spr = 1;
    public static final int x_s_1_spr = 2;
    public static final int x_s_2_spr = 3;
    public static final int x_s_3_spr = 4;
    public static final int x_s_4_spr = 5;
    public static final int x_s_5_spr = 6;
    public static final int x_s_6_spr = 7;
    public static final int x_s_7_spr = 8;
    public static final int x_s_8_spr = 9;
    public static final int x_s_9_spr = 10;
    public static final int x_s_per_spr = 11;
    /**
     * x_s_percent_spr is declared before x_s_time_spr but has the higher value.
     */
    public static final int x_s_percent_spr = 13;
    public static final int x_s_time_spr = 12;

    /**
     * The last two values are half of one more than the fourth and fifth values, mostly written as
     * results: 399 and 682 give 200 and 341.5f, and 21 and 45 give 11 and 23.
     */
    public static final SpriteInfo[] SPRITE_INFO = new SpriteInfo[]{
            new SpriteInfo(0,   2,   2, 399, 682, 200, 341.5f),
            new SpriteInfo(0, 406,   2,  21,  45,  11, 23 ),
            new SpriteInfo(0, 432,   2,  21,  45,  11, 23 ),
            new SpriteInfo(0, 458,   2,  21,  45,  11, 23 ),
            new SpriteInfo(0, 484,   2,  21,  45,  11, 23 ),
            new SpriteInfo(0, 406,  52,  21,  45,  11, 23 ),
            new SpriteInfo(0, 432,  52,  21,  45,  11, 23 ),
            new SpriteInfo(0, 458,  52,  21,  45,  11, 23 ),
            new SpriteInfo(0, 484,  52,  21,  45,  11, 23 ),
            new SpriteInfo(0, 406, 102,  21,  45,  11, 23 ),
            new SpriteInfo(0, 432, 102,  21,  45,  11, 23 ),
            new SpriteInfo(0, 458, 102,  14,  45,  15 * 0.5f, 23 ),
            new SpriteInfo(0, 477, 102,  10,  45,  11 * 0.5f, 23 ),
            new SpriteInfo(0, 406, 152,  32,  45,  33 * 0.5f, 23 ),
    };
}
