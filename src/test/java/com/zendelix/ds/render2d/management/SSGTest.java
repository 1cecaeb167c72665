package com.zendelix.ds.render2d.management;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zendelix.ds.render2d.distributed.Loopback;

import java.net.URL;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

class SSGTest {

	@Test
	void aConvertRequestComesBackAsItsJob() throws Exception {
		Registry registry = Loopback.registry();
		SSGImpl ssg = new SSGImpl();
		try {
			registry.bind("SSG", ssg);
			SSG remote = (SSG) registry.lookup("SSG");
			Job job = remote.convert(new URL("http://localhost"), "png");
			assertEquals("Job[operation=convert, detail=]", job.toString());
		} finally {
			UnicastRemoteObject.unexportObject(ssg, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
