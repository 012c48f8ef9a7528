// Stand-in for the mini-program container SDK: the provider name the container asks the app for.
package com.didi.dimina.container.service;

public interface ContainerNameService {
    String getProviderName();
}
