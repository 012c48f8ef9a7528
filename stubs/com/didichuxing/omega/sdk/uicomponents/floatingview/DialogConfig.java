/*
 * Stand-in for the analytics SDK's floating-view dialog texts: a host that sets DialogConfig.config
 * gets its texts in the notice dialog; the app sets none.
 */
package com.didichuxing.omega.sdk.uicomponents.floatingview;

public class DialogConfig {

    public static DialogConfig config;

    private final CharSequence dialogContent;
    private final CharSequence dialogCancel;
    private final CharSequence dialogConfirm;

    public DialogConfig(CharSequence dialogContent, CharSequence dialogCancel, CharSequence dialogConfirm) {
        this.dialogContent = dialogContent;
        this.dialogCancel = dialogCancel;
        this.dialogConfirm = dialogConfirm;
    }

    public CharSequence getDialogContent() {
        return dialogContent;
    }

    public CharSequence getDialogCancel() {
        return dialogCancel;
    }

    public CharSequence getDialogConfirm() {
        return dialogConfirm;
    }
}
