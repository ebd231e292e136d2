package com.ibm.team.enterprise.systemdefinition.client.cache;

import com.ibm.team.enterprise.internal.systemdefinition.client.nls.Messages;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * CacheLoad Controller class.
 * <p>
 * This class controls the number of threads this package uses to retrieve data from the Jazz Repository.
 * <p>
 * This class is a singleton.
 */
public class ItemCacheLoad {

	//	Single instance

	private static volatile ItemCacheLoad instance = null;

	/**
	 * ItemCacheLoad constructor
	 */
	private ItemCacheLoad() {};

	/**
	 * Returns the instance of this cache
	 * 
	 * @return The {@link ItemCacheLoad instance}
	 */
	public static ItemCacheLoad getInstance() {
		// The volatile field plus a second null check under the class lock make sure only one
		// instance is created. Other threads also see it fully built.
		if (instance == null) {
			synchronized(ItemCacheLoad.class) {
				if (instance == null) {
					instance = new ItemCacheLoad();
				}
			}
		}
		return instance;
	}

	//	Attributes

	/**
	 * ExecutorService
	 */
	private ExecutorService executor;

	/**
	 * ExecutorCompletionService
	 */
	private ExecutorCompletionService<ICacheLoad> requests;

	/**
	 * Integer - Default 16
	 * <p>
	 * Maximum number of requests being active at any time
	 */
	private Integer requestThreadMax = 16;

	/**
	 * Long - Default 8000 (msec)
	 * <p>
	 * Timeout value when waiting for a request to return a result
	 */
	private Long requestTimeoutInt = 8000L;

	/**
	 * List containing all the requests being submitted to the Executor
	 */
	private final List<ICacheLoad> requestsList = new ArrayList<ICacheLoad>();

	/**
	 * List containing all the requests sent back by the Executor
	 */
	private final List<ICacheLoad> completeList = new ArrayList<ICacheLoad>();

	//	Methods

	/**
	 * Initialise the executor.
	 * This should be called before execution can start.
	 */
	public void init() {
		// The pool is created lazily and only once. Its size is read from requestThreadMax at that
		// moment, so a later change only affects the pool created after the next term().
		synchronized(this) {
			if (executor == null) {
				executor = Executors.newFixedThreadPool(requestThreadMax.intValue());
				requests = new ExecutorCompletionService<ICacheLoad> (executor);
			}
		}
	}

	/**
	 * Terminate the executor.
	 * This should be called before execution scope ends.
	 */
	public void term() {
		synchronized(this) {
			if (executor != null) {
				// shutdownNow interrupts loads that are still running. The lists are cleared so
				// isLoading() reports false again. With requests set to null, loaded() throws
				// until the next submit() creates a new pool.
				executor.shutdownNow();
				completeList.clear();
				requestsList.clear();
				requests = null;				
				executor = null;
			}
		}
	}

	/**
	 * Submit a request to the Executor Service
	 * <p>
	 * The request is placed into a queue.
	 * Once the request has been processed by the Executor, it will be available for {@link ItemCacheLoad#loaded}
	 * 
	 * @param request	CacheLoad request that's derived from the {@link ICacheLoad} interface
	 * <p>
	 * @throws TeamRepositoryException
	 */
	public void submit(ICacheLoad request) throws TeamRepositoryException {

		// submit(), loaded() and isLoading() all hold the class lock, so they run one at a time.
		// While loaded() waits, no new request can be submitted.
		synchronized(ItemCacheLoad.class) {

			// This does nothing while a pool exists. The first submit after term() starts a fresh
			// pool.
			init();

			if (requests == null) {
				throw new TeamRepositoryException(Messages.ITEMCACHE_CACHELOAD_FAILED);
			}

			//	Track the submitted tasks
			requestsList.add(request);

			//	Submit the tasks
			requests.submit((Callable<ICacheLoad>) request);
		}
	}

	/**
	 * Block, waiting on the completion of any outstanding requests
	 * <p>
	 * This can also be called directly by the user to block on any outstanding requests.
	 * 
	 * @throws TeamRepositoryException
	 */
	public void loaded() throws TeamRepositoryException {

		synchronized(ItemCacheLoad.class) {

			if (requests == null) {
				throw new TeamRepositoryException(Messages.ITEMCACHE_CACHELOAD_NOTINIT);
			}

			try {
				// The loop ends once every submitted request has come back as a result. This only
				// matches because call() returns the request object itself. With nothing
				// submitted, containsAll on the empty list is true and the method goes straight to
				// term().
				while (completeList.containsAll(requestsList) == false) {

					//	Wait on all requests
					Future<ICacheLoad> request = requests.poll(requestTimeoutInt.longValue(), TimeUnit.MILLISECONDS);	

					//	Check for timeout condition
					if (request == null) {
						// The timeout applies to each poll, not to the whole wait. For example,
						// three requests finishing 7 s apart never time out, even though 21 s pass
						// in total. On timeout term() is skipped, so the pool and the tracked
						// requests stay in place.
						throw new TeamRepositoryException(Messages.ITEMCACHE_CACHELOAD_TIMEOUT);
					}			

					//	Track all completed requests
					completeList.add(request.get());
				}
			} catch (InterruptedException e) {
				// An interrupt here leaves term() unrun.
				throw new TeamRepositoryException(Messages.ITEMCACHE_CACHELOAD_EXCPINT, e);
			} catch (ExecutionException e) {
				term();
				throw new TeamRepositoryException(Messages.ITEMCACHE_CACHELOAD_EXCPEXC, e);
			}

			// The pool is shut down only after every request has completed.
			term();
		}
	}

	/**
	 * Return The Maximum Number Of Requests That Can Be Set Up
	 * 
	 * @return    Integer
	 * <p>
	 */
	final public Integer getRequestThreadMax() {
		synchronized(requestThreadMax) {
			return this.requestThreadMax;
		}
	}

	/**
	 * Return The Timeout Value For A Request
	 * 
	 * @return    Long
	 * <p>
	 */
	final public Long getRequestTimeoutInt() {
		synchronized(requestTimeoutInt) {
			return this.requestTimeoutInt;
		}
	}	

	/**
	 * Returns whether the cache has requests being loaded
	 * 
	 * @return boolean
	 */
	public final boolean isLoading() {
		synchronized(ItemCacheLoad.class) {
			// This is true from the first submit until loaded() completes or term() runs.
			return (requestsList.size() > 0);
		}
	}

	/**
	 * Set up the maximum number of requests that can exist at any time
	 * <p>
	 * @param    Integer
	 */
	final public void setRequestThreadMax(Integer requestThreadMax) {
		synchronized(requestThreadMax) {
			// The new value has no effect on a pool that already exists.
			this.requestThreadMax = requestThreadMax;
		}

	}

	/**
	 * Set up the timeout value for a request
	 * <p>
	 * @param    Long
	 */
	final public void getRequestTimeoutInt(Long requestTimeoutInt) {
		synchronized(requestTimeoutInt) {
			this.requestTimeoutInt = requestTimeoutInt;
		}

	}

}
