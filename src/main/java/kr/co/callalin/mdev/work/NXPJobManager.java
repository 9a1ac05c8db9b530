/*
 * Runs queued jobs one at a time on a single background thread reached through a lazily created
 * singleton. enQueue puts jobs on a static queue. The run loop takes each job and calls exec. A
 * marker object put by destory ends the loop and clears the singleton if it still refers to this
 * thread.
 */
package kr.co.callalin.mdev.work;

import com.callalin.platform.NXPFinalizer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class NXPJobManager extends Thread {
	public interface NXPJobManagerKiller {

	}
	public interface NXPWorkJob {
		public void exec();
	}
	
	/**
	 * Static, so every instance shares one queue; put blocks once two items are waiting.
	 */
	private static BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(2);
	private static volatile NXPJobManager instance = null;
	private static NXPFinalizer finalizer = new NXPFinalizer () {
		@Override
		public void finalize() {
			instance = null;
		}
	};
	private volatile boolean suppend = false;

	public NXPJobManager () {
		if (!this.isAlive())
			this.start();
	}
	
	public static NXPJobManager getInstance() {
		if (instance == null) {
			synchronized (NXPJobManager.class) {
				if (instance == null) {
					// The constructor starts the thread, so the first getInstance call also starts
					// the worker.
					instance = new NXPJobManager();
				}
			}
		}
		return instance;
	}
	
	public void enQueue(NXPWorkJob job) {
		try {
			queue.put(job);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void deQueue(NXPWorkJob job) {
		queue.remove(job);
	}
	
	@Override
	public void run() {
		while(true) {
			// While the flag is set, no job is taken, so queued jobs stay in the queue until
			// resumed is called.
			if (suppend == true) continue;
			Object job;
			try {
				job = queue.take();
				if (job instanceof NXPJobManagerKiller) {
					synchronized (NXPJobManager.class) {
						// Clears the singleton only if it still points at this thread, so a newer
						// instance is not dropped.
						if (instance == this) instance = null;
					}
					return;
				}
				NXPWorkJob work = (NXPWorkJob)job;
				work.exec();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void suspended() {
		suppend = true;
	}
	public void resumed() {
		suppend = false;
	}
	public void destory() {
		try {
			queue.put(new NXPJobManagerKiller(){});
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void finalize() {
		destory();
	}
}
