/* Stand-in for the closed navigation SDK (not available): display status constants. */
package com.didi.hawaii.basic;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DisPlayType {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_SELECTED = 1;

    @IntDef({STATUS_NORMAL, STATUS_SELECTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusType {
    }
}
