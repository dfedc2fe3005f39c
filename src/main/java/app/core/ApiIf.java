/*
 * The contract each back end meets: URL info in and out, agent readiness, and debug mode.
 */
package app.core;

import com.raltetix.data.UrlInfo;

/**
 * What RsNetApi asks of whichever back end the remote setting selects.
 */
public interface ApiIf {
    void setUrlInfo(UrlInfo urlInfo);

    UrlInfo getUrlInfo();

    boolean isAgentReady();

    void setDebugMode(boolean debugMode);
}
