/*
 * Exposes FusionWebActivityInternal under this package without adding behaviour.
 */
package com.didi.dimina.x5webview;

import com.didi.dimina.x5webview.container.FusionWebActivityInternal;

public class FusionWebActivity extends FusionWebActivityInternal {

}
