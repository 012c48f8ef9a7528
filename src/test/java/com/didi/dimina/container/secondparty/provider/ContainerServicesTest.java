/*
 * Checks that the service loader resolves the region and container-name services: the region
 * service must be the NationalConfig implementation, report the national state and a
 * non-international region, and build both monitor endpoints from UrlUtil's HTTP and WebSocket
 * prefixes on one shared base path. The name service must answer with ProviderInfo's name.
 */
package com.didi.dimina.container.secondparty.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.didi.dimina.config.national.NationalConfig;
import com.didi.dimina.container.service.ContainerNameService;
import com.didi.dimina.container.service.RegionConfigService;
import com.didi.dimina.container.util.UrlUtil;
import com.didichuxing.foundation.spi.ServiceLoader;

import org.junit.Test;

public class ContainerServicesTest {

    @Test
    public void regionConfigAndProviderNameAnswerTheContainer() {
        RegionConfigService region = ServiceLoader.load(RegionConfigService.class).get();
        assertEquals(NationalConfig.class, region.getClass());
        assertEquals(RegionConfigService.RegionState.NATIONAL_OK, region.getState());
        // The config endpoint is the WebSocket base path plus getTrackConfig, so the host and base
        // path must change together in both places.
        assertEquals(UrlUtil.httpPrefix() + "shop-api.mall.example/kaleido/getTrackConfig",
                region.getDiminaMonitorHttpConfigHost());
        assertEquals(UrlUtil.wsPrefix() + "shop-api.mall.example/kaleido/", region.getDiminaMonitorWssHost());
        assertFalse(region.isInternational());
        assertEquals(ProviderInfo.getName(), ServiceLoader.load(ContainerNameService.class).get().getProviderName());
    }
}
