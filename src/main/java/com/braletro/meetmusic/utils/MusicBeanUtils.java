/*
 * Reads and writes settings in the default SPUtils store: a vibration flag that defaults to true,
 * a selected background index, and a premium flag that only has a setter.
 */
package com.braletro.meetmusic.utils;

import com.blankj.utilcode.util.SPUtils;

public class MusicBeanUtils {

    //震动
    public static boolean getBreathShock(){
        return  SPUtils.getInstance().getBoolean("breath_shock",true);
    }

    public static void  setBreathShock(boolean  value){
         SPUtils.getInstance().put("breath_shock",value);
    }


    //选中下标
    public static void  setBgPosition(int value){
        SPUtils.getInstance().put("bg_position",value);
    }

    public static void  setPremiumWooden(boolean  value){
        SPUtils.getInstance().put("premium_wooden",value);
    }


    public static int getPosition(){
        // No default is passed, so an index that was never set comes back as SPUtils's default of
        // -1.
        return  SPUtils.getInstance().getInt("bg_position");
    }
}
