/*
 * Share host parts: an int protocol, a domain and a port. Nothing here joins them into an address,
 * and port defaults to 0 when unset.
 */
package com.solrofen.liwo.bean;

/** 分享域名（protocol 0 为 http） */
public class ShareDoMainInfo {
    private int protocol;
    private String domain;
    private int port;

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
