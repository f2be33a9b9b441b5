package listeners;

/**
 * Receives progress updates while a task is running.
 */
public interface ProgressListener {
    /**
     * 进度更新
     * @param progress 当前进度
     */
    void onProgress(float progress);
}
