package com.bravorio.lgufelixirwanofln;

/**
 * Used after a merged cache file is deleted; the outcome is not acted on, whether or not the
 * delete succeeded.
 */
final class TempFileDeleteCallback implements FileDeleter.DeleteCallback {
	
	final AudioCacheService service;
	final String path;

    TempFileDeleteCallback(final AudioCacheService s, final String p) {
    	service = s;
    	path = p;
    }
    
	@Override
	public void onDeleteResult(final boolean success) {
		// Nothing to do once the merged cache file is deleted
	}
}
