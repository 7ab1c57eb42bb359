/*
 * Stand-in for the Blu-ray player's register file: 4096 general purpose registers (GPRs) and
 * 128 player status registers (PSRs), kept in memory.
 */
package com.nme;

public class umj {
	private static final umj instance = new umj();

	private final int[] gpr = new int[4096];
	private final int[] psr = new int[128];

	public static umj getInstance() {
		return instance;
	}

	public synchronized int getGPR(int n) {
		return gpr[n];
	}

	public synchronized void setGPR(int n, int value) {
		gpr[n] = value;
	}

	public synchronized int getPSR(int n) {
		return psr[n];
	}

	/**
	 * Player side: applications only read the PSRs.
	 */
	public synchronized void setPSR(int n, int value) {
		psr[n] = value;
	}
}
