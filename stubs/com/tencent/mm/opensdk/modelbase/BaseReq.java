// Stand-in for the WeChat OpenSDK (not on Maven Central): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
