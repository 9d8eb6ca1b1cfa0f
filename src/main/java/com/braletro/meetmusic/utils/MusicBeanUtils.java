package com.braletro.meetmusic.utils;

import com.blankj.utilcode.util.SPUtils;

public class MusicBeanUtils {

    //震动
    public static boolean getBreathShock(){
        // Vibration defaults to on when never set.
        return  SPUtils.getInstance().getBoolean("breath_shock",true);
    }

    public static void  setBreathShock(boolean  valude){
         SPUtils.getInstance().put("breath_shock",valude);
    }


    //选中下标
    public static void  setBgPosition(int valude){
        SPUtils.getInstance().put("bg_position",valude);
    }

    public static void  setPremiumWooden(boolean  valude){
        SPUtils.getInstance().put("premium_wooden",valude);
    }


    /**
     * Reads bg_position without an explicit default, so an unset value gives the library's
     * default.
     */
    public static int getPosition(){
        return  SPUtils.getInstance().getInt("bg_position");
    }
}
