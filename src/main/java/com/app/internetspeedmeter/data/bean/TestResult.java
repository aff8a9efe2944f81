/*
 * Serializable record of one test run: the module tested, its average ping time, every measured
 * speed and their average. Equality and hash depend only on the module, so two results for the
 * same module compare equal whatever they measured.
 */
package com.app.internetspeedmeter.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestResult implements Serializable {

	public TestModule module;
	public int avgPingTime;
	/**
	 * Starts empty rather than null, so samples can be appended at once.
	 */
	public List<Float> allTestSpeed = new ArrayList<>();
	public float avgSpeed = 0;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		TestResult that = (TestResult) o;

		return module != null ? module.equals(that.module) : that.module == null;

	}

	@Override
	public int hashCode() {
		return module != null ? module.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "TestResult{" +
				"module=" + module +
				", avgPingTime=" + avgPingTime +
				", allTestSpeed=" + allTestSpeed +
				", avgSpeed=" + avgSpeed +
				'}';
	}
}
