package com.raltetix.commons.net.socket.rsnetcl.protocol;

/** The proxy that an RSNet connection goes through (RSNetConnectionParams.setProxyInfo); nothing reads its fields. */
public final class RSNetProxyInfo {
}
