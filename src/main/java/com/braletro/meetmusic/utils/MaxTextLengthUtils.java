/*
 * An InputFilter that caps a text field at mMaxLength characters. It works out how much room is
 * left after the replaced range, trims the incoming text to fit, and shows a toast whenever input
 * would go over the limit.
 */
package com.braletro.meetmusic.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.Toast;

public class MaxTextLengthUtils implements InputFilter {

    private int mMaxLength;
    private Context context;
    private ImageView deleteBtn;

    /**
     * 最大输入长度
     * @param maxLength
     */
    public MaxTextLengthUtils(int maxLength, Context context) {
        mMaxLength = maxLength;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //source        新输入的字符串
        //start         新输入的字符串起始下标
        //end           新输入的字符串终点下标（不含）
        //dest          输入之前文本框内容
        //dstart        被替换内容起始坐标
        //dend          被替换内容终点坐标（不含）


        //原内容长度（除去被替换部分）
        int dlen=dest.length() - (dend - dstart);
        //新输入内容长度
        int slen=end-start;
        //剩余长度
        int remain = mMaxLength - dlen;
        // With a max of 10, 8 characters present and none replaced, pasting 5 gives remain 2,
        // which is less than 5. The toast shows and only the first 2 pasted characters are kept.
        if(remain<slen){
            Toast.makeText(context, "不得超过"+mMaxLength+"个字符", Toast.LENGTH_LONG).show();
        }

        if (source.length() == 0) {
            dest.length();
        }
        if (remain <= 0) {
            return "";
        }
        if (remain >= slen) {
            // Returning null tells the framework to accept the source unchanged.
            return null; // keep original
        } else {
            return source.subSequence(start, start + remain);
        }
    }
}
