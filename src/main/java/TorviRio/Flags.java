package TorviRio;

/**
 * 标志
 *
 */
class Flags {
    /**
     * 启用A
     */
    public boolean enabledA = false;
    /**
     * 启用B
     */
    public boolean enabledB = false;
}
