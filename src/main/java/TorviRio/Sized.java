package TorviRio;

/**
 * 可以计算大小的对象
 *
 */
public interface Sized {
    /**
     * @return 返回大小
     */
    int size();
}
