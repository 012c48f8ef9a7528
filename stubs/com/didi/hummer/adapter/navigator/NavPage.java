// Stand-in for the script-engine SDK's navigation page description: the page url.
package com.didi.hummer.adapter.navigator;

import java.io.Serializable;

public class NavPage implements Serializable {
    public String url;
}
