package com.didi.didipay.pay.event;

/**
 * The pay SDK's event bus under the name the script-engine pages use: the same bus as
 * {@link EventBus2}, so events posted on one reach listeners registered on the other.
 */
public final class PayEventCenter {

    public interface EventListener<T> extends EventBus2.EventListener<T> {
    }

    private PayEventCenter() {
    }

    public static EventBus2 getInstance() {
        return EventBus2.getInstance();
    }
}
