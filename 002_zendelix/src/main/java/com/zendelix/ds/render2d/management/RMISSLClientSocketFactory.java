package com.zendelix.ds.render2d.management;

import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Client sockets over SSL (the default SSL context: javax.net.ssl.trustStore).
 */
public class RMISSLClientSocketFactory extends SslRMIClientSocketFactory {
}
