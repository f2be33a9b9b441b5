package listeners;

/**
 * Reports how a task ended: either completion, or failure with an error message.
 */
public interface CompletionListener {
    /**
     * 任务完成
     */
    void onComplete();

    /**
     * 任务失败
     * @param message 错误信息
     */
    void onError(String message);
}
