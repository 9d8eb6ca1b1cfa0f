/*
 * A centered XPopup that gives the user a ringtone number and tells them how to apply the
 * downloaded file, with the wording chosen by type.
 */
package com.braletro.meetmusic.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braletro.meetmusic.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Set-ringtone popup for a song (type 0) or a video (type 1); closed by its own button.
 */
public class TipCenterPopup extends CenterPopupView {
    private String id;
    private int type;

    public TipCenterPopup(Context context, String id, int type) {
        super(context);
        this.id = id;
        this.type = type;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_tip;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // popup_tip must contain tvTitle, tvTip and tvClose, or the calls below fail.
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvTip = findViewById(R.id.tvTip);
        TextView tvClose = findViewById(R.id.tvClose);
        // Only type 1 picks the video wording; 0 and any other value get the song wording.
        tvTitle.setText(type == 1 ? "设置视频铃声" : "设置铃声");
        // The id is joined as given, so a null id prints as null.
        tvTip.setText((type == 1 ? "视频铃声编号：" : "铃声编号：") + id + "\n请在手机的铃声设置中选择已下载的文件。");
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
