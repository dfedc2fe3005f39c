package com.raltetix.data.response;

/**
 * Answer of the Wake-on-LAN power-on call; only its error fields are read.
 */
public class WolPowerOnResponse extends BaseResponse {
}
