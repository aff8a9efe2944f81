/*
 * Lazily creates and caches background Handlers, each on its own started HandlerThread, so callers
 * can post work to a named worker thread. initHandlers builds the agent back, agent net and app
 * handlers up front and binds mainHandler to the calling thread. getMainHandler returns null until
 * initHandlers has run. The measure and timer handlers are created only on their first request,
 * and after that the same Handler is returned.
 */
package com.app.internetspeedmeter.util;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerManager {
	private static Handler mainHandler = null;
	private static Handler agentBackHandler = null;
	private static HandlerThread agentBackThread = null;
	private static Handler agentNetHandler = null;
	private static Handler appHandler = null;
	private static Handler measureHandler = null;
	private static Handler spareHandler = null;
	private static Handler timerHandler = null;
	
	public static Handler getMainHandler() {
		return mainHandler;
	}
	
	public static Handler getAppHandler() {
		if (appHandler != null) {
			return appHandler;
		}
		HandlerThread thread = new HandlerThread("appThread");
		// The thread has to be started before getLooper is called, because getLooper waits for the
		// thread's looper to exist.
		thread.start();
		appHandler = new Handler(thread.getLooper());
		return appHandler;
	}
	
	public static Handler getAgentNetHandler() {
		if (agentNetHandler != null) {
			return agentNetHandler;
		}
		HandlerThread thread = new HandlerThread("AgentNet");
		thread.start();
		agentNetHandler = new Handler(thread.getLooper());
		return agentNetHandler;
	}
	
	public static Handler getAgentBackHandler() {
		if (agentBackHandler != null) {
			return agentBackHandler;
		}
		HandlerThread thread = new HandlerThread("AgentBBack");
		thread.start();
		agentBackThread = thread;
		agentBackHandler = new Handler(agentBackThread.getLooper());
		return agentBackHandler;
	}
	
	public static void initHandlers() {
		if (agentBackHandler == null)
			agentBackHandler = HandlerManager.getAgentBackHandler();
		
		if (agentNetHandler == null)
			agentNetHandler = HandlerManager.getAgentNetHandler();
		
		if (appHandler == null)
			appHandler = HandlerManager.getAppHandler();
		
		// The no-argument Handler uses the current thread's Looper, so initHandlers has to be
		// called on a thread that has one, such as the main thread.
		mainHandler = new Handler();
	}
	
	public static Handler getMeasureHandler() {
		if (measureHandler == null) {
			HandlerThread thread = new HandlerThread("Background_Measure");
			thread.start();
			measureHandler = new Handler(thread.getLooper());
		}
		return measureHandler;
	}
	
	public static Handler getTimerHandler() {
		if (timerHandler == null) {
			HandlerThread thread = new HandlerThread("Background_Timer");
			thread.start();
			timerHandler = new Handler(thread.getLooper());
		}
		return timerHandler;
	}
}
