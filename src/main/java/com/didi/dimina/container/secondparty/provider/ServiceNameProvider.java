/*
 * Answers getProviderName for ContainerNameService with ProviderInfo.getName().
 */
package com.didi.dimina.container.secondparty.provider;

import com.didi.dimina.container.service.ContainerNameService;

public class ServiceNameProvider implements ContainerNameService {
    @Override
    public String getProviderName() {
        return ProviderInfo.getName();
    }
}
