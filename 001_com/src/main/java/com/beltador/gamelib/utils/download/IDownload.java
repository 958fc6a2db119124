package com.beltador.gamelib.utils.download;

/**
 * Reports the overall download progress, 0..100.
 */
public interface IDownload {
    int getProgress();
}
