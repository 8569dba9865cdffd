/*
 * Integer codes for playback definitions, in a normal set and an H265 set, and for aspect ratios.
 * Two mutable static globals, RATIO_TYPE and DEFINITION, default to the original ratio (2) and to
 * DEFINITION_TYPE_SUPER (21).
 */
package com.valsaro.partner;

public class PlayerSetting {

    /******
     * 
     * 普通version type
     */
    public static final int DEFINITION_TYPE_SUPER = 21;
    public static final int DEFINITION_TYPE_HIGH = 1;
    public static final int DEFINITION_TYPE_NROMAL = 2;
    public static final int DEFINITION_TYPE_ORIGINAL = 31;
    // 蓝光
    public static final int DEFINITION_TYPE_BLUE = 32;
    // HDR
    public static final int DEFINITION_TYPE_HDR = 33;
    // 4K
    public static final int DEFINITION_TYPE_4K = 51;
    
    
    /******
     * 
     * H265 version type
     */
    public static final int DEFINITION_TYPE_SUPER265 = 265;
    /**
     * H265 codes are not a fixed offset from the normal ones, and DEFINITION_TYPE_4K265 is 53, so
     * map between the two sets by name rather than by arithmetic or order.
     */
    public static final int DEFINITION_TYPE_HIGH265 = 261;
    public static final int DEFINITION_TYPE_NROMAL265 = 263;
    public static final int DEFINITION_TYPE_ORIGINAL265 = 267;
    // H265 蓝光
    public static final int DEFINITION_TYPE_BLUE265 = 269;
    // H265 HDR
    public static final int DEFINITION_TYPE_HDR265 = 285;
    // H265 4K
    public static final int DEFINITION_TYPE_4K265 = 53;
    
    
    /******
     * 宽高比
     */
    // 充满比例
    public static final int RATIO_TYPE_FULL = 1;
    // 原始比例
    public static final int RATIO_TYPE_ORIGINAL = 2;
    // 16：9比例
    public static final int RATIO_TYPE_16_9 = 3;
    // 4:3比例
    public static final int RATIO_TYPE_4_3 = 4;
    // 自定义比例
    public static final int RATIO_CUSTOM = 5;
    
    /***
     * 
     * 全局设置宽高比（默认为原始比例）
     */
    public static int RATIO_TYPE = RATIO_TYPE_ORIGINAL;
    
    /*****
     * 
     *  视频版本
     */
    public static int DEFINITION = DEFINITION_TYPE_SUPER;
   
}
