/*
 * Maps each editor sprite slot number to its region in the editor atlas. SPRITE_INFO holds the
 * regions in slot order, and the int constants below name those slots, so callers pass a constant
 * wherever a sprite index is expected. To add a sprite, append an entry and a constant with the
 * next number, because inserting in the middle shifts every later slot. Slots 22 and 23 are also
 * written as bare numbers for the beauty menu's cancel and save buttons, so renumbering them here
 * would not reach that code.
 */
package com.weldedex.minihompy.write.photo_editor.editor;

import com.weldedex.minihompy.write.x.view.def.XSpriteDef;
import com.mellalio.x.gl.materials.SpriteInfo;

/**
 * Sprite table of the photo editor's atlas (R.raw.xeditor0, common sprite 0). The editor views load
 * entry i into sprite slot i and address the slots by these numbers, so the order is the contract;
 * each constant equals its entry's position. Regions are (atlas id, x, y, width, height, centre x,
 * centre y) in atlas pixels, packed in rows from the top left of a 1024 x 1024 atlas.
 */
public class XEditSpriteA extends XSpriteDef
{
/**
 * Regions are packed left to right with a 5 pixel gap, starting at x 2 and y 2: entry 1 starts at
 * x 39 = 2 + 32 + 5, and entry 3 at 152 = 76 + 71 + 5. A new row starts 5 pixels below the tallest
 * region of the row above: row two at y 96 = 2 + 89 + 5, row three at 211 = 96 + 110 + 5, and row
 * four at 305 = 211 + 89 + 5. Each centre is (size + 1) / 2, so 71 x 89 gives 36.0, 45.0 and 120 x
 * 30 gives 60.5, 15.5.
 */
public static final SpriteInfo[] SPRITE_INFO = {
new SpriteInfo(0, 2, 	2 ,32 ,15, 16.5f,8.0f ), //0
new SpriteInfo(0, 39, 	2 ,32 ,15, 16.5f,8.0f ), //1
new SpriteInfo(0, 76, 	2 ,71 ,89, 36.0f,45.0f ), //2
new SpriteInfo(0, 152, 	2 ,71 ,89, 36.0f,45.0f ), //3
new SpriteInfo(0, 228, 	2 ,71 ,89, 36.0f,45.0f ), //4
new SpriteInfo(0, 304, 	2 ,71 ,89, 36.0f,45.0f ), //5
new SpriteInfo(0, 380, 	2 ,71 ,89, 36.0f,45.0f ), //6
new SpriteInfo(0, 456, 	2 ,71 ,89, 36.0f,45.0f ), //7
new SpriteInfo(0, 532, 	2 ,71 ,89, 36.0f,45.0f ), //8
new SpriteInfo(0, 608, 	2 ,71 ,89, 36.0f,45.0f ), //9
new SpriteInfo(0, 684, 	2 ,71 ,89, 36.0f,45.0f ), //10
new SpriteInfo(0, 760, 	2 ,71 ,89, 36.0f,45.0f ), //11
new SpriteInfo(0, 836, 	2 ,71 ,89, 36.0f,45.0f ), //12
new SpriteInfo(0, 912, 	2 ,71 ,89, 36.0f,45.0f ), //13
new SpriteInfo(0, 2, 	96 ,71 ,89, 36.0f,45.0f ), //14
new SpriteInfo(0, 78, 	96 ,110 ,110, 55.5f,55.5f ), //15
new SpriteInfo(0, 193, 	96 ,71 ,89, 36.0f,45.0f ), //16
new SpriteInfo(0, 269, 	96 ,71 ,89, 36.0f,45.0f ), //17
new SpriteInfo(0, 345, 	96 ,71 ,89, 36.0f,45.0f ), //18
new SpriteInfo(0, 421, 	96 ,71 ,89, 36.0f,45.0f ), //19
new SpriteInfo(0, 497, 	96 ,71 ,89, 36.0f,45.0f ), //20
new SpriteInfo(0, 573, 	96 ,71 ,89, 36.0f,45.0f ), //21
new SpriteInfo(0, 649, 	96 ,41 ,41, 21.0f,21.0f ), //22
new SpriteInfo(0, 695, 	96 ,51 ,41, 26.0f,21.0f ), //23
new SpriteInfo(0, 751, 	96 ,71 ,89, 36.0f,45.0f ), //24
new SpriteInfo(0, 827, 	96 ,71 ,89, 36.0f,45.0f ), //25
new SpriteInfo(0, 903, 	96 ,71 ,89, 36.0f,45.0f ), //26
new SpriteInfo(0, 2, 	211 ,71 ,89, 36.0f,45.0f ), //27
new SpriteInfo(0, 78, 	211 ,71 ,89, 36.0f,45.0f ), //28
new SpriteInfo(0, 154, 	211 ,71 ,89, 36.0f,45.0f ), //29
new SpriteInfo(0, 230, 	211 ,71 ,89, 36.0f,45.0f ), //30
new SpriteInfo(0, 306, 	211 ,71 ,89, 36.0f,45.0f ), //31
new SpriteInfo(0, 382, 	211 ,120 ,30, 60.5f,15.5f ), //32
new SpriteInfo(0, 507, 	211 ,120 ,30, 60.5f,15.5f ), //33
new SpriteInfo(0, 632, 	211 ,120 ,30, 60.5f,15.5f ), //34
new SpriteInfo(0, 757, 	211 ,13 ,28, 7.0f,14.5f ), //35
new SpriteInfo(0, 775, 	211 ,13 ,28, 7.0f,14.5f ), //36
new SpriteInfo(0, 793, 	211 ,13 ,28, 7.0f,14.5f ), //37
new SpriteInfo(0, 811, 	211 ,13 ,28, 7.0f,14.5f ), //38
new SpriteInfo(0, 829, 	211 ,13 ,28, 7.0f,14.5f ), //39
new SpriteInfo(0, 847, 	211 ,13 ,28, 7.0f,14.5f ), //40
new SpriteInfo(0, 865, 	211 ,13 ,28, 7.0f,14.5f ), //41
new SpriteInfo(0, 883, 	211 ,13 ,28, 7.0f,14.5f ), //42
new SpriteInfo(0, 901, 	211 ,13 ,28, 7.0f,14.5f ), //43
new SpriteInfo(0, 919, 	211 ,13 ,28, 7.0f,14.5f ), //44
new SpriteInfo(0, 937, 	211 ,10 ,28, 5.5f,14.5f ), //45
new SpriteInfo(0, 952, 	211 ,60 ,30, 30.5f,15.5f ), //46
new SpriteInfo(0, 2, 	305 ,60 ,30, 30.5f,15.5f ), //47
new SpriteInfo(0, 67, 	305 ,48 ,48, 24.5f,24.5f ), //48
new SpriteInfo(0, 120, 	305 ,48 ,48, 24.5f,24.5f ), //49
new SpriteInfo(0, 173, 	305 ,40 ,40, 20.5f,20.5f ), //50
new SpriteInfo(0, 218, 	305 ,71 ,89, 36.0f,45.0f ), //51
new SpriteInfo(0, 294, 	305 ,71 ,89, 36.0f,45.0f ), //52
new SpriteInfo(0, 370, 	305 ,71 ,89, 36.0f,45.0f ), //53
new SpriteInfo(0, 446, 	305 ,71 ,89, 36.0f,45.0f ), //54
new SpriteInfo(0, 522, 	305 ,71 ,89, 36.0f,45.0f ), //55
new SpriteInfo(0, 598, 	305 ,71 ,89, 36.0f,45.0f ), //56
new SpriteInfo(0, 674, 	305 ,71 ,89, 36.0f,45.0f ), //57
new SpriteInfo(0, 750, 	305 ,71 ,89, 36.0f,45.0f ), //58
new SpriteInfo(0, 826, 	305 ,60 ,60, 30.5f,30.5f ), //59
new SpriteInfo(0, 891, 	305 ,120 ,30, 60.5f,15.5f ), //60
};

/**
 * Most pairs put the n form first and the p form in the next slot. ico_flip and ico_original are
 * the other way round, with p first, so code must not work out a p slot as the n slot plus one.
 */
public final static int original_n = 0;
public final static int original_p = 1;
public final static int ico_filter_n = 2;
public final static int ico_filter_p = 3;
public final static int ico_crop_n = 4;
public final static int ico_crop_p = 5;
public final static int ico_rotate_n = 6;
public final static int ico_rotate_p = 7;
public final static int ico_quality_normal_n = 8;
public final static int ico_quality_normal_p = 9;
public final static int ico_quality_high_n = 10;
public final static int ico_quality_high_p = 11;
public final static int ico_quality_low_n = 12;
public final static int ico_quality_low_p = 13;
public final static int ico_blank = 14;
/**
 * At 110 x 110 this is the only region in its row taller than 89. That is why the next row begins
 * at y 211 rather than 190.
 */
public final static int filter_select_cover = 15;
public final static int ico_flip_p = 16;
public final static int ico_flip_n = 17;
public final static int ico_rotate_right_n = 18;
public final static int ico_rotate_right_p = 19;
public final static int ico_rotate_left_n = 20;
public final static int ico_rotate_left_p = 21;
public final static int ico_cancel = 22;
public final static int ico_save = 23;
public final static int ico_square_n = 24;
public final static int ico_square_p = 25;
public final static int ico_3x4_n = 26;
public final static int ico_3x4_p = 27;
public final static int ico_4x3_n = 28;
public final static int ico_4x3_p = 29;
public final static int ico_original_p = 30;
public final static int ico_original_n = 31;
public final static int title_filter = 32;
public final static int title_crop = 33;
public final static int title_rotate = 34;
/**
 * These ten are consecutive from 35 to 44, so x_0_spr + n reaches x_n_spr for n from 0 to 9; keep
 * them together and in this order.
 */
public final static int x_0_spr = 35;
public final static int x_1_spr = 36;
public final static int x_2_spr = 37;
public final static int x_3_spr = 38;
public final static int x_4_spr = 39;
public final static int x_5_spr = 40;
public final static int x_6_spr = 41;
public final static int x_7_spr = 42;
public final static int x_8_spr = 43;
public final static int x_9_spr = 44;
public final static int x_slash_spr = 45;
/**
 * The tet_apply pair is split across two atlas rows: 46 ends row three and 47 starts row four.
 * Only the slot numbers matter to callers, not the atlas rows.
 */
public final static int tet_apply_n = 46;
public final static int tet_apply_p = 47;
public final static int crop_corner_n = 48;
public final static int crop_corner_p = 49;
public final static int ico_back = 50;
public final static int ico_text_sticker_n = 51;
public final static int ico_text_sticker_p = 52;
public final static int ico_text_color_n = 53;
public final static int ico_text_color_p = 54;
public final static int ico_text_delete_n = 55;
public final static int ico_text_delete_p = 56;
public final static int ico_add_text_n = 57;
public final static int ico_add_text_p = 58;
public final static int sticker_handle = 59;
/**
 * The last slot, 60, is one less than SPRITE_INFO.length of 61, so a new constant would take 61.
 */
public final static int title_text = 60;
}
