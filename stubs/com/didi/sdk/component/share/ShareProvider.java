// Stand-in for the share component SDK: the share provider service type.
package com.didi.sdk.component.share;

public interface ShareProvider {
}
