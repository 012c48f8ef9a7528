package com.didi.didipay.pay.view;

import android.view.View;

/**
 * A page view of the pay flow: the Android view its presenter shows.
 */
public interface BaseView {
    View getView();
}
