/*
 * Supplies domestic region settings: three monitor endpoints on one shared host path, state
 * NATIONAL_OK, and false for isInternational.
 */
package com.didi.dimina.config.national

import com.didi.dimina.container.service.RegionConfigService
import com.didi.dimina.container.util.UrlUtil

class NationalConfig: RegionConfigService() {
    override var state: RegionState = RegionState.NATIONAL_OK

    override fun getDiminaMonitorHttpHost(): String? {
        // Each endpoint is UrlUtil's scheme prefix joined to the host path, so the scheme is
        // chosen in one place.
        return UrlUtil.httpPrefix() + "shop-api.mall.example/kaleido/saga-track"
    }

    override fun getDiminaMonitorWssHost(): String? {
        return UrlUtil.wsPrefix() + "shop-api.mall.example/kaleido/"
    }

    override fun getDiminaMonitorHttpConfigHost(): String? {
        return UrlUtil.httpPrefix() + "shop-api.mall.example/kaleido/getTrackConfig"
    }

    override fun isInternational(): Boolean? {
        return false
    }
}
