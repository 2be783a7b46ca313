/*
 * Gives each writer a lock that is shared by every writer whose path resolves to the same absolute
 * path; the locks sit in a static map that only grows here.
 */
package ZaldaBex;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the writers of a views file; writers of one path share one lock.
 */
class ViewFileWriter {
	private static final ConcurrentHashMap<String, PathLock> LOCKS = new ConcurrentHashMap<String, PathLock>();

	protected String filePath;
	protected LogWriter logger;

	public ViewFileWriter (String fileLocation, LogWriter logger) {
		this.filePath = fileLocation;
		this.logger = logger;
	}

	/**
	 * The lock of this file's absolute path.
	 */
	protected PathLock getLock () {
		// computeIfAbsent creates at most one lock per key, even with concurrent callers; the keys
		// are absolute but not canonical paths.
		return LOCKS.computeIfAbsent (new File (filePath).getAbsolutePath(), p -> new PathLock());
	}

	static final class PathLock {
		private final ReentrantLock lock = new ReentrantLock();

		/**
		 * Reentrant, so one thread may acquire again, and each acquire needs its own release.
		 */
		void acquire () throws EngineException {
			lock.lock();
		}

		void release () throws EngineException {
			// Releasing from a thread that does not hold the lock fails with an EngineException
			// instead of the lock's IllegalMonitorStateException.
			if (! (lock.isHeldByCurrentThread())) {
				throw LocalizedErrors.create ("ViewFileWriter", "The file lock is not held by this thread.", new Object[0]);
			}
			lock.unlock();
		}
	}
}
