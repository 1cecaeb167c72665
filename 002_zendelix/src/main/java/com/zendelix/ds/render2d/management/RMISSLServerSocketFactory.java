package com.zendelix.ds.render2d.management;

import javax.rmi.ssl.SslRMIServerSocketFactory;

/**
 * Server sockets over SSL (the default SSL context: javax.net.ssl.keyStore).
 */
public class RMISSLServerSocketFactory extends SslRMIServerSocketFactory {
}
