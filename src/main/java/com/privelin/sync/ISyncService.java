/*
 * Declares an empty type that SyncService implements.
 */
package com.privelin.sync;

public interface ISyncService {

}
