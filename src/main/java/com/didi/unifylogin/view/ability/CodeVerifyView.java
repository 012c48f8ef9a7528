/*
 * A CodeView under another type name, with no methods of its own.
 */
package com.didi.unifylogin.view.ability;

public interface CodeVerifyView extends CodeView {
}
