package com.zendelix.ds.render2d.management;

import java.io.Serializable;

/**
 * A job the SSG took on: its operation and detail.
 */
public class Job implements Serializable {
	private String operation;
	private String detail;

	public Job(String operation, String detail) {
		this.operation = operation;
		this.detail = detail;
	}

	public String toString() {
		return "Job[operation=" + operation + ", detail=" + detail + "]";
	}
}
