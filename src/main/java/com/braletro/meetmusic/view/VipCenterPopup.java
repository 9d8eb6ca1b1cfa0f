package com.braletro.meetmusic.view;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * VIP popup; the app only declares a field of this type.
 */
public class VipCenterPopup extends CenterPopupView {

    /**
     * Adds nothing to CenterPopupView beyond this constructor.
     */
    public VipCenterPopup(Context context) {
        super(context);
    }
}
