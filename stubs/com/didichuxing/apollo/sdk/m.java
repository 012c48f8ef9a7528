// Stand-in for the config SDK's user-info provider that the app hands in; read when toggles are
// fetched for this user.
package com.didichuxing.apollo.sdk;

public abstract class m {
    public abstract String getUid();

    public abstract String getToken();

    public abstract String getLatString();

    public abstract String getLngString();

    public abstract String getLang();

    public abstract String getLocationCityId();

    public abstract String getOrderCityId();
}
