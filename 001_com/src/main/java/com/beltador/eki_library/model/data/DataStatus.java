/*
 * Outcome of a data load: finished, failed, or still in progress.
 */
package com.beltador.eki_library.model.data;

public enum DataStatus {
    SUCCESS, ERROR, LOADING
}
