/*
 * Defines the sprite regions used by the collage screen. SPRITE_INFO lists 51 regions, and the int
 * constants below name positions in that array. XCollageMainView loads entry i as sprite i, so
 * each constant can be passed directly wherever a sprite index is expected, as XCollageListView
 * and XCollageMainTitleBar do. The trailing comment on each entry gives its index.
 */
package com.weldedex.minihompy.write.photo_editor.collage.main;

import com.weldedex.minihompy.write.x.view.def.XSpriteDef;
import com.mellalio.x.gl.materials.SpriteInfo;

public class XCollageSpriteA extends XSpriteDef 
{
/**
 * Entries are indexed by position, so inserting or removing one shifts every later index, and
 * every constant after that point must change to match.
 */
public static final SpriteInfo[] SPRITE_INFO = {
new SpriteInfo(0, 2, 	2 ,13 ,28, 7.0f,14.5f ), //0
new SpriteInfo(0, 2, 	35 ,13 ,28, 7.0f,14.5f ), //1
new SpriteInfo(0, 2, 	68 ,13 ,28, 7.0f,14.5f ), //2
new SpriteInfo(0, 2, 	101 ,13 ,28, 7.0f,14.5f ), //3
new SpriteInfo(0, 2, 	134 ,13 ,28, 7.0f,14.5f ), //4
new SpriteInfo(0, 2, 	167 ,13 ,28, 7.0f,14.5f ), //5
new SpriteInfo(0, 2, 	200 ,13 ,28, 7.0f,14.5f ), //6
new SpriteInfo(0, 2, 	233 ,13 ,28, 7.0f,14.5f ), //7
new SpriteInfo(0, 2, 	266 ,13 ,28, 7.0f,14.5f ), //8
new SpriteInfo(0, 2, 	299 ,13 ,28, 7.0f,14.5f ), //9
new SpriteInfo(0, 2, 	332 ,8 ,28, 4.5f,14.5f ), //10
new SpriteInfo(0, 2, 	365 ,6 ,28, 3.5f,14.5f ), //11
new SpriteInfo(0, 20, 	2 ,32 ,15, 16.5f,8.0f ), //12
new SpriteInfo(0, 57, 	2 ,60 ,30, 30.5f,15.5f ), //13
new SpriteInfo(0, 57, 	37 ,60 ,30, 30.5f,15.5f ), //14
new SpriteInfo(0, 57, 	72 ,58 ,30, 29.5f,15.5f ), //15
new SpriteInfo(0, 57, 	107 ,58 ,30, 29.5f,15.5f ), //16
new SpriteInfo(0, 20, 	22 ,32 ,15, 16.5f,8.0f ), //17
new SpriteInfo(0, 20, 	42 ,32 ,15, 16.5f,8.0f ), //18
new SpriteInfo(0, 57, 	142 ,52 ,111, 26.5f,56.0f ), //19
new SpriteInfo(0, 122, 	2 ,71 ,89, 36.0f,45.0f ), //20
new SpriteInfo(0, 122, 	96 ,71 ,89, 36.0f,45.0f ), //21
new SpriteInfo(0, 122, 	190 ,69 ,89, 35.0f,45.0f ), //22
new SpriteInfo(0, 122, 	284 ,69 ,89, 35.0f,45.0f ), //23
new SpriteInfo(0, 122, 	378 ,71 ,89, 36.0f,45.0f ), //24
new SpriteInfo(0, 198, 	2 ,71 ,89, 36.0f,45.0f ), //25
new SpriteInfo(0, 198, 	96 ,71 ,89, 36.0f,45.0f ), //26
new SpriteInfo(0, 198, 	190 ,71 ,89, 36.0f,45.0f ), //27
new SpriteInfo(0, 198, 	284 ,71 ,89, 36.0f,45.0f ), //28
new SpriteInfo(0, 198, 	378 ,71 ,89, 36.0f,45.0f ), //29
new SpriteInfo(0, 274, 	2 ,71 ,89, 36.0f,45.0f ), //30
new SpriteInfo(0, 274, 	96 ,71 ,89, 36.0f,45.0f ), //31
new SpriteInfo(0, 274, 	190 ,71 ,89, 36.0f,45.0f ), //32
new SpriteInfo(0, 274, 	284 ,71 ,89, 36.0f,45.0f ), //33
new SpriteInfo(0, 274, 	378 ,67 ,89, 34.0f,45.0f ), //34
new SpriteInfo(0, 350, 	2 ,67 ,89, 34.0f,45.0f ), //35
new SpriteInfo(0, 422, 	2 ,71 ,89, 36.0f,45.0f ), //36
new SpriteInfo(0, 422, 	96 ,71 ,89, 36.0f,45.0f ), //37
new SpriteInfo(0, 422, 	190 ,69 ,89, 35.0f,45.0f ), //38
new SpriteInfo(0, 422, 	284 ,69 ,89, 35.0f,45.0f ), //39
new SpriteInfo(0, 422, 	378 ,71 ,89, 36.0f,45.0f ), //40
new SpriteInfo(0, 498, 	2 ,71 ,89, 36.0f,45.0f ), //41
new SpriteInfo(0, 498, 	96 ,71 ,89, 36.0f,45.0f ), //42
new SpriteInfo(0, 498, 	190 ,71 ,89, 36.0f,45.0f ), //43
new SpriteInfo(0, 498, 	284 ,71 ,89, 36.0f,45.0f ), //44
new SpriteInfo(0, 498, 	378 ,71 ,89, 36.0f,45.0f ), //45
new SpriteInfo(0, 574, 	2 ,71 ,89, 36.0f,45.0f ), //46
new SpriteInfo(0, 650, 	2 ,71 ,89, 36.0f,45.0f ), //47
new SpriteInfo(0, 574, 	96 ,80 ,111, 40.5f,56.0f ), //48
new SpriteInfo(0, 57, 	258 ,41 ,225, 21.0f,113.0f ), //49
new SpriteInfo(0, 726, 	2 ,145 ,41, 73.0f, 21.0f), //50

};

/**
 * Each constant equals its entry's position in SPRITE_INFO; for example, ico_two_a_n is 32, the
 * entry commented //32.
 */
public final static int x_0_spr = 0;
public final static int x_1_spr = 1;
public final static int x_2_spr = 2;
public final static int x_3_spr = 3;
public final static int x_4_spr = 4;
public final static int x_5_spr = 5;
public final static int x_6_spr = 6;
public final static int x_7_spr = 7;
public final static int x_8_spr = 8;
public final static int x_9_spr = 9;
public final static int x_per_spr = 10;
public final static int x_time_spr = 11;
public final static int original_n = 12;
public final static int tet_apply_n = 13;
public final static int tet_apply_p = 14;
public final static int tet_confirm_n = 15;
public final static int tet_confirm_p = 16;
public final static int tet_original_n = 17;
public final static int tet_original_p = 18;
public final static int ico_arrow_edit_k = 19;
/**
 * Icons come in consecutive pairs, the _n index followed by the _p index one higher, as with
 * ico_thr_a_n 20 and ico_thr_a_p 21; XCollageListView passes each pair to one item. The ico_thr
 * entries (20-31) come before the ico_two entries (32-35).
 */
public final static int ico_thr_a_n = 20;
public final static int ico_thr_a_p = 21;
public final static int ico_thr_b_n = 22;
public final static int ico_thr_b_p = 23;
public final static int ico_thr_c_n = 24;
public final static int ico_thr_c_p = 25;
public final static int ico_thr_d_n = 26;
public final static int ico_thr_d_p = 27;
public final static int ico_thr_e_n = 28;
public final static int ico_thr_e_p = 29;
public final static int ico_thr_f_n = 30;
public final static int ico_thr_f_p = 31;
public final static int ico_two_a_n = 32;
public final static int ico_two_a_p = 33;
public final static int ico_two_b_n = 34;
public final static int ico_two_b_p = 35;
public final static int ico_fou_a_n = 36;
public final static int ico_fou_a_p = 37;
public final static int ico_fou_b_n = 38;
public final static int ico_fou_b_p = 39;
public final static int ico_fou_c_n = 40;
public final static int ico_fou_c_p = 41;
public final static int ico_fou_d_n = 42;
public final static int ico_fou_d_p = 43;
public final static int ico_fou_e_n = 44;
public final static int ico_fou_e_p = 45;
public final static int ico_fou_f_n = 46;
public final static int ico_fou_f_p = 47;
/**
 * XCollageMainTitleBar uses this index for both icon states of its cancel button.
 */
public final static int ico_back_filter = 48;
public final static int bar_height = 49;
/**
 * This is the last entry: the array holds indexes 0 through 50, so 50 is the highest valid index.
 */
public final static int bar_width = 50;
}
